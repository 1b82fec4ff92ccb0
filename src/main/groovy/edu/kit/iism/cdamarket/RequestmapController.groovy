/*
 * Request map pages: the list page reads requestmapList, the other actions are scaffolded.
 */
package edu.kit.iism.cdamarket

class RequestmapController {
	def scaffold = true

	def list = {
		params.max = Math.min(params.max ? params.int('max') : 10, 100)
		[requestmapList: Requestmap.list(params)]
	}
}
