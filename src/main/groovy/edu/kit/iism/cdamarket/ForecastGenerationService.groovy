/*
 * Simulates per-person load forecasts for the products of a competition and stores each one as a
 * Forecast. initForecasts runs generation once for every person of the competition. For each
 * person, products are taken from the highest serial number down, and each one is added to a
 * shared map of targets holding its true load from H0Generator, an accumulated error and a
 * counter. After each addition, forecasts are made from that product to every target within the
 * open timeslots. Each target's error therefore builds up as a random walk and shrinks to nothing
 * at horizon zero.
 */
package edu.kit.iism.cdamarket

import edu.kit.iism.cdamarket.profile.H0Generator

class ForecastGenerationService {

	boolean transactional = true

	/**
	 * initializes the forecasts for all persons of the given competition
	 * @param competition
	 * @throws CompetitionNotFoundException
	 * @return the persons of the competition
	 */
	def initForecasts(Competition competition) throws CompetitionNotFoundException {
		if (!competition) throw new CompetitionNotFoundException("Cannot generate forecasts for competition ${competition}.")
		
		// The safe-navigation call skips a null result, and an empty person list generates
		// nothing; each returns the list itself, so the persons are the result.
		Person.findAllByCompetition(competition)?.each { person ->
			generateForecastsFor(competition, person)
		}
	}
	
	/**
	 * Generates forecasts for the below mentioned person for the below mentioned competition.
	 *
	 * @param competition
	 * the competition for which to generate a forecast
	 * @param person
	 * the person for whom to generate a forecast
	 * @throws CompetitionNotFoundException
	 * @throws PersonNotFoundException
	 * @throws ProductNotFoundException
	 * @return the products of the competition
	 */
	private def generateForecastsFor(Competition competition, Person person
			) throws CompetitionNotFoundException, ProductNotFoundException {
		//initialize a profile generator
		def timeseriesGenerator = new H0Generator()

		if (!competition)
			throw new CompetitionNotFoundException("Cannot generate forecasts for competition ${competition}.")

		if (!person)
			throw new PersonNotFoundException("Cannot generate forecasts for ${competition}. Person ${person} not found.")

		//get all products (ordered descending by serial number)
		def products = Product.findAllByCompetition(competition, [sort:"serialNumber", order:"desc"])
		// An empty list is false in Groovy, so a competition without products throws as well.
		if (!products)
			throw new ProductNotFoundException("Cannot generate forecasts for ${competition}. No products found.")

		//random source seeded per person, drawn on by every source product in turn
		def rand = new Random(person.forecastSeed)
		// This map is shared by every pass of the loop below and gains one target per product, so
		// a target keeps its counter and accumulated error across source products.
		def forecastMap = [:]
		/*
		 * add each product to the target products and calculate the forecasts
		 * of all target products collected so far from this product
		 */
		products.eachWithIndex { currentProduct, i ->
			def forecastDetailMap = [
				"trueValue":timeseriesGenerator.retrieveLoad(currentProduct.startDateTime),
				"previousErrors":0,
				"counter":0]
			forecastMap[currentProduct] = forecastDetailMap
			// With serials 5, 4, 3 and one open timeslot: 5 forecasts itself; 4 forecasts 5
			// (horizon 1) and itself; 3 forecasts 4 and itself, skipping 5 (horizon 2).
			generateForecastsFor(person, competition, forecastMap, currentProduct, rand)
		}
	}
	
	/**
	 * generates forecasts for the given person and competition from the given product
	 * for all target products within the open timeslots and writes them to the db
	 * @param person
	 * @param competition
	 * @param map target products with their true value, previous errors and counter
	 * @param product the product from which the forecasts are made
	 * @param rand the person's random source
	 * @throws CompetitionNotFoundException
	 */
	private def generateForecastsFor(Person person, Competition competition, Map map, Product product, Random rand) throws CompetitionNotFoundException {
		if (!competition) 
			throw new CompetitionNotFoundException("Could not create forecasts for competition ${competition}.")
		
		map.keySet()?.each { targetProduct ->
			def forecastHorizon = targetProduct.serialNumber - product.serialNumber 
			// Targets are never behind the source, because products arrive in descending order, so
			// the horizon is at least zero; at zero the stored forecast is the true value.
			if (forecastHorizon <= competition.timeslotsOpen) {
				def forecast = map[targetProduct].trueValue
				if (forecastHorizon>0) {
					def counter = map[targetProduct].counter
					//increase counter
					map[targetProduct].counter = counter + 1
					//retrieve current forecast error
					def stdBase = person.aMin * Math.sqrt( 2 * Math.PI) / 2
					// Uses the counter from before the increment: with counter 1 and horizon 2,
					// std = stdBase * (1 + (aMax/aMin - 1) / 2); with counter 0 it is just
					// stdBase.
					def std = stdBase * ( 1 + counter * ( person.aMax / person.aMin - 1) / (forecastHorizon)	)
					def currentError = (rand.nextGaussian() * std)
					//add the previous error to the current error
					currentError = currentError + map[targetProduct].previousErrors
					// The summed error is kept so the next, shorter-horizon forecast of this
					// target starts from it.
					map[targetProduct].previousErrors = currentError
					//calculate the forecast
					forecast = (1 + currentError) * map[targetProduct].trueValue
				}
				//write to DB
				def forecastInstance = new Forecast(person:person,
													product:targetProduct,
													competitionTime: product.startDateTime, 
													trueValue : map[targetProduct].trueValue,
													forecastValue : forecast.round(2)
													)
				// A failed save logs the errors and throws, which stops the remaining targets and
				// products.
				if (!forecastInstance.save(flush: true)) {
					log.error("Forecast cannot be saved: ${forecastInstance.errors}")
					throw new ForecastCreationException("Cannot create forecast for ${competition}, person: ${person}, product: ${targetProduct}: ${forecastInstance?.errors}")
				}
			} //end if
		} //end each

	}
}
