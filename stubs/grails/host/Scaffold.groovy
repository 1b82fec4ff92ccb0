/*
 * Stand-in for Grails dynamic scaffolding (`def scaffold = true`): list, show, create, save, edit,
 * update and delete of the controller's domain class, with the model names the pages read. Where
 * the app has no page of its own for a view, the page is generated as Grails' scaffolding did:
 * list (a table with paging), show (a property table with Edit and Delete), create and edit (a
 * form with one field per property), decorated by the main layout.
 */
package grails.host

import org.grails.datastore.mapping.model.types.Association
import org.grails.datastore.mapping.model.types.ToOne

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
				return render('list', [("${name}InstanceList".toString()): domainClass.list(query), ("${name}InstanceTotal".toString()): domainClass.count()])
			case 'create':
				return render('create', [("${name}Instance".toString()): web.bind(domainClass.newInstance(), params)])
			case ['show', 'edit']:
				return instance ? render(action, [("${name}Instance".toString()): instance]) : notFound()
			case ['save', 'update']:
				// An update here carries no optimistic-locking check, because the posted version
				// is never compared with the stored one. Grails scaffolding, by contrast, rejects
				// a stale version with default.optimistic.locking.failure and shows the edit page
				// again.
				if (action == 'update' && !instance) {
					return notFound()
				}
				instance = web.bind(instance ?: domainClass.newInstance(), params)
				if (!instance.hasErrors() && instance.save(flush: true)) {
					request.flash.message = web.message(code: "default.${action == 'save' ? 'created' : 'updated'}.message", args: [label, instance.id])
					request.redirect = web.link(action: 'show', id: instance.id)
					return null
				}
				return render(action == 'save' ? 'create' : 'edit', [("${name}Instance".toString()): instance])
			case 'delete':
				if (!instance) {
					return notFound()
				}
				// A delete that throws is not caught here. Grails scaffolding catches the data
				// integrity error and redirects to show with default.not.deleted.message.
				instance.delete(flush: true)
				request.flash.message = web.message(code: 'default.deleted.message', args: [label, params.id])
				request.redirect = web.link(action: 'list')
				return null
		}
		request.status = 404
		request.body = web.genericPage("Not found: ${name}/${action}", [:])
		null
	}

	/** Renders the app's own page for the view where it has one, else the generated one. */
	private def render(String view, Map model) {
		def request = WebServer.CURRENT.get()
		def label = web.message(code: "${request.controllerName}.label", default: domainClass.simpleName)
		def title = web.message(code: "default.${view}.label", args: [label])
		request.body = web.views["/${request.controllerName}/$view"] ? web.renderView(view, model) : web.decorate(title, page(view, title, label, model))
		null
	}

	private String page(String view, String title, String label, Map model) {
		def request = WebServer.CURRENT.get()
		def tags = web.tags
		def name = request.controllerName
		def instance = model["${name}Instance"]
		def entity = web.host.datastore.mappingContext.getPersistentEntity(domainClass.name)
		def order = domainClass.declaredFields*.name
		def all = entity.persistentProperties.findAll { it.name != 'version' }.sort { order.indexOf(it.name) }
		def single = all.findAll { !(it instanceof Association) || it instanceof ToOne }
		def editable = single.findAll { !(it.name in ['dateCreated', 'lastUpdated']) }
		def text = { String property -> web.message(code: "${name}.${property}.label", default: property.replaceAll(/([A-Z])/, ' $1').capitalize()) }
		def show = { value, shown = value ->
			tags.link([controller: GrailsHost.propertyName(web.host.domainClasses.find { it.isInstance(value) }), action: 'show', id: value.id], { WebServer.html(shown) }, null)
		}
		def display = { item, String property ->
			def value = item[property]
			if (value instanceof Collection) {
				return '<ul>' + value.collect { "<li>${show(it)}</li>" }.join('') + '</ul>'
			}
			value instanceof Date ? tags.formatDate([date: value], null, null) :
					value instanceof Boolean ? tags.formatBoolean([boolean: value], null, null) :
					web.host.domainClasses.any { it.isInstance(value) } ? show(value) : WebServer.html(value instanceof Enum ? value.name() : value)
		}
		def field = { property ->
			def value = instance[property.name]
			if (property instanceof ToOne) {
				return tags.select([name: "${property.name}.id", from: property.type.list(), optionKey: 'id', value: value?.id, noSelection: ['null': '']], null, null)
			}
			property.type.enum ? tags.select([name: property.name, from: property.type.values(), value: value], null, null) :
					property.type in [Boolean, boolean] ? tags.checkBox([name: property.name, value: value], null, null) :
					property.type == Date ? tags.datePicker([name: property.name, value: value], null, null) :
					tags.textField([name: property.name, value: value], null, null)
		}
		def button = { String action, String code, String css ->
			tags.actionSubmit([action: action, class: css, value: web.message(code: "default.button.${code}.label")] +
					(action == 'delete' ? [onclick: "return confirm('${web.message(code: 'default.button.delete.confirm.message')}');"] : [:]), null, null)
		}
		def buttons = { List list -> '<div class="buttons">' + list.collect { "<span class=\"button\">$it</span>" }.join('') + '</div>' }
		def rows = { List properties, Closure cell ->
			'<div class="dialog"><table><tbody>' + properties.collect { property ->
				"<tr class=\"prop\"><td valign=\"top\" class=\"name\"><label for=\"${property.name}\">${WebServer.html(text(property.name))}</label></td>" +
						"<td valign=\"top\" class=\"value ${instance?.errors?.hasFieldErrors(property.name) ? 'errors' : ''}\">${cell(property)}</td></tr>"
			}.join('\n') + '</tbody></table></div>'
		}
		def content
		switch (view) {
			case 'list':
				def binding = [binding: [params: request.params, request: request]]
				def header = (['id'] + single*.name).collect { tags.sortableColumn([property: it, title: text(it)], null, binding) }.join('')
				def body = model["${name}InstanceList"].withIndex().collect { item, i ->
					"<tr class=\"${i % 2 ? 'even' : 'odd'}\"><td>${show(item, item.id)}</td>" + single.collect { "<td>${display(item, it.name)}</td>" }.join('') + '</tr>'
				}.join('\n')
				content = "<div class=\"list\"><table><thead><tr>${header}</tr></thead><tbody>${body}</tbody></table></div>" +
						"<div class=\"paginateButtons\">${tags.paginate([total: model["${name}InstanceTotal"]], null, binding)}</div>"
				break
			case 'show':
				content = rows([[name: 'id']] + all) { display(instance, it.name) } +
						"<form action=\"/${name}\" method=\"post\"><input type=\"hidden\" name=\"id\" value=\"${instance.id}\"/>${buttons([button('edit', 'edit', 'edit'), button('delete', 'delete', 'delete')])}</form>"
				break
			default:
				def hidden = view == 'edit' ? "<input type=\"hidden\" name=\"id\" value=\"${instance.id}\"/><input type=\"hidden\" name=\"version\" value=\"${instance.version}\"/>" : ''
				def submit = view == 'edit' ? [button('update', 'update', 'save'), button('delete', 'delete', 'delete')] :
						["<input type=\"submit\" class=\"save\" value=\"${web.message(code: 'default.button.create.label')}\"/>"]
				content = "<form action=\"/${name}${view == 'edit' ? '' : '/save'}\" method=\"post\">${hidden}${rows(editable, field)}${buttons(submit)}</form>"
		}
		def link = { String action, String code -> "<span class=\"menuButton\">${tags.link([class: action, action: action], { WebServer.html(web.message(code: code, args: [label])) }, null)}</span>" }
		def errors = instance?.hasErrors() ? "<div class=\"errors\">${tags.renderErrors([bean: instance], null, null)}</div>" : ''
		"<div class=\"nav\"><span class=\"menuButton\"><a class=\"home\" href=\"/\">${web.message(code: 'default.home.label')}</a></span>" +
				(view == 'list' ? '' : link('list', 'default.list.label')) + (view == 'create' ? '' : link('create', 'default.new.label')) +
				"</div><div class=\"body\"><h1>${WebServer.html(title)}</h1>" +
				(request.flash.message ? "<div class=\"message\">${WebServer.html(request.flash.message)}</div>" : '') + errors + content + '</div>'
	}
}
