/*
 * Scaffolded DepotPosition pages: list, show, create, save, edit, update and delete.
 */
package edu.kit.iism.cdamarket

class DepotPositionController {
	def scaffold = true
}
