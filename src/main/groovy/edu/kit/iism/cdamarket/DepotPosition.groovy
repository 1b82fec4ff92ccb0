/*
 * Records one persisted change to a person's holding of a product, with the balance that results,
 * as a Grails domain object. Just before the first insert, the beforeInsert hook copies the
 * current competition from the injected id generator service, which the transients list keeps out
 * of persistence. The record can be flattened into a DepotPositionNotification of ids, names and
 * epoch-millisecond times, and that object can be rendered as XML.
 */
package edu.kit.iism.cdamarket

import edu.kit.iism.cdamarket.notification.DepotPositionNotification

import grails.converters.XML

@grails.gorm.annotation.Entity
class DepotPosition {
	def idGeneratorService
	
    /* properties */
    Competition competition
	Person person
    Integer change
    Integer balance
    String description
    Date dateCreated = new Date()
	Product product
	Long transactionID
	Boolean latest = true
	

    /* constraints */
    static constraints = {
        competition(nullable: true)
		person(nullable: false)
        change(nullable: false)
        balance(nullable: false)
        description(nullable: true)
        dateCreated(nullable: false)
		product(nullable: false)
		transactionID(nullable: false)
		latest(nullable: false)
    }
	
	static belongsTo = [person: Person, product: Product]

    /* mapping */
    static mapping = {
        change column: 'relative_change'
    }
	
	def beforeInsert() {
		// Safe navigation leaves competition null when no service is injected, which the nullable
		// constraint allows.
		competition = idGeneratorService?.competition
	}
	
	/* transient fields */
	static transients = [
		"idGeneratorService" ]
	
    @Override
    String toString() {
        "${person}-${product}-${change}-${description}-${dateCreated}"
    }

	/**
	 * Creates a instance of the {@link DepotPositionNotification} class holding
	 * all information of this depot position.
	 * 
	 * @return Data object holding details about the depot position
	 */
	public DepotPositionNotification toDepotPositionNotification() {

		def depotPositionNotification = new DepotPositionNotification()
		depotPositionNotification.serverId = id
		depotPositionNotification.competitionId = competition?.id
		depotPositionNotification.competitionName = competition?.name
		depotPositionNotification.productId = product?.id
		depotPositionNotification.productName = product?.name
		// Dates become epoch milliseconds; if the product or the date is missing, the value is
		// null.
		depotPositionNotification.productStartDateTime = product?.startDateTime?.getTime()
		depotPositionNotification.productEndDateTime = product?.endDateTime?.getTime()
		depotPositionNotification.change = change
		depotPositionNotification.balance = balance
		depotPositionNotification.description = description
		// No safe navigation is needed here, because dateCreated is set at construction and
		// constrained non-null.
		depotPositionNotification.dateCreated = dateCreated.getTime()
		depotPositionNotification.transactionID = transactionID
		depotPositionNotification.latest = latest
			
		return depotPositionNotification
	}

	/**
	 * Creates a XML representation of the notification object
	 * {@link DepotPositionNotification} created by the
	 * {@link #toDepotPositionNotification()} method.
	 *
	 * @return XML representation of the notification object
	 */
	public String toDepotPositionNotificationXml() {
		// The Grails XML converter is turned into its XML text when it is returned as the declared
		// String.
		return toDepotPositionNotification() as XML
	}

}
