/*
 * Records one cash movement for a person as a Grails domain object: the signed change, the
 * resulting balance and a flag marking the newest entry. The current competition is stamped on
 * insert, and the record can be turned into a notification object and rendered as XML.
 */
package edu.kit.iism.cdamarket

import edu.kit.iism.cdamarket.notification.CashPositionNotification

import grails.converters.XML

@grails.gorm.annotation.Entity
class CashPosition {

	/**
	 * Injected by Grails and kept out of persistence through transients; it may be null, hence the
	 * null-safe access in beforeInsert.
	 */
	def idGeneratorService
	
    static belongsTo = [person: Person]
		
	Competition competition
	Person person
	BigDecimal change
	BigDecimal balance
	String description
	Date dateCreated = new Date()
	Long transactionID
	Boolean latest = true
	
	static constraints = {
		competition(nullable: true)
		person(nullable: false)
		change(nullable: false, scale: 2)
		balance(nullable: false, scale: 2)
		description(nullable: true)
		dateCreated(nullable: false)
		transactionID(nullable: false)
		latest(nullable: false)
	}
	
	static mapping = {
		change column: 'relative_change'
	}
	
	static transients = ['idGeneratorService']
	
	/**
	 * GORM calls this before the first save; it overwrites any caller-set competition, leaving
	 * null when no service is present.
	 */
	def beforeInsert() {
		return this.competition = idGeneratorService?.competition
	}
	
	@Override
	public String toString() {
		return "${this.person}-${this.change}-${this.description}-${this.dateCreated}"
	}
	
	CashPositionNotification toCashPositionNotification() {
		def cashPositionNotification = new CashPositionNotification()
		cashPositionNotification.serverId = this.id
		cashPositionNotification.competitionId = competition?.id
		cashPositionNotification.competitionName = competition?.name
		cashPositionNotification.change = this.change
		cashPositionNotification.balance = this.balance
		cashPositionNotification.description = this.description
		// Sent as epoch milliseconds rather than a Date.
		cashPositionNotification.dateCreated = this.dateCreated.getTime()
		cashPositionNotification.transactionID = this.transactionID
		cashPositionNotification.latest = this.latest
		return cashPositionNotification
	}
	
	/**
	 * Creates a CashPositionNotification Object out of this DomainObject and converts it to an XML String.
	 * @return a XML representation of this CashPosition.
	 */
	String toCashPositionNotificationXml() {
		// The declared String return type coerces the converter, which renders the XML text.
		toCashPositionNotification() as XML
	}
}
