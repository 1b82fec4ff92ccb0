/*
 * Manages the timeslot products of a competition in the database, using each product's enabled and
 * current flags and its serialNumber order. initProducts creates one product per timeslot, with
 * the first marked current. openInitialProducts then enables the opening window and announces the
 * start time. Each shiftProducts run slides that window by one slot, moves the current flag, sends
 * forecasts and balances the product that just closed. These steps must run in that order, because
 * each one reads the flags the previous one left behind. When no enabled product remains, the
 * competition is stopped and marked finished.
 */
package edu.kit.iism.cdamarket

import groovy.time.TimeDuration

import java.text.SimpleDateFormat

class ProductManagementService {

    /**
     * Grails convention flag that runs this service's public methods inside a transaction.
     */
    boolean transactional = true
    /**
     * Collaborators injected by Grails by property name; they send notifications and forecasts,
     * balance closed products, supply the active competition and control the scheduler trigger.
     */
    def topicManagementService
    def balancingPowerService
    def queueOutputService
    def idGeneratorService
    def quartzScheduler

    static final def DATE_FORMAT = new SimpleDateFormat("dd.MM.yy-HH:mm:ss:SSS")
    /**
     * Day.month hour:minute pattern, used only to build product names from a slot's start time.
     */
    static final def SHORT_DATE_FORMAT = new SimpleDateFormat("dd.MM HH:mm")

    /**
     * Set on each initProducts call from that competition's timeslotLength.
     */
    private TimeDuration slotDuration
    private TimeDuration slotDistance

    List<Product> initProducts(Competition competition) {

        // Groovy truth: a null competition fails here, before any product is deleted.
        if (!competition) {
            throw new CompetitionNotFoundException("Could not create new product, corresponding competition was ${competition}.")
        }

        // Get current products for the competition and delete them
        def productList = Product.findAllByCompetition(competition)
        productList?.each { product_instance ->
            product_instance.delete()
        }
        productList = []

        // The length is treated as minutes, and the duration is one second short of it: with
        // timeslotLength 60 this gives 59 min 59 s, so a slot starting at 10:00:00 ends at
        // 10:59:59.
        slotDuration = new TimeDuration(0, competition.timeslotLength - 1, 59, 0)

        // This is the gap between consecutive slot starts, one full timeslot, so slots neither
        // overlap nor leave gaps.
        slotDistance = new TimeDuration(0, competition.timeslotLength, 0, 0)

        def calendar = new GregorianCalendar()
        calendar.setTime(competition.simulationStartTime)
        // Truncates the simulation start to the full hour, for example 10:17:42.123 becomes
        // 10:00:00.000, so every slot begins on an hour boundary.
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)

        Date startTime = calendar.getTime()
        Date endTime = slotDuration + startTime

        Boolean createNextTimeslot = Boolean.TRUE

        // Serial numbers run from 1 to timeslotsOverall, and only serial 1 starts as current; all
        // products start disabled until openInitialProducts enables the window.
        for (long i in 1..competition.timeslotsOverall) {
            def product_instance = new Product(
                    name: "Product ${SHORT_DATE_FORMAT.format(startTime)}",
                    serialNumber: i,
                    startDateTime: startTime,
                    endDateTime: endTime,
                    enabled: false,
                    current: i == 1 ? Boolean.TRUE : Boolean.FALSE
            )
            // Grails save returns null when validation fails, so an invalid product aborts
            // initialization instead of leaving a gap in the series.
            if (!product_instance.save()) {
                throw new ProductCreationException("Failed to create product ${product_instance}: ${product_instance?.errors}")
            }

            // Both bounds move by one slotDistance: with 60-minute slots, 10:00–10:59:59 becomes
            // 11:00–11:59:59.
            startTime = slotDistance + startTime
            endTime = slotDistance + endTime

            if (log.isInfoEnabled()) {
                log.info("New timeslot '${product_instance}' created during timeslot initialization.")
            }
            productList.add(product_instance)
        }

        // Returns the newly created products.
        productList
    }

    def openInitialProducts(Competition competition) {

        if (!competition) {
            throw new CompetitionNotFoundException("Could not open initial products, corresponding competition was ${competition}.")
        }

        // Get current products for the competition
        def productList = getAllProducts(competition)

        if (!productList) {
            throw new OpenInitialProductsException("Could not open initial products: ${productList?.size()} found.")
        }

        // The current product is the one flagged by initProducts (serial 1); its start becomes the
        // opening competition time.
        def currentProduct = getCurrentProduct(competition)

        if (!currentProduct) {
            throw new NoCurrentProductException("Cannot open initial products for competition ${competition}: No current product found.")
        }

        // Enable all products that correspond to the active window
        // in the beginning of the auction.

        productList.eachWithIndex { product, i ->

            if (i >= competition.deactivateTimeslotsAhead && i < competition.deactivateTimeslotsAhead + competition.timeslotsOpen) {
                // getAllProducts sorts by serial ascending, so the index selects a window: with
                // deactivateTimeslotsAhead 1 and timeslotsOpen 3, indexes 1 to 3 (serials 2 to 4)
                // are enabled and announced as Started.
                product.enabled = true
                if (!product.save()) {
                    throw new OpenInitialProductsException("Could enable product '${product}': ${product?.errors}")
                }
                topicManagementService.sendProductNotification(product, ActionType.Started)
                log.info("Product opened: ${product}")
            }

        }

        // Forecasts are looked up by this time, so it must be set before sendProductForecasts
        // runs.
        competition.currentCompetitionTime = currentProduct.startDateTime
        competition.save()
        topicManagementService.sendCompetitionNotification(competition, ActionType.TimeAdvanced)
        log.info("New competition time announced: ${currentProduct.startDateTime}")

        log.debug("Trying to send out new forecasts...")
        this.sendProductForecasts(competition)
    }

    /**
     * shifts the products of the competition provided by the id generator service
     */
    def shiftProducts() {
        // Entry point without arguments that takes the competition from idGeneratorService and
        // logs every failure, so no exception reaches the caller.
        try {
            def competition = idGeneratorService.competition
            if (!competition) {
                throw new CompetitionNotFoundException("Could not shift products for competition ${competition}.")
            }

            this.shiftProducts(competition)
        } catch (Exception e) {
            log.error("Error shifting products ${e.message}: ${e.cause}", e)
        }
    }

    def shiftProducts(Competition competition) {

        log.debug("Product shift started")

        try {
            log.debug("Trying to activate new product...")
            // Activation runs before deactivation so the window keeps its size. If the oldest
            // product were disabled first while it was the only enabled one, activateNewProduct
            // would find nothing enabled and wrongly end the competition.
            activateNewProduct(competition)

            log.debug("Trying to deactivate old product...")
            // The closed product is kept so balancingPowerService can bill its demand after the
            // flags and forecasts have been updated.
            def oldestProduct = deactivateOldestProduct(competition)

            log.debug("Trying to advance 'current' product market...")
            advanceCurrentProduct(competition)

            log.debug("Trying to send out new forecasts...")
            sendProductForecasts(competition)

            log.debug("Calculating and billing balancing power demand for deactivated product")
            balancingPowerService.balance(oldestProduct)

        } catch (NoActiveProductException nape) {
            // Reached once every product has been disabled; activation past the last slot returns
            // null, so the window shrinks by one per shift until it is empty.
            log.error("No active products found -> Competition end reached.")
            topicManagementService.sendCompetitionNotification(competition, ActionType.Stopped)
            log.debug("Competition stop announced...")

            // Pause Quartz scheduler
            quartzScheduler.pauseTrigger('mySimpleTrigger', 'mySimpleTriggerGroup')
            log.debug("Quartz scheduler stopped...")

            // Disable all participants
            Person.findAllByCompetition(competition)?.each { person ->
                person.enabled = false
                // Flushed per person so the disabled state is written before the competition
                // update below.
                person.save(flush: true)
            }
            log.debug("Participants disabled...")

            // A bulk HQL update with positional parameters; it writes the database row directly
            // rather than through the competition object.
            Competition.executeUpdate("update Competition c set c.enabled=false, competitionStatus=?0 where c.id=?1",[CompetitionStatus.Finished, competition.id])
            log.debug("Competition status updated...")

        } catch (Exception e) {
            // Any other failure is only logged, so steps already saved with flush, such as an
            // enabled or disabled product, are left as they are.
            log.error("Error shifting products ${e.message}: ${e.cause}", e)
        }

        log.debug("Product shift completed")
    }

    /**
     * moves the current flag to the succeeding product and updates the competition time; if there is no succeeding product, do nothing
     * @param competition
     */
    def advanceCurrentProduct( Competition competition ) {

        if (!competition)
            throw new CompetitionNotFoundException("Could not advance current product for competition ${competition}.")

        def currentProduct = getCurrentProduct(competition)
        if (!currentProduct)
            throw new ProductShiftException("Cannot advance current product for competition ${competition}: No current product found.")

        // When next() returns nothing, the current flag stays on the last product and the
        // competition time does not change.
        def newCurrentProduct = currentProduct.next()

        if (newCurrentProduct)
        {
            // disable current flag; do only if there is a succeeding product
            currentProduct.current = Boolean.FALSE
            // The old flag is cleared and flushed before the new one is set, so
            // findByCompetitionAndCurrent never sees two current products.
            if (!currentProduct.save(flush: true))
                throw new ProductShiftException("Failed to update current property for (old) current product ${currentProduct}: ${currentProduct?.errors}")
            log.debug("Product ${currentProduct} no longer current product")

            // enable current flag on succeeding product
            newCurrentProduct.current = Boolean.TRUE
            if (!newCurrentProduct.save(flush: true))
                throw new ProductShiftException("Failed to update current property for (new) current product ${newCurrentProduct}: ${newCurrentProduct?.errors}")
            log.debug("Product ${newCurrentProduct} now current product")

            // Update competition time
            competition.currentCompetitionTime = newCurrentProduct.startDateTime
            competition.save()
            topicManagementService.sendCompetitionNotification(competition, ActionType.TimeAdvanced)
            log.info("New competition time: ${newCurrentProduct.startDateTime}")
        }
    }

    /**
     * disables the oldest enabled product of the competition
     * @param competition
     */
    Product deactivateOldestProduct(Competition competition) {
        if (!competition)
            throw new CompetitionNotFoundException("Could not deactivate oldest product, corresponding competition was ${competition}.")

        // findBy returns the first match of the ascending sort, which is the enabled product with
        // the lowest serial number.
        def oldestProduct = Product.findByCompetitionAndEnabled(competition, true, [sort: 'serialNumber', order: 'asc'])
        if (!oldestProduct)
            throw new NoActiveProductException("Could not deactivate oldest product. No active products found for competition ${competition}")

        oldestProduct = switchProductEnabled(competition, oldestProduct, false)
        if (log.isInfoEnabled()) {
            log.info("Product '${oldestProduct}' disabled")
        }
        oldestProduct
    }

    /**
     * enables the product following the newest enabled product of the competition
     * @param competition
     */
    Product activateNewProduct(Competition competition) {
        if (!competition)
            throw new CompetitionNotFoundException("Could not activate new product, corresponding competition was ${competition}.")


        // A descending sort makes findBy return the enabled product with the highest serial, the
        // upper edge of the open window.
        def newestProduct = Product.findByCompetitionAndEnabled(competition, true, [sort: 'serialNumber', order: 'desc'])
        if (!newestProduct)
            throw new NoActiveProductException("Could not activate new products. No currently active products found for competition ${competition}")

        def productToEnable = newestProduct.next()
        if (productToEnable) {
            if (log.isInfoEnabled()) {
                log.info("Product '${productToEnable}' enabled")
            }
            return switchProductEnabled(competition, productToEnable, true)
        } else {
            if (log.isInfoEnabled()) {
                log.info("No product after '${newestProduct}' found to enable...")
            }
            return null
        }

    }

    Product switchProductEnabled(Competition competition, Product product, Boolean enable)
    {
        if (!competition)
            throw new CompetitionNotFoundException("Could not deactivate product, corresponding competition was ${competition}.")

        if (!product)
            throw new ProductNotFoundException("Could not deactivate product '${product}'")

        // A null enable becomes false, and the notification below then reports Stopped.
        product.enabled = enable ? enable : Boolean.FALSE
        if (!product.save(flush: true)) {
            throw new ProductEnableDisableException("Failed to set product.enabled to ${enable} for ${product}: ${product?.errors}")
        }

        topicManagementService.sendProductNotification(product, enable ? ActionType.Started : ActionType.Stopped)
        return product
    }

    List<Product> getAllProducts(Competition competition) {
        if (!competition)
            throw new CompetitionNotFoundException("Could not retrieve products for competition ${competition}")

        // The ascending serial order is what openInitialProducts relies on to map list indexes to
        // slots.
        return Product.findAllByCompetition(competition, [sort: 'serialNumber', order: 'asc'])
    }

    List<Product> getOpenProducts(Competition competition) {
        getOpenProducts(competition, null)
    }


    List<Product> getOpenProducts(Competition competition, Integer maxEntries) {
        if (!competition)
            throw new CompetitionNotFoundException("Could not retrieve open products for competition ${competition}")

        return Product.withCriteria {
            eq('competition', competition)
            eq('enabled', true)
            if (maxEntries) {
                // Groovy truth means both null and 0 skip the limit: maxEntries 0 returns all open
                // products, while 2 returns the two lowest serials.
                maxResults(maxEntries)
            }
            order('serialNumber', 'asc')
        }
    }

    Product getCurrentProduct(Competition competition) {
        if (!competition)
            throw new CompetitionNotFoundException("Could not retrieve current product for competition ${competition}")

        // Returns null when no product is flagged; callers throw their own exceptions in that
        // case.
        return Product.findByCompetitionAndCurrent(competition, true)
    }

    /**
     * sends out the forecasts for the current product of the competition
     * @param competition
     */
    void sendProductForecasts(Competition competition) {

        if (!competition)
            throw new CompetitionNotFoundException("Could not send out product forecasts for for competition ${competition}")

        // Only forecasts whose competitionTime equals the current product's start are sent, so
        // this must run after the current flag and the competition time have been advanced.
        def currentProduct = this.getCurrentProduct(competition)
        if (!currentProduct)
            throw new NoCurrentProductException("Could not send out product forecasts for for competition ${competition}. No current product found.")

        // Send forecasts for the current time slot
        Forecast.findAllByCompetitionAndCompetitionTime(competition, currentProduct.startDateTime)?.each{ forecast ->
            queueOutputService.sendForecast(forecast)
        }

    }


}
