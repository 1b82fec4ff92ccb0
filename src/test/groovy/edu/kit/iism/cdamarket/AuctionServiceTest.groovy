/*
 * Starts one host for the whole class on an in-memory H2 database and replaces its JMS sender with
 * a closure that records each destination and text in sent. Each test builds its own competition,
 * product and two persons through market(), drives auctionService inside a unit of work, and
 * checks the persisted trade, positions, order book and recorded messages.
 */
package edu.kit.iism.cdamarket

import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test

import static org.junit.Assert.*

/**
 * Matching through the first commit's AuctionService on GORM/H2, as the host joins it; JMS sends
 * are recorded.
 */
class AuctionServiceTest {

	static host
	static List sent = []

	@BeforeClass
	static void startHost() {
		// DB_CLOSE_DELAY=-1 keeps the in-memory database alive for as long as the JVM runs, even
		// when no connection is open.
		host = Application.start(dbUrl: 'jdbc:h2:mem:auctiontest;DB_CLOSE_DELAY=-1')
		// The topic flag is ignored, and sent is never cleared, so later assertions check that
		// names are contained rather than matching the list exactly.
		host.jms.sender = { boolean topic, String name, text -> sent << [name, text.toString()] }
	}

	@AfterClass
	static void stopHost() {
		host.stop()
	}

	private Map market() {
		// The nanoTime suffixes keep names unique in the database that all tests share.
		def competition = new Competition(name: "c${System.nanoTime()}", current: true)
		assert competition.save(flush: true)
		def product = new Product(name: 'P1', serialNumber: 1L, enabled: true)
		assert product.save()
		def buyer = new Person(username: "b${System.nanoTime()}", userRealName: 'Buyer', passwd: 'x', apiKey: 'secret1')
		def seller = new Person(username: "s${System.nanoTime()}", userRealName: 'Seller', passwd: 'x', apiKey: 'secret2')
		assert buyer.save() && seller.save()
		[competition: competition, product: product, buyer: buyer, seller: seller]
	}

	// Builds an unsaved LIMIT shout, which addShout receives as it is.
	private Shout shout(Map m, Person person, BuySellIndicator side, quantity, price) {
		new Shout(person: person, product: m.product, buySellIndicator: side, orderType: OrderType.LIMIT,
				remainingQuantity: quantity, limitPrice: price)
	}

	@Test
	void idsStayUniqueWhenDrawnConcurrently() {
		def ids = Collections.synchronizedList([])
		(1..4).collect { Thread.start { 20000.times { ids << host.beans.idGeneratorService.nextId() } } }*.join()
		assertEquals(ids.size(), ids.toSet().size())
	}

	@Test
	void crossingLimitShoutsTradeAndSettle() {
		host.withUnitOfWork {
			def m = market()
			def auctionService = host.beans.auctionService
			// The buy of 10 at 12 rests first, and the sell of 4 at 11 crosses it at the resting
			// price of 12. Cash therefore moves by 4 × 12 = 48, and 6 of the buy stay live as bid
			// 12 with size 6 and no ask.
			auctionService.addShout(shout(m, m.buyer, BuySellIndicator.BUY, 10.0, 12.0))
			def sell = auctionService.addShout(shout(m, m.seller, BuySellIndicator.SELL, 4.0, 11.0))

			assertEquals(ModReasonCode.EXECUTION, sell.modReasonCode)
			assertEquals(12.0, sell.executionPrice, 0)
			def trade = TransactionLog.findByProductAndType(m.product, TransactionType.TRADE)
			assertEquals(4.0, trade.quantity, 0)
			assertEquals(m.buyer.id, trade.buyerID.id)
			assertEquals(m.competition.id, trade.competition.id)
			assertEquals(-48.0, CashPosition.findByPersonAndLatest(m.buyer, true).balance, 0)
			assertEquals(48.0, CashPosition.findByPersonAndLatest(m.seller, true).balance, 0)
			assertEquals(4, DepotPosition.findByPersonAndLatest(m.buyer, true).balance)
			assertEquals(-4, DepotPosition.findByPersonAndLatest(m.seller, true).balance)
			def live = Shout.findAllByProductAndOutdated(m.product, false)
			assertEquals(1, live.size())
			assertEquals(6.0, live[0].remainingQuantity, 0)
			def book = Orderbook.findByProductAndOutdated(m.product, false)
			assertEquals(12.0, book.bid1, 0)
			assertEquals(6.0, book.bidSize1, 0)
			assertNull(book.ask1)
			assertTrue(sent*.get(0).containsAll(['public.Trade', 'public.Orderbook', 'public.Quote', "users.${m.buyer.username}.Cash".toString(), "users.${m.seller.username}.Depot".toString()]))
			assertTrue(sent.find { it[0] == 'public.Trade' }[1].contains('<price>12.0</price>'))
		}
	}
}
