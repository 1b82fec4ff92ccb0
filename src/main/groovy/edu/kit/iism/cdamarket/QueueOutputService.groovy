/*
 * Publishes per-user notifications as XML to JMS queues named after the owning person's username.
 * Each send method rejects a missing argument with its own not-found exception. Otherwise it
 * builds the XML and passes it to sendToQueue, which logs delivery failures instead of rethrowing
 * them.
 */
package edu.kit.iism.cdamarket

class QueueOutputService {
	//--------------------------------------------------
	// Attributes
	boolean transactional = false
	
	//--------------------------------------------------
	// Methods
	def sendOrderstatus(Shout shout ) throws ShoutNotFoundException {
		// Groovy truth makes a null shout fail here; the queue name is
		// users.<username>.Orderstatus.
		if ( shout ) {
			sendToQueue("users.${shout.person.username}.Orderstatus", shout.toShoutNotificationXml() )
		} else {
			throw new ShoutNotFoundException("Cannot send shout '${shout}' to jms.")
		}
	}
	
	def sendCash(CashPosition cashPosition ) throws CashPositionNotFoundException {
		if ( cashPosition ) {
			sendToQueue("users.${cashPosition.person.username}.Cash", cashPosition.toCashPositionNotificationXml() )
		} else {
			throw new CashPositionNotFoundException("Cannot send cashPosition ${cashPosition} to jms.")
		}
	}
	
	def sendDepot(DepotPosition depotPosition ) throws DepotPositionNotFoundException {
		if ( depotPosition ) {
			sendToQueue("users.${depotPosition.person.username}.Depot", depotPosition.toDepotPositionNotificationXml() )
		} else {
			throw new DepotPositionNotFoundException("Cannot send depotPosition ${depotPosition} to jms.")
		}
	}
	
	def sendForecast(Forecast forecast ) throws ForecastNotFoundException {
		if ( forecast ) {
			sendToQueue("users.${forecast.person.username}.Forecast", forecast.toForecastNotificationXml() )
		} else {
			throw new ForecastNotFoundException("Cannot send forecast ${forecast} to jms.")
		}
	}

	/**
	 * Sends a message containing a notification for the given object (formatted as XML) to the given jms queue.
	 * Failures are logged, not rethrown.
	 * @param queueName name of the target queue
	 * @param object the message content
	 */
	def sendToQueue(queueName, object ) {
		// Exceptions from sending stop here, so callers of the send methods cannot tell whether
		// delivery succeeded.
		try {
			sendQueueJMSMessage(queueName, object)
		} catch (Exception e) {
			log.error("Failed to send '${object}' to queue ${queueName}. ", e)
		}
		return null
	}
}
