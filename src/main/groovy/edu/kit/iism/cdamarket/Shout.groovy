/*
 * Grails domain class for one version of an order (shout) of a person for a product. A change
 * never edits a live version: initModification copies it into the next, unsaved version with a
 * new reason code (a deletion is born outdated), and the caller flags the old one outdated.
 */
package edu.kit.iism.cdamarket

import edu.kit.iism.cdamarket.notification.ShoutNotification

import grails.converters.XML

@grails.gorm.annotation.Entity
class Shout {

	/**
	 * Injected service, listed in transients so it gets no column; beforeInsert reads its
	 * competition.
	 */
	def idGeneratorService

	Competition competition
	Person person
	Product product

	/**
	 * Stored by the enum's id, 1 or -1, because of the identity mapping below.
	 */
	BuySellIndicator buySellIndicator
	OrderType orderType
	BigDecimal remainingQuantity
	BigDecimal limitPrice
	BigDecimal executionQuantity
	BigDecimal executionPrice

	Date dateCreated = new Date()
	Date dateMod = new Date()
	ModReasonCode modReasonCode
	Boolean outdated = false
	Long transactionID
	/**
	 * Copied unchanged into every new version by initModification, so all versions of one order
	 * share it.
	 */
	Long shoutID
	String auctionTradeFlag

	static belongsTo = [person: Person, product: Product]

	static constraints = {
		competition(nullable: true)
		person(nullable: false)
		product(nullable: false)
		buySellIndicator(nullable: false)
		orderType(nullable: false)
		remainingQuantity(nullable: false, scale: 2)
		limitPrice(nullable: true, scale: 2)
		executionQuantity(nullable: true, scale: 2)
		executionPrice(nullable: true, scale: 2)
		modReasonCode(nullable: false)
		transactionID(nullable: true)
		shoutID(nullable: true)
		auctionTradeFlag(nullable: true)
	}

	/**
	 * identity stores BuySellIndicator.id instead of its name, so queries on the column compare
	 * against 1 and -1.
	 */
	static mapping = {
		buySellIndicator enumType: 'identity'
	}

	static transients = ['idGeneratorService']

	def beforeInsert() {
		// The competition is stamped at insert time. Without an injected service it is set to
		// null, overwriting the value initModification copied.
		competition = idGeneratorService?.competition
	}

	/**
	 * @return the next, unsaved version of this shout, changed now for the given reason
	 */
	Shout initModification(ModReasonCode reason) {
		// Copies the order's identity, side, quantity, limit and dateCreated, but not id,
		// executionQuantity or executionPrice. Only the two deletion codes make the copy outdated;
		// EXECUTION gives a live version.
		new Shout(competition: competition, person: person, product: product,
				buySellIndicator: buySellIndicator, orderType: orderType,
				remainingQuantity: remainingQuantity, limitPrice: limitPrice,
				dateCreated: dateCreated, dateMod: new Date(), modReasonCode: reason,
				outdated: reason in [ModReasonCode.DELETIONBYUSER, ModReasonCode.DELETIONBYSYSTEM], transactionID: transactionID, shoutID: shoutID,
				auctionTradeFlag: auctionTradeFlag)
	}

	ShoutNotification toShoutNotification() {
		def shoutNotification = new ShoutNotification()
		shoutNotification.serverId = id
		shoutNotification.competitionId = competition?.id
		shoutNotification.competitionName = competition?.name
		shoutNotification.productId = product?.id
		shoutNotification.productName = product?.name
		shoutNotification.productStartDateTime = product?.startDateTime?.getTime()
		shoutNotification.productEndDateTime = product?.endDateTime?.getTime()
		// Enums are sent by name, so a sell goes out as SELL and not as -1.
		shoutNotification.buySellIndicator = buySellIndicator?.name()
		shoutNotification.remainingQuantity = remainingQuantity
		shoutNotification.limitPrice = limitPrice
		shoutNotification.executionQuantity = executionQuantity
		shoutNotification.executionPrice = executionPrice
		shoutNotification.orderType = orderType?.name()
		shoutNotification.dateCreated = dateCreated?.getTime()
		shoutNotification.dateMod = dateMod?.getTime()
		shoutNotification.modReasonCode = modReasonCode?.name()
		shoutNotification.outdated = outdated
		shoutNotification.transactionID = transactionID
		shoutNotification.shoutID = shoutID
		shoutNotification.auctionTradeFlag = auctionTradeFlag
		return shoutNotification
	}

	String toShoutNotificationXml() {
		return toShoutNotification() as XML
	}

	@Override
	String toString() {
		"${buySellIndicator} ${remainingQuantity} ${product} @ ${limitPrice ?: orderType} (${modReasonCode})"
	}
}
