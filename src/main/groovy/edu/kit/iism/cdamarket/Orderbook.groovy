/*
 * Grails domain class for one snapshot of a product's orderbook: the ten best bid and ask price
 * levels with their summed sizes. Only the newest snapshot of a product is not outdated. Sorted
 * newest first inside Product.orderbooks.
 */
package edu.kit.iism.cdamarket

import edu.kit.iism.cdamarket.notification.OrderbookNotification

import grails.converters.XML

/**
 * GORM entity: each non-static, non-transient property is a column.
 */
@grails.gorm.annotation.Entity
class Orderbook implements Comparable {

	/**
	 * The order here fixes index 0 as bids and 1 as asks in orderbookArray, and it gives the
	 * property name prefixes.
	 */
	static final List SIDES = ['bid', 'ask']

	/**
	 * Injected service, kept out of the table; beforeInsert reads its current competition.
	 */
	def idGeneratorService

	Competition competition
	Product product
	Long transactionID
	Date dateExecuted = new Date()
	Boolean outdated = false

	/**
	 * Level 1 is the first slot of each side. An unused level keeps a null price, while its size
	 * defaults to 0.
	 */
	BigDecimal bid1
	BigDecimal bidSize1 = 0
	BigDecimal bid2
	BigDecimal bidSize2 = 0
	BigDecimal bid3
	BigDecimal bidSize3 = 0
	BigDecimal bid4
	BigDecimal bidSize4 = 0
	BigDecimal bid5
	BigDecimal bidSize5 = 0
	BigDecimal bid6
	BigDecimal bidSize6 = 0
	BigDecimal bid7
	BigDecimal bidSize7 = 0
	BigDecimal bid8
	BigDecimal bidSize8 = 0
	BigDecimal bid9
	BigDecimal bidSize9 = 0
	BigDecimal bid10
	BigDecimal bidSize10 = 0
	BigDecimal ask1
	BigDecimal askSize1 = 0
	BigDecimal ask2
	BigDecimal askSize2 = 0
	BigDecimal ask3
	BigDecimal askSize3 = 0
	BigDecimal ask4
	BigDecimal askSize4 = 0
	BigDecimal ask5
	BigDecimal askSize5 = 0
	BigDecimal ask6
	BigDecimal askSize6 = 0
	BigDecimal ask7
	BigDecimal askSize7 = 0
	BigDecimal ask8
	BigDecimal askSize8 = 0
	BigDecimal ask9
	BigDecimal askSize9 = 0
	BigDecimal ask10
	BigDecimal askSize10 = 0

	/**
	 * The owning Product's save and delete cascade to its orderbooks.
	 */
	static belongsTo = [product: Product]

	/**
	 * Every price and size is nullable and stored with two decimals.
	 */
	static constraints = {
		competition(nullable: true)
		transactionID(nullable: true)
		dateExecuted(nullable: true)
		bid1(nullable: true, scale: 2)
		bidSize1(nullable: true, scale: 2)
		bid2(nullable: true, scale: 2)
		bidSize2(nullable: true, scale: 2)
		bid3(nullable: true, scale: 2)
		bidSize3(nullable: true, scale: 2)
		bid4(nullable: true, scale: 2)
		bidSize4(nullable: true, scale: 2)
		bid5(nullable: true, scale: 2)
		bidSize5(nullable: true, scale: 2)
		bid6(nullable: true, scale: 2)
		bidSize6(nullable: true, scale: 2)
		bid7(nullable: true, scale: 2)
		bidSize7(nullable: true, scale: 2)
		bid8(nullable: true, scale: 2)
		bidSize8(nullable: true, scale: 2)
		bid9(nullable: true, scale: 2)
		bidSize9(nullable: true, scale: 2)
		bid10(nullable: true, scale: 2)
		bidSize10(nullable: true, scale: 2)
		ask1(nullable: true, scale: 2)
		askSize1(nullable: true, scale: 2)
		ask2(nullable: true, scale: 2)
		askSize2(nullable: true, scale: 2)
		ask3(nullable: true, scale: 2)
		askSize3(nullable: true, scale: 2)
		ask4(nullable: true, scale: 2)
		askSize4(nullable: true, scale: 2)
		ask5(nullable: true, scale: 2)
		askSize5(nullable: true, scale: 2)
		ask6(nullable: true, scale: 2)
		askSize6(nullable: true, scale: 2)
		ask7(nullable: true, scale: 2)
		askSize7(nullable: true, scale: 2)
		ask8(nullable: true, scale: 2)
		askSize8(nullable: true, scale: 2)
		ask9(nullable: true, scale: 2)
		askSize9(nullable: true, scale: 2)
		ask10(nullable: true, scale: 2)
		askSize10(nullable: true, scale: 2)
	}

	/**
	 * orderbookArray is computed from the forty level fields and has no column.
	 */
	static transients = ['idGeneratorService', 'orderbookArray']

	def beforeInsert() {
		// The competition is stamped at insert time. Without an injected service it is set to
		// null, overwriting any value assigned before.
		competition = idGeneratorService?.competition
	}

	/**
	 * @return [side][field][level]: side 0 bids, 1 asks; field 0 price, 1 size; levels 0 to 9
	 */
	BigDecimal[][][] getOrderbookArray() {
		// Level index 0 maps to property suffix 1, so orderbookArray[1][1][2] reads askSize3.
		BigDecimal[][][] orderbookArray = new BigDecimal[2][2][10]
		SIDES.eachWithIndex { side, s ->
			(0..9).each { level ->
				orderbookArray[s][0][level] = this."${side}${level + 1}"
				orderbookArray[s][1][level] = this."${side}Size${level + 1}"
			}
		}
		return orderbookArray
	}

	/**
	 * This is the inverse of getOrderbookArray. The argument must be at least [2][2][10], or
	 * indexing throws. Null entries overwrite the default sizes of 0 with null.
	 */
	void setOrderbookArray(BigDecimal[][][] orderbookArray) {
		SIDES.eachWithIndex { side, s ->
			(0..9).each { level ->
				this."${side}${level + 1}" = orderbookArray[s][0][level]
				this."${side}Size${level + 1}" = orderbookArray[s][1][level]
			}
		}
	}

	/**
	 * Newest first: comparing other to this reverses the date order. Equal dates fall back to
	 * descending id, so snapshots of the same instant still order deterministically.
	 */
	int compareTo(Object other) {
		(other.dateExecuted <=> dateExecuted) ?: (other.id <=> id)
	}

	OrderbookNotification toOrderbookNotification() {
		def orderbookNotification = new OrderbookNotification()
		orderbookNotification.serverId = id
		orderbookNotification.competitionId = competition?.id
		orderbookNotification.competitionName = competition?.name
		orderbookNotification.productId = product?.id
		orderbookNotification.productName = product?.name
		orderbookNotification.productStartDateTime = product?.startDateTime?.getTime()
		orderbookNotification.productEndDateTime = product?.endDateTime?.getTime()
		orderbookNotification.dateExecuted = dateExecuted?.getTime()
		orderbookNotification.transactionID = transactionID
		orderbookNotification.outdated = outdated
		SIDES.each { side ->
			(1..10).each { level ->
				orderbookNotification."${side}${level}" = this."${side}${level}"
				// Null sizes go out as 0, while empty price levels stay null.
				orderbookNotification."${side}Size${level}" = this."${side}Size${level}" ?: 0
			}
		}
		return orderbookNotification
	}

	String toOrderbookNotificationXml() {
		// The Grails XML converter renders the notification object's properties.
		return toOrderbookNotification() as XML
	}

	@Override
	String toString() {
		"${product}-${transactionID}"
	}
}
