/*
 * Plain data holder for one shout: its side, quantities, prices, timestamps and identifiers;
 * unlike the other notifications it is not Serializable.
 */
package edu.kit.iism.cdamarket.notification

/**
 * Notification for shouts.
 */
class ShoutNotification {

    Long serverId
    Long competitionId
    String competitionName
    Long productId
    String productName
    Long productStartDateTime
    Long productEndDateTime

    String buySellIndicator
    Double remainingQuantity
    Double limitPrice
    Double executionQuantity
    Double executionPrice
    String orderType

    Long dateCreated
    Long dateMod
    String modReasonCode

    /**
     * Starts as false rather than null on every new instance.
     */
    Boolean outdated = Boolean.FALSE
    Long transactionID
    Long shoutID
    String auctionTradeFlag
}
