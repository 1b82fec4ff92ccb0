/*
 * Grails domain class for a product that belongs to a competition and holds order books, depot
 * positions, forecasts and shouts. Before the first save it takes its competition from the
 * injected id generator service. After an update that leaves it disabled, it marks its
 * still-current shouts as outdated. Products of one competition form a chain by serial number,
 * which next and previous walk one step at a time. It also copies its fields into a notification
 * object, which can be rendered as XML.
 */
package edu.kit.iism.cdamarket

import edu.kit.iism.cdamarket.notification.ProductNotification

import grails.converters.XML

/**
 * Domain class for product model.
 *
 */
@grails.gorm.annotation.Entity
class Product {

    /**
     * Many to one relation to the competition class
     */
    Competition competition

    /**
     * The name of the product
     */
    String name

    /**
     * Indicator if product is enabled or not
     */
    Boolean enabled = false

    /**
     * Starting time of the product
     */
    Date startDateTime = new Date()

    /**
     * End time of the product
     */
    Date endDateTime = new Date()

    /**
     * Seriel number of the products
     */
    Long serialNumber

    /**
     * Indicator if poduct is current or not
     */
    Boolean current = false

    /**
     * Orderbooks of the product
     */
    SortedSet orderbooks

    /**
     * id generator service
     */
    def idGeneratorService

    /**
     * Transient parameter list
     */
    static transients = ["idGeneratorService"]

	/**
	 * One to many relation to other domain classes
	 */
    static hasMany = [
			depotPositions : DepotPosition,
			forecasts : Forecast,
			shouts : Shout, 
			orderbooks : Orderbook
	]

    /**
     * Custom methods injected in create operations
     */
    def beforeInsert() {
        // This overwrites any competition set before saving; with no service injected, the safe
        // navigation leaves competition null, which the constraints allow.
        competition =  idGeneratorService?.competition
    }

    /**
     * Custom methods injected in update operations
     */
    def afterUpdate() {
        // Delete / outdate all shouts of this product
        if(!enabled){
            // Only shouts not yet outdated are fetched, so shouts that were outdated earlier keep
            // their existing reason code.
            def results = Shout.findAllByProductAndOutdated(this, false)

            // each returns the list it walked, so the hook returns the changed shouts.
            return results.each {
                it.setOutdated(true)
                // The reason code records that the system, not a trader, removed the shout.
                it.setModReasonCode(ModReasonCode.DELETIONBYSYSTEM)
            }
        }
        // Enabled products leave their shouts untouched.
        return null
    }

    /**
     * Constraints
     */
    static constraints = {
        competition(nullable:true)
        name(nullable:false, blank:false)
        startDateTime(nullable:false)
        endDateTime(nullable:false)
        current(nullable:true)
        serialNumber(nullable:false)
    }

	/**
	 * Convert product to a string
	 * @return product string
	 */
    @Override
    String toString() {
        name
    }

    /**
     * Get next entry of product
     * @return next entry of product
     */
    Product next(){
        if (competition){
            // Neighbours are found by serial number within the same competition: serial 5 looks up
            // 6, and the result is null if there is no such product.
            Product.findByCompetitionAndSerialNumber(competition ,serialNumber + 1L)
        } else{
            // Products without a competition form their own sequence, found through an explicit
            // is-null query.
            Product.findByCompetitionIsNullAndSerialNumber(serialNumber + 1L)
        }
    }

    /**
     * Get previous entry of product
     * @return previous entry of product
     */
    Product previous(){
        if (competition){
            // Mirrors next: serial 5 looks up 4 in the same competition.
            Product.findByCompetitionAndSerialNumber(competition ,serialNumber - 1L)
        } else{
            Product.findByCompetitionIsNullAndSerialNumber(serialNumber - 1L)
        }
    }

    /*--------------------------- Supply methods ----------------------------------------*/

    /**
     * Transform the data of this object to a product notification object
     * @return product notification object
     */
    ProductNotification toProductNotification() {
        def productNotification = new ProductNotification()

        // The database id is sent as serverId; both competition fields are null when there is no
        // competition.
        productNotification.serverId        = this.id
        productNotification.competitionId   = this.competition?.id
        productNotification.competitionName = this.competition?.name
        productNotification.name            = this.name
        productNotification.enabled         = this.enabled
        // Dates are sent as epoch milliseconds from getTime.
        productNotification.startDateTime   = this.startDateTime.getTime()
        productNotification.endDateTime     = this.endDateTime.getTime()
        productNotification.serialNumber    = this.serialNumber
        productNotification.current         = this.current

        // Return productNotification
        productNotification
    }

    /**
     * Transform the data of this object to a product notification object and return the XML file
     * @return product notification xml file
     */
    String toProductNotificationXml() {
        // Return product notification in xml format
        toProductNotification() as XML
    }
}
