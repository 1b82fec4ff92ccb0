/*
 * Holds one depot position entry for a product in a competition, with its change, balance,
 * description and transaction ID.
 */
package edu.kit.iism.cdamarket.notification

class DepotPositionNotification {
	Long serverId
	Long competitionId
	String competitionName
	Long productId
	String productName
	Long productStartDateTime
	Long productEndDateTime
	Double change
	Double balance
	String description
	Long dateCreated
	Long transactionID
	Boolean latest
}
