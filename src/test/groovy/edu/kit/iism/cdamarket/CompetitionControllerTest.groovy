package edu.kit.iism.cdamarket

import org.junit.AfterClass
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test

import static org.junit.Assert.*

/**
 * The competition admin pages over HTTP, as a browser uses them.
 */
class CompetitionControllerTest {

	static host, base

	@BeforeClass
	static void startHost() {
		int brokerPort = new ServerSocket(0).withCloseable { it.localPort }
		host = Application.start(dbUrl: 'jdbc:h2:mem:webtest;DB_CLOSE_DELAY=-1', brokerUrl: "tcp://localhost:$brokerPort", port: 0)
		host.jms.sender = { boolean topic, String name, text -> }
		base = "http://localhost:${host.web.server.address.port}"
		CookieHandler.default = new CookieManager()
	}

	@AfterClass
	static void stopHost() {
		host.stop()
		host.beans.brokerService.stop()
	}

	@Before
	void deleteCompetitions() {
		host.withUnitOfWork { Competition.list().each { host.beans.competitionControlService.delete(it) } }
	}

	/** Returns [status, Location header or page text]. */
	static List post(String path, Map params) {
		def connection = (HttpURLConnection) new URL(base + path).openConnection()
		connection.instanceFollowRedirects = false
		connection.requestMethod = 'POST'
		connection.doOutput = true
		connection.outputStream.withWriter('UTF-8') { it << params.collect { k, v -> "$k=${URLEncoder.encode(v.toString(), 'UTF-8')}" }.join('&') }
		int status = connection.responseCode
		[status, status == 302 ? connection.getHeaderField('Location') : connection.inputStream.getText('UTF-8')]
	}

	static Long create(String name) {
		def (status, location) = post('/competition/save', [name: name, participantCount: 2, initialDuration: 3600, durationBetweenShifts: 60,
				timeslotLength: 60, timeslotsOverall: 6, timeslotsOpen: 2, deactivateTimeslotsAhead: 1, balancingCostOver: 0, balancingCostUnder: 0])
		assertEquals(302, status)
		location.tokenize('/')[-1] as Long
	}

	static Competition competition(Long id) {
		host.withUnitOfWork { Competition.get(id)?.with { [competitionStatus: competitionStatus, name: name, id: id] } }
	}

	@Test
	void saveInitialisesTheCompetitionOrKeepsTheFormWithItsErrors() {
		def (status, page) = post('/competition/save', [name: '', participantCount: 2])
		assertEquals(200, status)
		assertTrue(page.contains('cannot be blank'))
		assertTrue(page.contains('action="/competition/save"'))
		assertEquals(0, host.withUnitOfWork { Competition.count() })

		def id = create('Cup')
		assertEquals(CompetitionStatus.Initialized, competition(id).competitionStatus)
		def show = new URL("$base/competition/show/$id").getText('UTF-8')
		assertTrue(show.contains('tacenergy1: not ready') && show.contains('tacenergy2: not ready'))
		assertTrue(show.contains('<title>Show Competition</title>') && show.contains('id="footer"'))
		assertEquals(6, host.withUnitOfWork { Product.countByCompetition(Competition.get(id)) })
	}

	@Test
	void updateChangesTheCompetition() {
		def id = create('Cup')
		def (status, location) = post('/competition/update', [id: id, name: 'Final', participantCount: 2])
		assertEquals("/competition/show/$id".toString(), location)
		assertEquals('Final', competition(id).name)
	}

	@Test
	void startWithParticipantsNotReadyShowsTheErrorAndKeepsTheStatus() {
		def id = create('Cup')
		assertEquals(302, post('/competition/index', [id: id, _action_start: 'Start'])[0])
		assertTrue(new URL("$base/competition/show/$id").getText('UTF-8').contains('not yet ready'))
		assertEquals(CompetitionStatus.Initialized, competition(id).competitionStatus)
	}

	@Test
	void stopFinishesAndResetInitialisesAgain() {
		def id = create('Cup')
		post('/competition/index', [id: id, _action_stop: 'Stop'])
		assertEquals(CompetitionStatus.Finished, competition(id).competitionStatus)
		post('/competition/index', [id: id, _action_reset: 'Reset'])
		assertEquals(CompetitionStatus.Initialized, competition(id).competitionStatus)
		assertEquals(2, host.withUnitOfWork { Person.countByCompetition(Competition.get(id)) })
	}

	@Test
	void deleteRemovesTheCompetitionAndItsData() {
		def id = create('Cup')
		assertEquals('/competition/list', post('/competition/index', [id: id, _action_delete: 'Delete'])[1])
		assertNull(competition(id))
		assertEquals(0, host.withUnitOfWork { Person.count() + Product.count() })
	}
}
