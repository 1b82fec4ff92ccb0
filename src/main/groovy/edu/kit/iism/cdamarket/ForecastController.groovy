/*
 * Scaffolded Forecast pages: list, show, create, save, edit, update and delete.
 */
package edu.kit.iism.cdamarket

class ForecastController {
	def scaffold = true
}
