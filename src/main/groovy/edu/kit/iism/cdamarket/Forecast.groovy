/*
 * A Grails domain record of a person's forecast value and the true value for a product at a given
 * competition time. Before each insert, its competition is taken from an injected service. It can
 * be turned into a ForecastNotification, either as an object or as XML.
 */
package edu.kit.iism.cdamarket

import edu.kit.iism.cdamarket.notification.ForecastNotification

import grails.converters.XML

@grails.gorm.annotation.Entity
class Forecast {
	
	static belongsTo = [
		person: Person,
		product: Product
	]
	
	static constraints = {
		competition nullable: true
		person nullable: false
		product nullable: false
		competitionTime nullable: false
		forecastValue nullable: false, scale: 2
		trueValue nullable: false, scale: 2
	}

	/**
	 * All three columns share one index name, which gives one composite index over person, product
	 * and competition time.
	 */
	static mapping = {
		person index: 'forecast_person_product_competition_time_idx'
		product index: 'forecast_person_product_competition_time_idx'
		competitionTime index: 'forecast_person_product_competition_time_idx'
	}

	/**
	 * The service is injected rather than stored, so it is excluded from persistence.
	 */
	static transients = [
		'idGeneratorService'
	]

	def idGeneratorService
	
	Competition competition
	Person person
	Product product
	
	Date competitionTime
	
	BigDecimal forecastValue
	BigDecimal trueValue
	
	
	def beforeInsert() {
		// This overwrites any competition the caller set. It stays null when the service is
		// absent, which the constraints allow.
		competition = idGeneratorService?.competition
	}
	
	
	/**
	 * Dates become epoch milliseconds through getTime(). trueValue is not copied into the
	 * notification.
	 */
	ForecastNotification toForecastNotification() {
		def forecastNotification = new ForecastNotification()

		forecastNotification.serverId = id

		forecastNotification.competitionId = competition?.id
		forecastNotification.competitionName = competition?.name

		forecastNotification.productId = product?.id
		forecastNotification.productName = product?.name

		forecastNotification.productStartDateTime = product?.startDateTime?.getTime()
		forecastNotification.productEndDateTime = product?.endDateTime?.getTime()

		forecastNotification.competitionTime = competitionTime?.getTime()

		forecastNotification.forecastValue = forecastValue

		return forecastNotification
	}
	
	String toForecastNotificationXml() {
		return this.toForecastNotification() as XML
	}
	
	String toString() {
		return "edu.kit.iism.cdamarket.Forecast : ${id}"
	}
}
