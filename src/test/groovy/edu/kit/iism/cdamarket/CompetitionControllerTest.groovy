/*
 * Drives the competition admin pages through post, page and create from WebTestSupport, then reads
 * the database in a unit of work to check what each request left behind. Start, stop, reset and
 * delete are all posted to /competition/index and chosen by an _action_ parameter, as the page
 * buttons send them. One test also opens its own JMS connection to the host's broker to check that
 * a participant's queue still delivers after a stop.
 */
package edu.kit.iism.cdamarket

import org.apache.activemq.ActiveMQConnectionFactory
import org.junit.Test

import javax.jms.Session

import static org.junit.Assert.*

/**
 * The competition admin pages over HTTP, as a browser uses them.
 */
class CompetitionControllerTest extends WebTestSupport {

	static Competition competition(Long id) {
		// Copies the fields into a plain map so they can be compared after the unit of work ends;
		// an unknown id yields null through the safe navigation.
		host.withUnitOfWork { Competition.get(id)?.with { [competitionStatus: competitionStatus, name: name, id: id] } }
	}

	@Test
	void saveInitialisesTheCompetitionOrKeepsTheFormWithItsErrors() {
		// A blank name redisplays the form with status 200 instead of redirecting, and the count
		// check shows nothing was saved.
		def (status, form) = post('/competition/save', [name: '', participantCount: 2])
		assertEquals(200, status)
		assertTrue(form.contains('cannot be blank'))
		assertTrue(form.contains('action="/competition/save"'))
		assertEquals(0, host.withUnitOfWork { Competition.count() })

		def id = create('Cup')
		assertEquals(CompetitionStatus.Initialized, competition(id).competitionStatus)
		def show = page("/competition/show/$id")
		assertTrue(show.contains('tacenergy1: not ready') && show.contains('tacenergy2: not ready'))
		assertTrue(show.contains('<title>Show Competition</title>') && show.contains('id="footer"'))
		// A new competition for two participants is expected to come with 6 products.
		assertEquals(6, host.withUnitOfWork { Product.countByCompetition(Competition.get(id)) })
	}

	@Test
	void updateChangesTheCompetition() {
		def id = create('Cup')
		// After a redirect, the second element is the location; after a redisplay, as in the save
		// test, it is the page body.
		def (status, location) = post('/competition/update', [id: id, name: 'Final', participantCount: 2])
		assertEquals("/competition/show/$id".toString(), location)
		assertEquals('Final', competition(id).name)
	}

	@Test
	void startWithParticipantsNotReadyShowsTheErrorAndKeepsTheStatus() {
		def id = create('Cup')
		// Start answers with a redirect, and the refusal only shows as a flash notice on the next
		// show page.
		assertEquals(302, post('/competition/index', [id: id, _action_start: 'Start'])[0])
		assertTrue(page("/competition/show/$id").contains('not yet ready'))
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

	@Test
	void stopWithAnAgentConnectedFinishesAndKeepsTheAgentSubscribed() {
		def id = create('Cup')
		def connection = new ActiveMQConnectionFactory(host.settings.brokerUrl).createConnection()
		try {
			connection.start()
			def session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE)
			session.createConsumer(session.createTopic('public.CompetitionAnnounce'))
			def cash = session.createConsumer(session.createQueue('users.tacenergy1.Cash'))
			post('/competition/index', [id: id, _action_stop: 'Stop'])
			assertFalse(page("/competition/show/$id").contains('failed'))
			assertEquals(CompetitionStatus.Finished, competition(id).competitionStatus)
			// The queue must still pass a message after the stop: receive waits up to 5000 ms and
			// returns null on timeout, which fails the comparison.
			session.createProducer(session.createQueue('users.tacenergy1.Cash')).send(session.createTextMessage('<cash/>'))
			assertEquals('<cash/>', cash.receive(5000)?.text)
		} finally {
			connection.close()
		}
	}

	@Test
	void failedInitShowsWhyAndLeavesNothingBehind() {
		create('Cup')
		def counts = { host.withUnitOfWork { [Competition.count(), Product.count(), Person.count()] } }
		def before = counts()
		// While a competition already exists, initialising a second one fails, and the counts
		// taken before must still match, so the failed attempt kept no competition, product or
		// person.
		def (status, form) = post('/competition/save', [name: 'Spring', participantCount: 2])
		assertEquals(200, status)
		assertTrue(form.contains('Failed to initialise the competition'))
		assertEquals(before, counts())
	}
}
