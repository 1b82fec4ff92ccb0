/*
 * Stand-in for the Grails JMS plugin on an ActiveMQ connection: services get
 * sendQueueJMSMessage(queue, text) and sendPubSubJMSMessage(topic, text); each @Queue method of a
 * service with `static expose = ['jms']` receives the text of every message on its queue, inside
 * a unit of work.
 */
package grails.host

import grails.plugin.jms.Queue
import org.apache.activemq.ActiveMQConnectionFactory
import org.apache.activemq.command.ActiveMQQueue
import org.apache.activemq.command.ActiveMQTopic
import org.slf4j.LoggerFactory

import javax.jms.Connection
import javax.jms.MessageListener
import javax.jms.Session
import javax.jms.TextMessage

class JmsSupport {
	private static final log = LoggerFactory.getLogger(JmsSupport)
	final GrailsHost host
	Connection connection
	private Session sendSession

	/** Sends one text message: (isTopic, destination name, text). */
	Closure sender = { boolean topic, String name, text ->
		synchronized (this) {
			if (sendSession == null) {
				sendSession = connect().createSession(false, Session.AUTO_ACKNOWLEDGE)
			}
			def destination = topic ? new ActiveMQTopic(name) : new ActiveMQQueue(name)
			def producer = sendSession.createProducer(destination)
			producer.send(sendSession.createTextMessage(text?.toString()))
			producer.close()
		}
	}

	JmsSupport(GrailsHost host) {
		this.host = host
	}

	private Connection connect() {
		if (connection == null) {
			connection = new ActiveMQConnectionFactory(host.settings.brokerUrl).createConnection()
			connection.start()
		}
		connection
	}

	void enhance(Class serviceClass) {
		def support = this
		serviceClass.metaClass.sendQueueJMSMessage = { String queue, text -> support.sender.call(false, queue, text) }
		serviceClass.metaClass.sendPubSubJMSMessage = { String topic, text -> support.sender.call(true, topic, text) }
	}

	void start(List services) {
		services.findAll { service -> service.metaClass.hasProperty(service, 'expose') && 'jms' in service.expose }.each { service ->
			service.class.declaredMethods.findAll { it.isAnnotationPresent(Queue) }.each { method ->
				def session = connect().createSession(false, Session.AUTO_ACKNOWLEDGE)
				def consumer = session.createConsumer(new ActiveMQQueue(method.getAnnotation(Queue).name()))
				log.info("${service.class.simpleName}.${method.name} listens on ${method.getAnnotation(Queue).name()}")
				consumer.messageListener = { message ->
					try {
						host.withUnitOfWork { service."${method.name}"(((TextMessage) message).text) }
					} catch (Exception e) {
						log.error("Listener ${service.class.simpleName}.${method.name} failed", e)
					}
				} as MessageListener
			}
		}
	}

	void stop() {
		connection?.close()
	}
}
