/*
 * Scaffolded product controller whose init and shift actions call productManagementService, then
 * redirect to list.
 */
package edu.kit.iism.cdamarket

class ProductController {
	def scaffold = true
	
	def productManagementService
	def idGeneratorService

	def init = {
		productManagementService.initProducts(idGeneratorService.competition)
		redirect(action: "list", params: params)		
		}
	def shift = {
		productManagementService.shiftProducts()
		redirect(action: "list", params: params)
		}
	}
