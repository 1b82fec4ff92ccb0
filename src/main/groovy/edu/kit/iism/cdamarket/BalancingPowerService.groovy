/*
 * Settles one product by comparing, for every enabled person, the forecast true value with the
 * balance of their latest depot position in that product. Each mismatch is charged as balancing power: a new cash
 * position books the cost against the running cash balance, and a new depot position books the
 * depot down to zero. The person's previous cash and depot positions are flagged as no longer
 * latest before the new ones are saved, so each person keeps a chain of positions with one current
 * end. Each new position is passed to queueOutputService only after it has been saved.
 */
package edu.kit.iism.cdamarket

/**
 * Service for balancing the power of a commodity
 */
class BalancingPowerService {

    /**
     * Injected by Grails by name; it receives each newly saved cash and depot position.
     */
    def queueOutputService

    /**
     * Asks Grails to run this service's methods inside a transaction.
     */
    boolean transactional = true

    /**
     * Balance the power of all persons using the given product.
     *
     * Workflow:
     * 1. Find maximum price for the product
     * 2. Get all enabled persons from database
     * 3. For each person:
     * 3.1 Get current forecast for product
     * 3.2 Get current depot balance
     * 3.3 If forecast<>depot; calculate charges
     * 3.4 Create new Cash-position to balance user account
     * 3.5 Create new depot-position to close the depot
     *
     * @param product product to balance power of
     * @return always null
     * @throws SettlementException if a new cash or depot position cannot be saved
     */
    def balance(Product product) {

        //get max price paid for the product
        TransactionLog maxProductPrice = TransactionLog.withCriteria(uniqueResult: true) {
            maxResults(1)
            eq('product', product)
            order('price', 'desc')
        }
        // Without any recorded trade of the product there is no reference price, so nobody is
        // balanced, even persons whose forecast and depot differ.
        if (!maxProductPrice) {
            return null
        }

        //get all currently enabled persons
        def enabledPersons = Person.withCriteria {
            eq('enabled', true)
        }

        for (person in enabledPersons) {

            //get forecast for person
            Forecast currentForecast = Forecast.withCriteria(uniqueResult: true) {
                // With no ordering, this returns whichever matching forecast the database yields
                // first.
                maxResults(1)
                eq('person', person)
                eq('product', product)
            }

            //use zero, if no forecast was given
            BigDecimal trueValue = currentForecast ? currentForecast.trueValue : 0

            //get depotPosition for person
            DepotPosition currentDepotPosition = DepotPosition.withCriteria(uniqueResult: true){
                maxResults(1)
                eq('person', person)
                eq('product', product)
                eq('latest', true)
            }

            //use zero, if there is no depot position
            BigDecimal realizedValue = currentDepotPosition ? currentDepotPosition.balance : 0

            // Persons whose depot exactly matches the forecast get no new positions and nothing is
            // sent.
            if (trueValue != realizedValue) {

                //deviation found: calculate how much persons delivered to much/to less
                def deltaValue = realizedValue - trueValue

                //calculate price for balancing power
                def balancingCosts = null
                // Example: forecast 10, depot 7 gives delta -3, an under-delivery costing 3 *
                // (maxPrice 5 + balancingCostUnder 2) = 21; a depot of 12 gives delta 2 and costs
                // 2 * balancingCostOver.
                if(deltaValue < 0) {
                    balancingCosts = (-deltaValue) * (maxProductPrice.getPrice() + product.competition.balancingCostUnder)
                } else {
                    balancingCosts = (+deltaValue) * product.competition.balancingCostOver
                }

                //get latest cash position for person
                def currentCashPosition = CashPosition.findByPersonAndLatest(person, true)

                //if no cash position is found, set balance to zero
                def currentCashBalance = 0

                // The old position is flagged as not latest, so the new one becomes the only
                // current position and continues its running balance.
                if (currentCashPosition) {
                    currentCashBalance = currentCashPosition.getBalance()
                    currentCashPosition.latest = false
                    currentCashPosition.save()
                }

                //charge person for beeing out of balance
                def newCashPosition = new CashPosition(
                        person: person,
                        change: -balancingCosts,
                        transactionID: 0,
                        balance: currentCashBalance - balancingCosts,
                        description: "balancing power"
                )
                // Grails save returns a falsy value when validation fails, which is turned into an
                // exception here.
                if(!newCashPosition.save()) {
                    throw new SettlementException("Failed to create CashPosition for balancing")
                }

                queueOutputService.sendCash(newCashPosition)

                //mark current depot position as outdated
                //and book out the realized value to close the depot
                if(currentDepotPosition) {
                    currentDepotPosition.latest = false
                    currentDepotPosition.save()
                }

                // Booking out the full realized value leaves the depot at balance 0, whatever the
                // forecast was.
                def newDepotPosition = new DepotPosition(
                        person: person,
                        product: product,
                        change: -realizedValue,
                        transactionID: 0,
                        balance: 0,
                        description: "balancing power"
                )
                if(!newDepotPosition.save()) {
                    throw new SettlementException("Failed to create DepotPosition for balancing")
                }

                queueOutputService.sendDepot(newDepotPosition)

            }
        }

        // Null is returned both after a full run and when no price was found.
        return null
    }
}
