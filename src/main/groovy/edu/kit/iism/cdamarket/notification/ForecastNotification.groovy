/*
 * Holds one forecast value for a product in a competition at a given competition time, and is
 * Serializable.
 */
package edu.kit.iism.cdamarket.notification

class ForecastNotification implements Serializable {
	Long serverId
	Long competitionId
	String competitionName
	Long productId
	String productName
	Long productStartDateTime
	Long productEndDateTime
	Long competitionTime
	Double forecastValue

}
