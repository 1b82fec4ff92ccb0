/*
 * Starts the whole application once with an in-memory H2 database and a broker on a free port,
 * then initialises and starts a two-participant competition. It opens one JMS session that all the
 * tests share. Tests send XML to public.ClientAnnounce or public.ShoutInputQueue, then read the
 * answers from the per-user users.<name>.* queues and the public topics. The database, broker and
 * competition last for the whole class, so a test that changes a person restores it at the end.
 */
package edu.kit.iism.cdamarket

import org.apache.activemq.ActiveMQConnectionFactory
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test

import javax.jms.Session

import static org.junit.Assert.*

/**
 * Agents talk to a started competition through the real embedded broker, as a JMS client would.
 */
class QueueManagementServiceTest {

	// Set once by startMarket and shared by every test; product holds the id of one product of the
	// started competition.
	static host, connection, session, product

	@BeforeClass
	static void startMarket() {
		// The OS picks a free port, and the socket is closed again so the broker can bind it.
		int port = new ServerSocket(0).withCloseable { it.localPort }
		// DB_CLOSE_DELAY=-1 keeps the in-memory database alive while no connection is open.
		host = Application.start(dbUrl: 'jdbc:h2:mem:jmstest;DB_CLOSE_DELAY=-1', brokerUrl: "tcp://localhost:$port")
		host.withUnitOfWork {
			def competition = host.beans.competitionControlService.initCompetition(
					new Competition(name: 'jms', participantCount: 2, initialDuration: 3600))
			// Every participant is marked ready before start is called.
			Person.findAllByCompetition(competition)*.ready = true
			host.beans.competitionControlService.start(competition)
			product = Product.findByCompetition(competition).id
		}
		connection = new ActiveMQConnectionFactory("tcp://localhost:$port").createConnection()
		connection.start()
		// Not transacted; AUTO_ACKNOWLEDGE acknowledges each message as receive returns it.
		session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE)
	}

	@AfterClass
	static void stopMarket() {
		connection.close()
		host.stop()
		// The broker bean is stopped separately after the host.
		host.beans.brokerService.stop()
	}

	static void send(String queue, String xml) {
		session.createProducer(session.createQueue(queue)).send(session.createTextMessage(xml))
	}

	// Waits up to 5 seconds; when nothing arrives it returns null, and the caller's contains then
	// fails.
	static String receive(consumer) {
		consumer.receive(5000)?.text
	}

	// username and apikey default to tacenergy1 and secret, and every other entry becomes a child
	// element in map order, e.g. (action: 'Delete', shoutID: 7) gives
	// <shout><username>tacenergy1</username><apikey>secret</apikey><action>Delete</action><shoutID>7</shoutID></shout>;
	// values are not escaped.
	static String shoutXml(Map m) {
		"<shout><username>${m.user ?: 'tacenergy1'}</username><apikey>${m.apikey ?: 'secret'}</apikey>" +
				m.findAll { !(it.key in ['user', 'apikey']) }.collect { k, v -> "<$k>$v</$k>" }.join('') + '</shout>'
	}

	@Test
	void clientAnnounceSetsPersonReady() {
		// Cleared first, so only the announce can set it again.
		host.withUnitOfWork { Person.findByUsername('tacenergy2').ready = false }
		send('public.ClientAnnounce', '<client><username>tacenergy2</username><apikey>secret</apikey></client>')
		def ready = false
		// The listener works asynchronously, so this polls up to 50 times at 100 ms, about 5
		// seconds.
		for (int i = 0; i < 50 && !ready; i++) {
			sleep 100
			ready = host.withUnitOfWork { Person.findByUsername('tacenergy2').ready }
		}
		assertTrue(ready)
	}

	@Test
	void crossingOrdersTradeAndAnswerBothAgents() {
		// Topic consumers must exist before the orders are sent, because a non-durable topic only
		// delivers to subscribers present at publish time.
		def trades = session.createConsumer(session.createTopic('public.Trade'))
		def orderbooks = session.createConsumer(session.createTopic('public.Orderbook'))
		def status1 = session.createConsumer(session.createQueue('users.tacenergy1.Orderstatus'))
		def status2 = session.createConsumer(session.createQueue('users.tacenergy2.Orderstatus'))
		send('public.ShoutInputQueue', shoutXml(action: 'Create', productId: product, buySellIndicator: 'BUY', orderType: 'LIMIT', remainingQuantity: 5, limitPrice: 30))
		assertTrue(receive(status1).contains('<modReasonCode>INSERT</modReasonCode>'))
		assertTrue(receive(orderbooks).contains('<bid1>30'))
		// A MARKET sell of 5 crosses the resting BUY of 5 at 30 in full.
		send('public.ShoutInputQueue', shoutXml(user: 'tacenergy2', action: 'Create', productId: product, buySellIndicator: 'SELL', orderType: 'MARKET', remainingQuantity: 5))
		assertTrue(receive(status2).contains('<modReasonCode>EXECUTION</modReasonCode>'))
		def trade = receive(trades)
		assertTrue(trade.contains('<price>30'))
		assertTrue(trade.contains('<quantity>5'))
		// Queues keep their messages, so a consumer opened after the trade still gets them: the
		// buyer's cash is 5 × 30 = 150 below zero, and the seller's depot is 5 units below zero.
		assertTrue(receive(session.createConsumer(session.createQueue('users.tacenergy1.Cash'))).contains('<balance>-150'))
		assertTrue(receive(session.createConsumer(session.createQueue('users.tacenergy2.Depot'))).contains('<balance>-5'))
		[trades, orderbooks, status1, status2]*.close()
	}

	@Test
	void ownOrderIsChangedThenCancelled() {
		def status = session.createConsumer(session.createQueue('users.tacenergy1.Orderstatus'))
		send('public.ShoutInputQueue', shoutXml(action: 'Create', productId: product, buySellIndicator: 'SELL', orderType: 'LIMIT', remainingQuantity: 2, limitPrice: 99))
		// serverId in the INSERT status identifies the new order for later actions.
		def id = new XmlSlurper().parseText(receive(status)).serverId.text()
		send('public.ShoutInputQueue', shoutXml(action: 'Update', shoutID: id, orderType: 'LIMIT', remainingQuantity: 3, limitPrice: 98))
		def changed = new XmlSlurper().parseText(receive(status))
		assertEquals('MODIFICATION', changed.modReasonCode.text())
		assertEquals(3.0, changed.remainingQuantity.text() as BigDecimal, 0)
		// Deletes using the id from the modification reply rather than the first one.
		send('public.ShoutInputQueue', shoutXml(action: 'Delete', shoutID: changed.serverId.text()))
		assertEquals('DELETIONBYUSER', new XmlSlurper().parseText(receive(status)).modReasonCode.text())
		status.close()
	}

	@Test
	void refusedOrdersLeaveNoShout() {
		def errors = session.createConsumer(session.createQueue('users.tacenergy1.error'))
		// The count before lets the end of the test prove that none of the refused orders at price
		// 1 was stored.
		int before = host.withUnitOfWork { Shout.countByLimitPrice(1.0) }
		send('public.ShoutInputQueue', shoutXml(action: 'Create', productId: 999999, buySellIndicator: 'BUY', orderType: 'LIMIT', remainingQuantity: 1, limitPrice: 1))
		assertTrue(receive(errors).contains('No product found'))
		send('public.ShoutInputQueue', shoutXml(action: 'Create', productId: product, buySellIndicator: 'BUY', orderType: 'LIMIT', remainingQuantity: 'ten', limitPrice: 1))
		assertTrue(receive(errors).contains("remainingQuantity 'ten'"))
		// A wrong API key sends nothing to tacenergy1's error queue within one second.
		send('public.ShoutInputQueue', shoutXml(apikey: 'wrong', action: 'Create', productId: product, buySellIndicator: 'BUY', orderType: 'LIMIT', remainingQuantity: 1, limitPrice: 1))
		assertNull(errors.receive(1000))
		host.withUnitOfWork { Person.findByUsername('tacenergy1').enabled = false }
		send('public.ShoutInputQueue', shoutXml(action: 'Create', productId: product, buySellIndicator: 'BUY', orderType: 'LIMIT', remainingQuantity: 1, limitPrice: 1))
		assertTrue(receive(errors).contains('Account disabled'))
		// Re-enabled so the later tests can still trade as tacenergy1.
		host.withUnitOfWork { Person.findByUsername('tacenergy1').enabled = true }
		assertEquals(before, host.withUnitOfWork { Shout.countByLimitPrice(1.0) })
		errors.close()
	}
}
