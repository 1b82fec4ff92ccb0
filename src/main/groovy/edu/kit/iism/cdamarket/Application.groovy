/*
 * Starts the market: the app's own settings (data source, embedded ActiveMQ broker with the
 * SecurityPlugin, HTTP port) handed to the Grails host stand-in. Settings come from system
 * properties: cdamarket.port (8080), cdamarket.brokerUrl (tcp://localhost:61616),
 * cdamarket.dbUrl (in-memory H2); CompetitionControlService reads cdamarket.participantPassword
 * (secret).
 */
package edu.kit.iism.cdamarket

import edu.kit.iism.cdamarket.auth.SecurityPlugin
import grails.host.GrailsHost
import org.apache.activemq.broker.BrokerPlugin
import org.apache.activemq.broker.BrokerService

class Application {

	static BrokerService startBroker(String brokerUrl) {
		def broker = new BrokerService(brokerName: 'cdamarket', persistent: false, useJmx: false)
		broker.plugins = [new SecurityPlugin()] as BrokerPlugin[]
		broker.addConnector(brokerUrl)
		broker.start()
		broker
	}

	static GrailsHost start(Map settings) {
		def broker = settings.brokerUrl ? startBroker(settings.brokerUrl) : null
		new GrailsHost(
				packageName: 'edu.kit.iism.cdamarket',
				dataSource: [url: settings.dbUrl ?: 'jdbc:h2:mem:cdamarket;DB_CLOSE_DELAY=-1', driverClassName: 'org.h2.Driver',
						username: 'sa', password: '', dbCreate: 'create-drop'],
				beans: broker ? [brokerService: broker] : [:],
				brokerUrl: settings.brokerUrl,
				port: settings.port).start()
	}

	static void main(String[] args) {
		start(port: Integer.getInteger('cdamarket.port', 8080),
				brokerUrl: System.getProperty('cdamarket.brokerUrl', 'tcp://localhost:61616'),
				dbUrl: System.getProperty('cdamarket.dbUrl'))
		println 'cdamarket started'
	}
}
