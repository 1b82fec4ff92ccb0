/*
 * Role pages: the list page reads authorityList, the other actions are scaffolded.
 */
package edu.kit.iism.cdamarket

class RoleController {
	def scaffold = true

	def list = {
		params.max = Math.min(params.max ? params.int('max') : 10, 100)
		[authorityList: Role.list(params)]
	}
}
