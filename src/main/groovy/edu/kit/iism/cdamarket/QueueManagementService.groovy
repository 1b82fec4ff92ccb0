/*
 * Consumes XML messages from two JMS queues and turns them into order actions or client readiness
 * flags for the current competition. A shout message is parsed, authenticated by username, API key
 * and competition, then routed by its action element to a create, update or delete handler. Each
 * handler validates its fields, calls the auction service and publishes the resulting order status
 * through the output service. OrderEntryException and DisabledException failures are echoed to a
 * per-user error queue, and other failures are only logged. Announce messages skip the enabled
 * check and mark the person ready.
 */
package edu.kit.iism.cdamarket

import grails.plugin.jms.Queue
import groovy.util.slurpersupport.GPathResult
import org.springframework.security.BadCredentialsException
import org.springframework.security.DisabledException

class QueueManagementService {

	def auctionService
	def queueOutputService
	def idGeneratorService
	/**
	 * Grails runs each public method of a service flagged this way inside a transaction.
	 */
	boolean transactional = true

	static expose = ['jms']

	/**
	 * Always returns null. A missing competition or an empty message throws out of the listener,
	 * because those checks sit before the try; every later failure is caught below.
	 */
	@Queue(name = 'public.ShoutInputQueue')
	def receiveShoutNotification(String xmlString) throws CompetitionNotFoundException, NullPointerException {
		log.debug("Received new shout:  $xmlString")

		def competition = idGeneratorService.competition
		if (!competition) {
			throw new CompetitionNotFoundException("Competition $competition not found while processing order $xmlString")
		}

		if (!xmlString) {
			throw new NullPointerException("Cannout process incoming shout $xmlString")
		}

		def xml = null

		try {
			xml = new XmlSlurper().parseText(xmlString)
			// Credentials are checked before the action is read. A BadCredentialsException is not
			// one of the two specially handled types, so it falls through to the generic catch and
			// is only logged, with no reply to the user.
			def person = checkAuthorization(competition, xml.username?.text(), xml.apikey?.text())

			// Action matching ignores case, so "create", "Create" and "CREATE" all choose the
			// create path.
			if (xml.action.text().equalsIgnoreCase('Create')) {
				processNewIncomingShout(competition, person, xml)
			} else if (xml.action.text().equalsIgnoreCase('Update')) {
				processShoutUpdate(competition, person, xml)
			} else if (xml.action.text().equalsIgnoreCase('Delete')) {
				processShoutDelete(competition, person, xml)
			} else {
				throw new OrderEntryException("Failed to process shout: Failed to process 'action' property $xml.action")
			}
		} catch (OrderEntryException e) {
			log.error("An error occurred while processing the incoming shout $xmlString: ${e.message}", e)
			try {
				// The reply goes to a queue built from the sender's username, e.g. "trader1" gives
				// users.trader1.error, and carries only the exception message.
				sendQueueJMSMessage("users.${xml.username?.text()}.error", e.message)
			} catch (Exception sendException) {
				log.error("Failed to send error message to queue users.${xml.username?.text()}.error", sendException)
			}
		} catch (DisabledException de) {
			log.error("A disabled user tried submit a shout: ${de.message}")
			try {
				sendQueueJMSMessage("users.${xml.username?.text()}.error", de.message)
			} catch (Exception sendException) {
				log.error("Failed to send error message to queue users.${xml.username?.text()}.error", sendException)
			}
		} catch (Exception ex) {
			log.error("Error creating new shout: $ex.message", ex)
		}
		return null
	}

	/**
	 * Competition:competition, 	Person:person, 	GPathResult(Slurper):xml
	 */
	private void processNewIncomingShout(Competition competition, Person person, GPathResult xml) throws OrderEntryException,
		MarketOrderException, ExecutionException, SettlementException, ShoutNotFoundException {
		def productId = xml.productId?.text()
		if (!productId) {
			throw new OrderEntryException("Failed to create new shout: Failed to retrieve product ${productId}.")
		}
		def product = Product.get(productId)
		if (!product) {
			throw new OrderEntryException("Failed to create new shout: No product found for productId: ${productId}")
		}

		// Both a missing and an empty element fail this truthiness check and are reported as
		// missing.
		String buySellIndicatorTemp = xml.buySellIndicator.text()
		if (!buySellIndicatorTemp) {
			throw new OrderEntryException("Failed to create new shout: Property 'buySellIndicator' missing.")
		}
		BuySellIndicator buySellIndicator = null
		try {
			// Coercion to the enum needs an exact constant name; an unknown value throws, is
			// swallowed, and leaves null for the check below.
			buySellIndicator = buySellIndicatorTemp as BuySellIndicator
		} catch (Exception e) {
		}
		if (!buySellIndicator) {
			throw new OrderEntryException("Failed to create new shout: Failed to parse buySellIndicator '$buySellIndicatorTemp'. Invalid value.")
		}

		def remainingQuantityTemp = xml.remainingQuantity?.text()
		if (remainingQuantityTemp == null) {
			throw new OrderEntryException("Failed to create new shout: Property 'remainingQuantity' missing.")
		}
		BigDecimal remainingQuantity = null
		try {
			// For example "12.50" becomes 12.50 and "0" becomes zero, which is allowed; "abc" or
			// empty text fails the coercion and is reported as a parse error.
			remainingQuantity = remainingQuantityTemp as BigDecimal
		} catch (Exception e) {
		}
		if (remainingQuantity == null) {//zero is accepted.
			throw new OrderEntryException("Failed to create new shout: Failed to parse remainingQuantity '$remainingQuantityTemp'. Invalid value.")
		}

		def orderTypeTemp = xml.orderType?.text()
		if (orderTypeTemp == null) {
			throw new OrderEntryException("Failed to create new shout: Property 'orderType' missing.")
		}
		OrderType orderType = null
		try {
			orderType = orderTypeTemp as OrderType
		} catch (Exception e) {
		}
		if (orderType == null) {
			throw new OrderEntryException("Failed to create new shout: Failed to parse orderType '$orderTypeTemp'. Invalid value.")
		}

		// A limit price is read only for LIMIT orders; for any other order type the shout is
		// stored with a null limit price.
		BigDecimal limitPrice = null
		if (orderType == OrderType.LIMIT) {
			def limitPriceTemp = xml.limitPrice?.text()
			if (limitPriceTemp == null) {
				throw new OrderEntryException("Failed to create new shout: Property 'limitPrice' missing.")
			}
			try {
				limitPrice = limitPriceTemp as BigDecimal
			} catch (Exception e) {
			}
			if (limitPrice == null) {
				throw new OrderEntryException("Failed to create new shout: Failed to parse limitPrice '$limitPriceTemp'. Invalid value.")
			}
		}

		def shoutInstance = new Shout()

		shoutInstance.person = person
		shoutInstance.competition = competition
		shoutInstance.product = product
		shoutInstance.buySellIndicator = buySellIndicator
		shoutInstance.remainingQuantity = remainingQuantity
		shoutInstance.limitPrice = limitPrice
		shoutInstance.orderType = orderType

		// The status published is the one on the instance returned by the auction service, not on
		// the locally built object.
		def createdShoutInstance = auctionService.addShout(shoutInstance)
		queueOutputService.sendOrderstatus(createdShoutInstance)

		// Detaches the local instance so that later session flushes do not persist changes to it.
		shoutInstance.discard()
	}

	private void processShoutUpdate(Competition competition, Person person, GPathResult xml) throws OrderUpdateException,
		MarketOrderException, ExecutionException, SettlementException, ShoutNotFoundException {
		def shoutId = xml.shoutID?.text()
		if (!shoutId) {
			throw new OrderUpdateException("Failed to update shout: No shout id found: ${shoutId}.")
		}
		def shoutInstance = Shout.get(shoutId)
		// A shout that does not exist and one owned by someone else give the same message.
		if (!shoutInstance || !isOwnedBy(shoutInstance, person)) {
			throw new OrderUpdateException("Failed to update shout: No shout found for id: ${shoutId}")
		}

		def remainingQuantityTemp = xml.remainingQuantity?.text()
		if (remainingQuantityTemp == null) {
			throw new OrderUpdateException("Failed to update shout: Property 'remainingQuantity' missing.")
		}
		BigDecimal remainingQuantity = null
		try {
			remainingQuantity = remainingQuantityTemp as BigDecimal
		} catch (Exception e) {
		}
		if (remainingQuantity == null) {//zero is accepted.
			throw new OrderUpdateException("Failed to update shout: Failed to parse remainingQuantity '$remainingQuantityTemp'. Invalid value.")
		}

		def orderTypeTemp = xml.orderType?.text()
		if (orderTypeTemp == null) {
			throw new OrderUpdateException("Failed to update shout: Property 'orderType' missing.")
		}
		OrderType orderType = null
		try {
			orderType = orderTypeTemp as OrderType
		} catch (Exception e) {
		}
		if (orderType == null) {
			throw new OrderUpdateException("Failed to update shout: Failed to parse orderType '$orderTypeTemp'. Invalid value.")
		}

		// Only quantity, order type and limit price can change; product and buy/sell side keep
		// their stored values. Switching to a non-LIMIT type overwrites any earlier limit price
		// with null.
		BigDecimal limitPrice = null
		if (orderType == OrderType.LIMIT) {
			def limitPriceTemp = xml.limitPrice?.text()
			if (limitPriceTemp == null) {
				throw new OrderUpdateException("Failed to update shout: Property 'limitPrice' missing.")
			}
			try {
				limitPrice = limitPriceTemp as BigDecimal
			} catch (Exception e) {
			}
			if (limitPrice == null) {
				throw new OrderUpdateException("Failed to update shout: Failed to parse limitPrice '$limitPriceTemp'. Invalid value.")
			}
		}

		shoutInstance.remainingQuantity = remainingQuantity
		shoutInstance.limitPrice = limitPrice
		shoutInstance.orderType = orderType

		def updatedShoutInstance = auctionService.editShout(shoutInstance)
		queueOutputService.sendOrderstatus(updatedShoutInstance)

		shoutInstance.discard()
	}

	private void processShoutDelete(Competition competition, Person person, GPathResult xml) throws OrderDeleteException,
		MarketOrderException, ExecutionException, SettlementException, ShoutNotFoundException {
		def shoutId = xml.shoutID?.text()
		if (!shoutId) {
			throw new OrderDeleteException("Failed to delete shout: No shout id found: ${shoutId}.")
		}
		def shoutInstance = Shout.get(shoutId)
		if (!shoutInstance || !isOwnedBy(shoutInstance, person)) {
			throw new OrderDeleteException("Failed to delete shout: No shout found for id: ${shoutId}")
		}

		// Deletion is delegated to the auction service, and the status of the instance it returns
		// is published as for create and update.
		def invalidatedShoutInstance = auctionService.deleteShout(shoutInstance)
		queueOutputService.sendOrderstatus(invalidatedShoutInstance)

		shoutInstance.discard()
	}

	private boolean isOwnedBy(Shout shoutInstance, Person person) {
		// Compares ids rather than object identity, so a person loaded separately from the shout's
		// owner still matches; a null person or a shout without an owner never matches.
		return person != null && shoutInstance.person != null && shoutInstance.person.id == person.id
	}

	/**
	 * Listener for client announcements; always returns null. A missing competition throws, and
	 * all later failures, including bad credentials and a failed save, are only logged.
	 */
	@Queue(name = 'public.ClientAnnounce')
	def receiveClientAnnounce(xmlString) throws CompetitionNotFoundException {
		def competition = idGeneratorService.competition
		if (!competition) {
			throw new CompetitionNotFoundException("Competition $competition not found while processing order $xmlString")
		}

		try {
			def xml = new XmlSlurper().parseText(xmlString)
			def person = checkAuthorizationIgnoreEnabled(competition, xml.username?.text(), xml.apikey?.text())
			// The person is marked ready whether or not the account is enabled, and is flushed at
			// once so the flag is visible to other sessions.
			person?.ready = true
			if (!person?.save(flush: true)) {
				throw new PersonEnableException("Failed to enable person $person: ${person.errors}")
			}
		} catch (Exception e) {
			log.error("Error processing client notificiation $xmlString", e)
		}
		return null
	}

	/**
	 * Checks a user's credentials (including account enabled status)
	 * @param competition
	 * @param userName
	 * @param apiKey
	 * @return the user's Person instance, unless there is an error
	 * @throws DisabledException if the user's account is not enabled
	 * @throws BadCredentialsException if the user is not found or the apiKey doesn't authorize the user
	 */
	private Person checkAuthorization(Competition competition, String userName, String apiKey)
		throws DisabledException, BadCredentialsException {
		// Empty strings fail this truthiness check the same way as null.
		if (!userName || !apiKey) {
			throw new BadCredentialsException("Cannot authorize user $userName: Name or apiKey was null.")
		}
		// The lookup is scoped to the competition, so the same username and key in another
		// competition do not match; uniqueResult expects at most one row.
		def person = Person.withCriteria(uniqueResult: true) {
			eq('username', userName)
			eq('apiKey', apiKey)
			eq('competition', competition)
		}
		if (person) {
			// A disabled account is reported separately from wrong credentials, which lets the
			// shout listener send it back to the user.
			if (person.enabled) {
				return person
			} else {
				throw new DisabledException("Cannot authorize user ${userName}: Account disabled.")
			}
		} else {
			throw new BadCredentialsException("Cannot authorize user ${userName}: Wrong or missing username or apiKey")
		}
	}

	/**
	 * Checks a user's credentials (not including account enabled status)
	 * @param competition
	 * @param userName
	 * @param apiKey
	 * @return the user's Person instance, unless there is an error
	 * @throws BadCredentialsException if the user is not found or the apiKey doesn't authorize the user
	 */
	private Person checkAuthorizationIgnoreEnabled(Competition competition, String userName, String apiKey) throws BadCredentialsException {
		// Same lookup as checkAuthorization but any found person is returned, so disabled accounts
		// can still announce themselves.
		if (!userName || !apiKey) {
			throw new BadCredentialsException("Cannot authorize user $userName: Name or apiKey was null.")
		}
		def person = Person.withCriteria(uniqueResult: true) {
			eq('username', userName)
			eq('apiKey', apiKey)
			eq('competition', competition)
		}
		if (person) {
			return person
		} else {
			throw new BadCredentialsException("Cannot authorize user ${userName}: Wrong or missing username or apiKey")
		}
	}
}
