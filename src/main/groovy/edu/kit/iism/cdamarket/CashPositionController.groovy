/*
 * Scaffolded CashPosition pages: list, show, create, save, edit, update and delete.
 */
package edu.kit.iism.cdamarket

class CashPositionController {
	def scaffold = true
}
