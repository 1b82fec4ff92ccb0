/*
 * Posts straight to the save, update, delete, init and shift actions, without reading the forms
 * first. Each test checks the redirect Location or the page text, and the database. market()
 * starts a competition and returns the ids of the two participants and of the enabled product with
 * the lowest serial number. shout() builds the parameters of one order.
 */
package edu.kit.iism.cdamarket

import org.junit.Test

import static org.junit.Assert.*

/**
 * The data-changing actions of the product, shout, person and position pages over HTTP.
 */
class WebPagesTest extends WebTestSupport {

	static Map shout(Long person, Long product, String side, quantity, price, String type = 'LIMIT') {
		['person.id': person, 'product.id': product, buySellIndicator: side, remainingQuantity: quantity, limitPrice: price, orderType: type]
	}

	static Map market() {
		startCompetition()
		host.withUnitOfWork {
			// Sorting by serialNumber makes the chosen product the same on every run.
			[buyer: Person.findByUsername('tacenergy1').id, seller: Person.findByUsername('tacenergy2').id,
					product: Product.findByEnabled(true, [sort: 'serialNumber']).id]
		}
	}

	@Test
	void shoutSaveTradesAndRefusesInvalidShouts() {
		def m = market()
		// A valid save redirects back to the create page.
		assertEquals('/shout/create', post('/shout/save', shout(m.buyer, m.product, 'BUY', 5, 30))[1])
		// SELL 3 at 29 crosses the BUY at 30, and the trade is logged at the resting price, 30.00.
		post('/shout/save', shout(m.seller, m.product, 'SELL', 3, 29))
		assertTrue(page("/transactionLog/list?type=TRADE").contains('<td>30.00</td>'))
		assertTrue(page("/orderbook/latest/${m.product}").contains('<title>Show Orderbook</title>'))
		int shouts = host.withUnitOfWork { Shout.count() }
		assertTrue(post('/shout/save', shout(m.seller, m.product, 'SELL', 1, 29, 'MARKET'))[1].contains('cannot set a limit price to a market order'))
		assertTrue(post('/shout/save', shout(m.seller, m.product, 'SELL', 1, 29.123))[1].contains('scale of limitPrice has to be 2 digits'))
		// Neither refused order was stored.
		assertEquals(shouts, host.withUnitOfWork { Shout.count() })
	}

	@Test
	void shoutUpdateAndDeleteMakeNewVersions() {
		def m = market()
		post('/shout/save', shout(m.buyer, m.product, 'BUY', 5, 30))
		def id = host.withUnitOfWork { Shout.findByOutdated(false).id }
		// The update redirects to the new version, whose id is the last segment of the Location.
		def changed = post('/shout/update', [id: id, remainingQuantity: 7, limitPrice: 31, orderType: 'LIMIT'])[1].tokenize('/')[-1] as Long
		assertEquals(7.0, host.withUnitOfWork { Shout.get(changed).remainingQuantity }, 0)
		post('/shout/delete', [id: changed])
		// After the delete, no version of the shout is current.
		assertEquals(0, host.withUnitOfWork { Shout.countByOutdated(false) })
		assertEquals(2, host.withUnitOfWork { Shout.countByModReasonCode(ModReasonCode.DELETIONBYUSER) })
	}

	@Test
	void productInitRecreatesAndShiftMovesTheProducts() {
		def id = create('Cup')
		assertEquals('/product/list', post('/product/init', [:])[1])
		// Six products, as many as the timeslotsOverall that create() sets.
		assertEquals(6, host.withUnitOfWork { Product.countByCompetition(Competition.get(id)) })
		startCompetition(id)
		def before = host.withUnitOfWork { Product.findAllByEnabled(true)*.serialNumber.sort() }
		post('/product/shift', [:])
		// Each enabled serial number moves up by one, e.g. [1, 2] becomes [2, 3].
		assertEquals(before.collect { it + 1 }, host.withUnitOfWork { Product.findAllByEnabled(true)*.serialNumber.sort() })
	}

	@Test
	void personSaveUpdateAndDeleteKeepTheRoles() {
		// The assert fails the test if save returns null.
		host.withUnitOfWork { assert new Role(authority: 'ROLE_ADMIN', description: 'admin').save(flush: true) }
		// ROLE_ADMIN: 'on' acts as the ticked checkbox named after the role's authority.
		def location = post('/person/save', [username: 'alice', userRealName: 'Alice', passwd: 'secret1', apiKey: 'secret1', ROLE_ADMIN: 'on'])[1]
		def id = location.tokenize('/')[-1] as Long
		assertEquals(['ROLE_ADMIN'], host.withUnitOfWork { Person.get(id).authorities*.authority })
		// Leaving the role's box out of the update removes the role; '_enabled' alone unticks
		// enabled.
		post('/person/update', [id: id, userRealName: 'Alice B', _enabled: ''])
		assertEquals('Alice B', host.withUnitOfWork { Person.get(id).userRealName })
		assertEquals([], host.withUnitOfWork { Person.get(id).authorities*.authority })
		assertEquals('/person/list', post('/person/delete', [id: id])[1])
		assertNull(host.withUnitOfWork { Person.get(id) })
	}

	@Test
	void scaffoldedPositionAndForecastPagesSaveUpdateAndDelete() {
		def m = market()
		def (status, location) = post('/depotPosition/save', ['person.id': m.buyer, 'product.id': m.product, change: 2, balance: 2, transactionID: 1])
		assertTrue(location.startsWith('/depotPosition/show/'))
		// A crossing trade at 30 gives the buyer a latest cash position to edit.
		post('/shout/save', shout(m.buyer, m.product, 'BUY', 1, 30))
		post('/shout/save', shout(m.seller, m.product, 'SELL', 1, 30))
		def cash = host.withUnitOfWork { CashPosition.findByPersonAndLatest(Person.get(m.buyer), true).id }
		post('/cashPosition/update', [id: cash, balance: '-10.50', description: 'corrected'])
		assertEquals(-10.5, host.withUnitOfWork { CashPosition.get(cash).balance }, 0)
		assertEquals('/forecast/list', post('/forecast/delete', [id: host.withUnitOfWork { Forecast.list()[0].id }])[1])
	}
}
