/*
 * Grails domain class for one market record of a product: a TRADE (price, quantity, buyer and
 * seller) or a QUOTE (best bid and ask with their sizes), as AuctionService writes them.
 */
package edu.kit.iism.cdamarket

import edu.kit.iism.cdamarket.notification.QuoteLogNotification
import edu.kit.iism.cdamarket.notification.TradeLogNotification

import grails.converters.XML

/**
 * GORM entity. Every value field is nullable, so one table holds both trade and quote rows, told
 * apart by type.
 */
@grails.gorm.annotation.Entity
class TransactionLog {

	/**
	 * Injected service, listed in transients; beforeInsert takes the current competition from it.
	 */
	def idGeneratorService

	Competition competition
	Product product
	Long transactionID
	TransactionType type
	Date dateCreated = new Date()

	BigDecimal price
	BigDecimal quantity
	/**
	 * Despite their names, these hold Person references, not plain ids.
	 */
	Person buyerID
	Person sellerID
	BuySellIndicator buySellIndicator

	BigDecimal bid
	BigDecimal bidSize
	BigDecimal ask
	BigDecimal askSize

	static constraints = {
		competition(nullable: true)
		product(nullable: false)
		transactionID(nullable: true)
		type(nullable: false)
		price(nullable: true, scale: 2)
		quantity(nullable: true, scale: 2)
		buyerID(nullable: true)
		sellerID(nullable: true)
		buySellIndicator(nullable: true)
		bid(nullable: true, scale: 2)
		bidSize(nullable: true, scale: 2)
		ask(nullable: true, scale: 2)
		askSize(nullable: true, scale: 2)
	}

	/**
	 * Stores the side's id, 1 or -1, rather than its name.
	 */
	static mapping = {
		buySellIndicator enumType: 'identity'
	}

	static transients = ['idGeneratorService']

	def beforeInsert() {
		// The competition is stamped at insert time. With no service injected it becomes null.
		competition = idGeneratorService?.competition
	}

	/**
	 * Sends product context and the quote's four values only. Type, transactionID and the creation
	 * date stay on the server.
	 */
	QuoteLogNotification toQuoteLogNotification() {
		def quoteLogNotification = new QuoteLogNotification()
		quoteLogNotification.serverId = id
		quoteLogNotification.competitionId = competition?.id
		quoteLogNotification.competitionName = competition?.name
		quoteLogNotification.productId = product?.id
		quoteLogNotification.productName = product?.name
		quoteLogNotification.productStartDateTime = product?.startDateTime?.getTime()
		quoteLogNotification.productEndDateTime = product?.endDateTime?.getTime()
		quoteLogNotification.bid = bid
		quoteLogNotification.bidSize = bidSize
		quoteLogNotification.ask = ask
		quoteLogNotification.askSize = askSize
		return quoteLogNotification
	}

	String toQuoteLogNotificationXml() {
		return toQuoteLogNotification() as XML
	}

	/**
	 * Sends only price and quantity with product context. Buyer, seller and side are left out of
	 * the notification.
	 */
	TradeLogNotification toTradeLogNotification() {
		def tradeLogNotification = new TradeLogNotification()
		tradeLogNotification.serverId = id
		tradeLogNotification.competitionId = competition?.id
		tradeLogNotification.competitionName = competition?.name
		tradeLogNotification.productId = product?.id
		tradeLogNotification.productName = product?.name
		tradeLogNotification.productStartDateTime = product?.startDateTime?.getTime()
		tradeLogNotification.productEndDateTime = product?.endDateTime?.getTime()
		tradeLogNotification.price = price
		tradeLogNotification.quantity = quantity
		return tradeLogNotification
	}

	String toTradeLogNotificationXml() {
		return toTradeLogNotification() as XML
	}

	/**
	 * transactionID prints as null when it was never set.
	 */
	@Override
	String toString() {
		"${type}-${product}-${transactionID}"
	}
}
