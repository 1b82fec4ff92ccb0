/*
 * Publishes market events (competitions, products, quotes, trades, orderbooks) as XML strings to
 * fixed public JMS topics. Each send method rejects a missing argument with its own exception,
 * serialises the object to XML, hands it to sendToTopic and logs the payload. Competition and
 * product notifications can have their action overridden before serialisation. All publishing goes
 * through sendToTopic, which swallows send failures, so callers only see errors for missing input.
 */
package edu.kit.iism.cdamarket

import grails.converters.XML

class TopicManagementService {

	/**
	 * Grails runs these methods without a transaction.
	 */
	boolean transactional = false

	static pubSub = true

    def sendCompetitionNotification(Competition competition, ActionType actionType)
        throws CompetitionNotFoundException {
        if (!competition) {
            throw new CompetitionNotFoundException("Cannot send system notification for competition ${competition} to jms.")
        }
        def competitionNotification = competition.toCompetitionNotification()
        // A null actionType keeps the action the notification already carries.
        if (actionType) {
            competitionNotification.action = actionType
        }
        // The Grails XML converter renders the notification object as an XML string.
        String xmlString = competitionNotification as XML
        sendToTopic("public.CompetitionAnnounce", xmlString)
        log.info("Competition announcement sent: ${xmlString}")
		return null
    }
	
	def sendProductNotification(Product product, ActionType actionType)
		throws ProductNotFoundException {
		if (!product) {
			throw new ProductNotFoundException("Cannot send product notification for product ${product} to jms.")
		}
		def productNotification = product.toProductNotification()
		if (actionType) {
			productNotification.action = actionType
		}
		String xmlString = productNotification as XML
		sendToTopic("public.Products", xmlString)
		log.info("Product announcement sent: ${xmlString}")
		return null
	}

    /**
     * Quotes and trades are both TransactionLog records but use different serialisers and topics.
     */
    def sendQuoteNotification(TransactionLog quote) throws QuoteNotFoundException {
        if (!quote) {
            throw new QuoteNotFoundException("Cannot send quote ${quote} to jms.")
        }
        String xmlString = quote.toQuoteLogNotificationXml()
        sendToTopic("public.Quote", xmlString)
        log.info("Quote announcement sent: ${xmlString}")
		return null
    }

    def sendTradeNotification(TransactionLog trade) throws TradeNotFoundException {
        if (!trade) {
            throw new TradeNotFoundException("Cannot send quote ${trade} to jms.")
        }
        String xmlString = trade.toTradeLogNotificationXml()
        sendToTopic("public.Trade", xmlString)
        log.info("Trade announcement sent: ${xmlString}")
		return null
    }

	def sendOrderbookNotification(Orderbook orderbook) throws OrderbookException {
		if (!orderbook) {
			throw new OrderbookException("Cannot send Orderbook ${orderbook} to jms.")
		}
		String xmlString = orderbook.toOrderbookNotificationXml()
		sendToTopic("public.Orderbook", xmlString)
		log.info("Ordebook announcement sent: ${xmlString}")
		return null
	}
	
	def sendToTopic(topicName, Object object) {

        try {
			sendPubSubJMSMessage(topicName, object)
        } catch (Exception e) {
            log.error("Failed to send object '${object}' to topic ${topicName}.", e)
        }
		return null
    }
}
