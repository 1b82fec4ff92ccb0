/*
 * Creates and purges the JMS destinations of the current competition on the embedded broker:
 * the public topics and queues, and each participant's users.<name>.* queues. Purging keeps the
 * destinations, so connected agents stay subscribed.
 */
package edu.kit.iism.cdamarket

import org.apache.activemq.command.ActiveMQDestination
import org.apache.activemq.command.ActiveMQQueue
import org.apache.activemq.command.ActiveMQTopic

class JmsBrokerManagementService {

	boolean transactional = false

	def brokerService
	def idGeneratorService

	static final List PUBLIC_TOPICS = ['public.CompetitionAnnounce', 'public.Products', 'public.Quote', 'public.Trade', 'public.Orderbook']
	static final List PUBLIC_QUEUES = ['public.ShoutInputQueue', 'public.ClientAnnounce']
	static final List USER_QUEUES = ['Orderstatus', 'Cash', 'Depot', 'Forecast', 'error']

	List<ActiveMQDestination> getDestinations() {
		def destinations = PUBLIC_TOPICS.collect { new ActiveMQTopic(it) } + PUBLIC_QUEUES.collect { new ActiveMQQueue(it) }
		def competition = idGeneratorService.competition
		if (competition) {
			Person.findAllByCompetition(competition).each { person ->
				destinations.addAll(USER_QUEUES.collect { new ActiveMQQueue("users.${person.username}.${it}") })
			}
		}
		destinations
	}

	void initTopicsAndQueues() {
		getDestinations().each { brokerService.getDestination(it) }
		log.info("JMS topics and queues created")
	}

	void deleteTopicsAndQueues() {
		// The listeners' public input queues keep their messages, so agents of the next competition are heard.
		getDestinations().findAll { it.queue && !(it.physicalName in PUBLIC_QUEUES) }.each { brokerService.getDestination(it).purge() }
		log.info("JMS topics and queues purged")
	}
}
