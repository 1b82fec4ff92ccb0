/*
 * Quartz job that shifts competition time through the product management service, then flushes and
 * clears the Hibernate session and the Grails property cache.
 */
package edu.kit.iism.cdamarket

import org.codehaus.groovy.grails.plugins.DomainClassGrailsPlugin
import org.hibernate.FlushMode

class TimeShiftJob {

	/**
	 * This field defines the trigger,
	 * i.e. it defines the trigger and how often the job gets executed:
	 * 'simple' is configured by the following line
	 * 'name' of trigger, 'group' of trigger
	 */
	static triggers = {
		simple name: 'mySimpleTrigger', group: 'mySimpleTriggerGroup'
	}

	/**
	 * Runs never overlap, so two time shifts cannot interleave.
	 */
	static concurrent = false

	/*
	 * Injection of service for time shifting
	 */
	def productManagementService
	def sessionFactory
	def propertyInstanceMap = DomainClassGrailsPlugin.PROPERTY_INSTANCE_MAP

	def execute() {
		def session = sessionFactory.currentSession
		session.setFlushMode(FlushMode.AUTO)
		if (log.isDebugEnabled()) {
			log.debug("Hibernate Session bound to Job thread")
		}
		if (log.isInfoEnabled()) {
			log.info("${new Date()}: Shifting competition time...")
		}
		productManagementService.shiftProducts()
		// Writes pending changes before the session is cleared, so they are not lost.
		session.flush()
		session.clear()
		// Clearing this thread-bound cache along with the session keeps memory from growing from
		// run to run.
		propertyInstanceMap.get().clear()
	}
}
