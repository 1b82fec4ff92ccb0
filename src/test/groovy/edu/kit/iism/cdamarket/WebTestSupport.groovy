package edu.kit.iism.cdamarket

import org.junit.AfterClass
import org.junit.Before
import org.junit.BeforeClass

import static org.junit.Assert.assertEquals

/**
 * Starts the program with its web pages and broker, and posts forms as a browser would. Each test
 * starts without competitions.
 */
abstract class WebTestSupport {

	static host, base

	@BeforeClass
	static void startHost() {
		int brokerPort = new ServerSocket(0).withCloseable { it.localPort }
		host = Application.start(dbUrl: "jdbc:h2:mem:web${System.nanoTime()};DB_CLOSE_DELAY=-1", brokerUrl: "tcp://localhost:$brokerPort", port: 0)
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

	static String page(String path) {
		new URL(base + path).getText('UTF-8')
	}

	/**
	 * The first form of a page as a browser reads it: [action, method, fields], with its text,
	 * hidden and password inputs, its ticked checkboxes and the selected option of each select.
	 */
	static List form(String html) {
		def (all, action, method, body) = (html =~ /(?s)<form action="([^"]*)" method="(\w+)">(.*?)<\/form>/)[0]
		def attribute = { String tag, String name -> (tag =~ /$name="([^"]*)"/).with { it.find() ? it.group(1).replace('&amp;', '&') : null } }
		def fields = [:]
		(body =~ /<input[^>]*>/).each { String input ->
			def type = attribute(input, 'type')
			if (type in ['text', 'hidden', 'password'] || type == 'checkbox' && input.contains('checked')) {
				fields[attribute(input, 'name')] = type == 'checkbox' ? 'on' : attribute(input, 'value') ?: ''
			}
		}
		(body =~ /(?s)<select name="([^"]*)"[^>]*>(.*?)<\/select>/).each { String select, String name, String options ->
			fields[name] = (options =~ /<option value="([^"]*)" selected/).with { it.find() ? it.group(1) : '' }
		}
		[action, method, fields]
	}

	static Long create(String name) {
		def (status, location) = post('/competition/save', [name: name, participantCount: 2, initialDuration: 3600, durationBetweenShifts: 60,
				timeslotLength: 60, timeslotsOverall: 6, timeslotsOpen: 2, deactivateTimeslotsAhead: 1, balancingCostOver: 0, balancingCostUnder: 0])
		assertEquals(302, status)
		location.tokenize('/')[-1] as Long
	}

	/** Creates a competition, marks its participants ready through the person page and starts it. */
	static Long startCompetition(Long id = create('Cup')) {
		host.withUnitOfWork { Person.list()*.id }.each { post('/person/update', [id: it, ready: 'on', _ready: '']) }
		post('/competition/index', [id: id, _action_start: 'Start'])
		id
	}
}
