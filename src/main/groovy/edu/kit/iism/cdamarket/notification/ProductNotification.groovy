/*
 * Describes a product in a competition; unless a caller sets them, enabled starts false and action
 * reads "[Unspecified]".
 */
package edu.kit.iism.cdamarket.notification

class ProductNotification {
	Long serverId
	Long competitionId
	String competitionName
	String name
	Boolean enabled = false
	Long startDateTime
	Long endDateTime
	Long serialNumber
	Boolean current
	String action = "[Unspecified]"
}
