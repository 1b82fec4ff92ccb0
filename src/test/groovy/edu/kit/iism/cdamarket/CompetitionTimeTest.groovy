/*
 * Runs one host with its own broker on a free port and an in-memory H2 database, records JMS sends
 * in sent, and lets the Quartz job or direct service calls move a competition on. startCompetition
 * wipes all competitions, starts a fresh one with the given settings and clears sent, so each test
 * sees only the messages sent after its start. waitFor then polls the database until the effect of
 * the job thread shows. The load profile test uses no host state.
 */
package edu.kit.iism.cdamarket

import edu.kit.iism.cdamarket.profile.DayType
import edu.kit.iism.cdamarket.profile.H0Generator
import edu.kit.iism.cdamarket.profile.SeasonType
import edu.kit.iism.cdamarket.profile.TimeSeriesUtils
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test

import static org.junit.Assert.*

/**
 * Time going on: load profile lookups, product shifts run by the Quartz job, the end of a
 * competition and balancing of a closed product. JMS sends are recorded.
 */
class CompetitionTimeTest {

	static host
	static List sent = []

	@BeforeClass
	static void startHost() {
		// Port 0 lets the system choose a free port; withCloseable releases it so the broker can
		// bind to it.
		int port = new ServerSocket(0).withCloseable { it.localPort }
		host = Application.start(dbUrl: 'jdbc:h2:mem:timetest;DB_CLOSE_DELAY=-1', brokerUrl: "tcp://localhost:$port")
		host.jms.sender = { boolean topic, String name, text -> sent << [name, text.toString()] }
	}

	@AfterClass
	static void stopHost() {
		host.stop()
		// The broker is stopped on its own after the host.
		host.beans.brokerService.stop()
	}

	/** Deletes the previous competition, then initialises and starts a new one with ready agents. */
	private Long startCompetition(Map settings) {
		host.withUnitOfWork {
			Competition.list().each { host.beans.competitionControlService.delete(it) }
			def competition = host.beans.competitionControlService.initCompetition(new Competition([name: "c${System.nanoTime()}", participantCount: 2] + settings))
			// Participants are marked ready before start, since the controller test shows that
			// starting with participants not ready is refused.
			Person.findAllByCompetition(competition)*.ready = true
			host.beans.competitionControlService.start(competition)
			sent.clear()
			// Only the id leaves the unit of work, and callers reload the competition in their
			// own.
			competition.id
		}
	}

	private Object waitFor(Closure condition) {
		def result = null
		// Polls up to 100 times, 100 ms apart, so about ten seconds. It stops at the first truthy
		// result and otherwise returns the last value, null or false.
		for (int i = 0; i < 100 && !result; i++) {
			sleep 100
			// Each poll runs in a fresh unit of work, so every check reads the database as it is
			// at that moment.
			result = host.withUnitOfWork(condition)
		}
		result
	}

	@Test
	void loadProfileLookups() {
		def h0 = new H0Generator()
		// A day has 96 quarter-hour slots counted from 0, so 12:20 lies in slot 12 × 4 + 1 = 49.
		assertEquals(49, TimeSeriesUtils.getTimeslot(12, 20))
		// These two consecutive days sit on either side of the boundary between winter and
		// intermediate season.
		assertEquals(SeasonType.Winter, TimeSeriesUtils.getSeasonType(new GregorianCalendar(2026, Calendar.MARCH, 20)))
		assertEquals(SeasonType.Intermediate, TimeSeriesUtils.getSeasonType(new GregorianCalendar(2026, Calendar.MARCH, 21)))
		assertEquals(DayType.Saturday, TimeSeriesUtils.getDayType(new GregorianCalendar(2026, Calendar.DECEMBER, 26)))
		def sundayNoon = new GregorianCalendar(2026, Calendar.JULY, 5, 12, 20)
		// The calendar form works out the season, day type and slot itself, and it must agree with
		// the direct table lookup for summer, Sunday and slot 49.
		assertEquals(h0.loadProfile[SeasonType.Summer][DayType.Sunday][49], h0.retrieveLoad(sundayNoon), 0)
		SeasonType.values().each { season ->
			DayType.values().each { day -> assertEquals(96, h0.loadProfile[season][day].length) }
		}
		// Winter and summer weekday loads at slot 72 must differ, so the profile really depends on
		// the season.
		assertNotEquals(h0.retrieveLoad(SeasonType.Winter, DayType.Weekday, 72), h0.retrieveLoad(SeasonType.Summer, DayType.Weekday, 72), 0)
	}

	@Test
	void shiftOpensNextClosesOldestAndAdvancesTime() {
		def id = startCompetition(initialDuration: 3600, timeslotsOverall: 5, timeslotsOpen: 2)
		def before = host.withUnitOfWork { Product.findAllByCompetitionAndEnabled(Competition.get(id), true)*.serialNumber.sort() }
		// The job is fired by hand instead of waiting for its trigger, and waitFor then picks up
		// the change in the open set.
		host.quartz.scheduler.triggerJob(TimeShiftJob.name, 'GRAILS_JOBS')
		def after = waitFor { def p = Product.findAllByCompetitionAndEnabled(Competition.get(id), true)*.serialNumber.sort(); p != before ? p : null }
		// Every open serial moves up by one, for example [4, 5] becomes [5, 6]. The oldest open
		// product drops out of the enabled set, becomes current, and the competition time moves to
		// its start.
		assertEquals(before.collect { it + 1 }, after)
		host.withUnitOfWork {
			def competition = Competition.get(id)
			def current = Product.findByCompetitionAndCurrent(competition, true)
			assertEquals(current.startDateTime, competition.currentCompetitionTime)
			assertEquals(before[0], current.serialNumber)
		}
		assertTrue(sent*.get(0).containsAll(['public.Products', 'users.tacenergy1.Forecast', 'public.CompetitionAnnounce']))
	}

	@Test
	void competitionEndsFinishedWhenNoProductIsLeft() {
		// Shifts come every second with one open slot out of three, so the products run out well
		// within the waitFor limit.
		def id = startCompetition(initialDuration: 1, durationBetweenShifts: 1, timeslotsOverall: 3, timeslotsOpen: 1)
		assertTrue(waitFor { Competition.get(id).competitionStatus == CompetitionStatus.Finished })
		host.withUnitOfWork {
			assertFalse(Competition.get(id).enabled)
			assertFalse(Person.findAllByCompetition(Competition.get(id))*.enabled.any())
		}
		assertTrue(sent.any { it[0] == 'public.CompetitionAnnounce' && it[1].contains('<action>Stopped</action>') })
		// Finishing pauses the Quartz trigger that drives the shifts.
		assertEquals(org.quartz.Trigger.STATE_PAUSED, host.quartz.scheduler.getTriggerState('mySimpleTrigger', 'mySimpleTriggerGroup'))
	}

	@Test
	void eachCompetitionGetsItsOwnSlotsAndIndependentForecastErrors() {
		startCompetition(initialDuration: 3600, timeslotsOverall: 3, timeslotsOpen: 1)
		// Starting the second competition deletes the first, so tacenergy1 below belongs to the
		// second one.
		def id = startCompetition(initialDuration: 3600, timeslotLength: 15, timeslotsOverall: 6, timeslotsOpen: 1)
		host.withUnitOfWork {
			def products = Product.findAllByCompetition(Competition.get(id), [sort: 'serialNumber'])
			// A timeslot of 15 gives 900000 ms between starts, and each product ends 1 s early,
			// 899000 ms after its own start.
			assertEquals(15 * 60000L, products[1].startDateTime.time - products[0].startDateTime.time)
			assertEquals(15 * 60000L - 1000, products[0].endDateTime.time - products[0].startDateTime.time)
			def oneAhead = Forecast.findAllByPerson(Person.findByUsername('tacenergy1')).findAll { it.competitionTime < it.product.startDateTime }
			// Takes the ratio of forecast to true value for each forecast made before its product
			// started; a spread above 0.001 means the errors are not one shared factor.
			def errors = oneAhead.collect { it.forecastValue / it.trueValue }
			assertEquals(5, errors.size())
			assertTrue(errors.max() - errors.min() > 0.001)
		}
	}

	@Test
	void balancingChargesTradersAndSkipsUntradedProducts() {
		def id = startCompetition(initialDuration: 3600, balancingCostUnder: 5, balancingCostOver: 2)
		host.withUnitOfWork {
			def competition = Competition.get(id)
			// These are the open products with the lowest and the highest serial, and only the
			// lowest one is traded.
			def traded = Product.findByCompetitionAndEnabled(competition, true, [sort: 'serialNumber'])
			def untraded = Product.findByCompetitionAndEnabled(competition, true, [sort: 'serialNumber', order: 'desc'])
			def other = traded.next()
			def buyer = Person.findByUsername('tacenergy1'), seller = Person.findByUsername('tacenergy2')
			// The buyer buys from the seller 1 unit at 10 in other and 3 units at 40 in traded, so
			// before balancing the buyer's cash is -(10 + 120) = -130 and the seller's is +130.
			[[other, 1, 10], [traded, 3, 40]].each { product, quantity, price ->
				[[buyer, BuySellIndicator.BUY], [seller, BuySellIndicator.SELL]].each { person, side ->
					host.beans.auctionService.addShout(new Shout(person: person, product: product, buySellIndicator: side,
							orderType: OrderType.LIMIT, remainingQuantity: quantity, limitPrice: price))
				}
			}
			int cashPositions = CashPosition.count()
			host.beans.balancingPowerService.balance(untraded)
			// Balancing a product without trades must add no cash position.
			assertEquals(cashPositions, CashPosition.count())

			host.beans.balancingPowerService.balance(traded)
			[buyer, seller].each { person ->
				def forecast = Forecast.findAllByPersonAndProduct(person, traded)[0].trueValue
				def depot = person.is(buyer) ? 3 : -3
				def delta = depot - forecast
				// A shortfall pays the trade price of 40 plus the under cost of 5 per unit, and a
				// surplus pays 2 per unit. For example, depot 3 with a true value of 5 gives delta
				// -2 and cost 90, so the buyer's cash becomes -220.
				def cost = delta < 0 ? -delta * (40 + 5) : delta * 2
				def cash = CashPosition.findByPersonAndLatest(person, true)
				assertEquals('balancing power', cash.description)
				assertEquals((person.is(buyer) ? -130 : 130) - cost, cash.balance, 0.001)
				// Balancing brings the traded product's depot to 0 and leaves the other product at
				// plus or minus 1.
				assertEquals(0, DepotPosition.findByPersonAndProductAndLatest(person, traded, true).balance, 0)
				assertEquals(person.is(buyer) ? 1 : -1, DepotPosition.findByPersonAndProductAndLatest(person, other, true).balance, 0)
			}
		}
	}
}
