/*
 * Holds a snapshot of an order book for one product within one competition: ten numbered bid and
 * ask price levels with their sizes, plus server, transaction and timing fields; Groovy generates
 * the accessors.
 */
package edu.kit.iism.cdamarket.notification

class OrderbookNotification {
    Long serverId
    Long competitionId
    String competitionName
    Long productId
    String productName
    Long productStartDateTime
    Long productEndDateTime
    Long dateExecuted
    Long transactionID
    Boolean outdated=false
    /**
     * Prices default to null, so an unset level has no price but zero size.
     */
    Double bid1
    Double bid2
    Double bid3
    Double bid4
    Double bid5
    Double bid6
    Double bid7
    Double bid8
    Double bid9
    Double bid10
    /**
     * Each size defaults to 0 for its numbered price.
     */
    Double bidSize1=0
    Double bidSize2=0
    Double bidSize3=0
    Double bidSize4=0
    Double bidSize5=0
    Double bidSize6=0
    Double bidSize7=0
    Double bidSize8=0
    Double bidSize9=0
    Double bidSize10=0
    Double ask1
    Double ask2
    Double ask3
    Double ask4
    Double ask5
    Double ask6
    Double ask7
    Double ask8
    Double ask9
    Double ask10
    Double askSize1=0
    Double askSize2=0
    Double askSize3=0
    Double askSize4=0
    Double askSize5=0
    Double askSize6=0
    Double askSize7=0
    Double askSize8=0
    Double askSize9=0
    Double askSize10=0
}
