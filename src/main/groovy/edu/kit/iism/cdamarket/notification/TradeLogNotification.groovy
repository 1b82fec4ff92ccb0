/*
 * Serializable record of one completed trade's price and quantity, tagged with server, competition
 * and product identifiers.
 */
package edu.kit.iism.cdamarket.notification

/**
 * Notification for completed trades.
 */
class TradeLogNotification implements Serializable {

    Long serverId
    Long competitionId
    String competitionName
    Long productId
    String productName
    Long productStartDateTime
    Long productEndDateTime
    Double price
    Double quantity

}
