/*
 * Serializable snapshot of a product's best bid and ask prices with their sizes, tagged with
 * competition and product.
 */
package edu.kit.iism.cdamarket.notification

class QuoteLogNotification implements Serializable {

    Long serverId
    Long competitionId
    String competitionName
    Long productId
    String productName
    Long productStartDateTime
    Long productEndDateTime
    Double bid
    Double bidSize
    Double ask
    Double askSize
}
