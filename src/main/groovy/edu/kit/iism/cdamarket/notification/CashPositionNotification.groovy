/*
 * Plain Groovy data holder describing a change to a cash position within one competition.
 */
package edu.kit.iism.cdamarket.notification

class CashPositionNotification {

    Long serverId
    Long competitionId
    String competitionName
    Double change
    Double balance
    String description
    Long dateCreated
    Long transactionID
    Boolean latest
}
