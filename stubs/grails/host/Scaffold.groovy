/*
 * Stand-in for Grails dynamic scaffolding (`def scaffold = true`): list, show, create, save, edit,
 * update and delete of the controller's domain class, with the model names the pages read.
 */
package grails.host

class Scaffold {
	Class domainClass
	WebServer web

	def call(String action) {
		def request = WebServer.CURRENT.get()
		def params = request.params
		def name = GrailsHost.propertyName(domainClass)
		def label = web.message(code: "${name}.label", default: domainClass.simpleName)
		def instance = params.id ? domainClass.get(params.id) : null
		def notFound = {
			request.flash.message = web.message(code: 'default.not.found.message', args: [label, params.id])
			request.redirect = web.link(action: 'list')
		}
		switch (action) {
			case ['index', 'list']:
				params.max = Math.min(params.max ? params.int('max') : 10, 100)
				def query = params.subMap(['max', 'offset', 'sort', 'order'].findAll { params[it] })
				return [("${name}InstanceList".toString()): domainClass.list(query), ("${name}InstanceTotal".toString()): domainClass.count()]
			case 'create':
				return [("${name}Instance".toString()): web.bind(domainClass.newInstance(), params)]
			case ['show', 'edit']:
				return instance ? [("${name}Instance".toString()): instance] : notFound()
			case ['save', 'update']:
				if (action == 'update' && !instance) {
					return notFound()
				}
				instance = web.bind(instance ?: domainClass.newInstance(), params)
				if (!instance.hasErrors() && instance.save(flush: true)) {
					request.flash.message = web.message(code: "default.${action == 'save' ? 'created' : 'updated'}.message", args: [label, instance.id])
					request.redirect = web.link(action: 'show', id: instance.id)
					return null
				}
				request.body = web.renderView(action == 'save' ? 'create' : 'edit', [("${name}Instance".toString()): instance])
				return null
			case 'delete':
				if (!instance) {
					return notFound()
				}
				instance.delete(flush: true)
				request.flash.message = web.message(code: 'default.deleted.message', args: [label, params.id])
				request.redirect = web.link(action: 'list')
				return null
		}
		request.status = 404
		request.body = web.genericPage("Not found: ${name}/${action}", [:])
		null
	}
}
