/*
 * Stand-in for the Grails web layer on the JDK's HTTP server: /<controller>/<action>/<id> runs the
 * controller closure inside a unit of work with params, flash (kept for one more request),
 * session, render, redirect, message and data binding; allowedMethods and `scaffold = true` are
 * honoured; views are the compiled pages, decorated by the layout their meta tag names, and a root
 * view answers /<name> and /<name>.gsp. A view or controller that does not exist gets a plain
 * generic page. /css, /images and /js are served from the app's resources under static/.
 */
package grails.host

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import org.slf4j.LoggerFactory

import java.text.MessageFormat
import java.util.concurrent.ConcurrentHashMap

class WebServer {
	private static final log = LoggerFactory.getLogger(WebServer)
	static final ThreadLocal<WebRequest> CURRENT = new ThreadLocal<>()
	static final Map CODEC = [encode: { value -> html(value) }]
	static final Map STATIC_TYPES = [css: 'text/css', js: 'text/javascript', png: 'image/png', gif: 'image/gif', ico: 'image/x-icon', jpg: 'image/jpeg']

	final GrailsHost host
	final Map<String, Class> views = [:]
	final Properties messages = new Properties()
	final Map<String, Map> sessions = new ConcurrentHashMap<>()
	final Tags tags
	HttpServer server

	WebServer(GrailsHost host) {
		this.host = host
		host.pages.each { Class page -> views[page.newInstance().groovyPageFileName - '/WEB-INF/grails-app/views' - '.gsp'] = page }
		// Only messages.properties is read, whatever the request's locale. Grails picks the
		// messages_<locale> bundle that matches the request.
		WebServer.getResourceAsStream('/messages.properties')?.withReader('UTF-8') { messages.load(it) }
		tags = new Tags(this)
		host.controllers.values().each { Class c -> enhanceController(c) }
		host.tagLibs.each { Class c -> tags.addTagLib(host.inject(c.newInstance())) }
		Object.metaClass.encodeAsHTML = { -> html(delegate) }
		host.domainClasses.each { Class c ->
			c.metaClass.constructor = { Map values -> bind(c.newInstance(), values) }
			c.metaClass.setProperties = { Map values -> bind(delegate, values) }
		}
	}

	static String html(value) {
		def text = value?.toString()
		// Only &, <, > and " are escaped here. The Grails HTML codec also escapes the single quote
		// as &#39;.
		text == null ? '' : text.replace('&', '&amp;').replace('<', '&lt;').replace('>', '&gt;').replace('"', '&quot;')
	}

	WebServer start(int port) {
		server = HttpServer.create(new InetSocketAddress('localhost', port), 0)
		server.createContext('/') { HttpExchange exchange ->
			try {
				handle(exchange)
			} catch (Throwable e) {
				log.error("Request ${exchange.requestURI} failed", e)
				send(exchange, 500, "<html><body><h1>Error</h1><pre>${html(e)}</pre></body></html>")
			} finally {
				exchange.close()
			}
		}
		server.executor = java.util.concurrent.Executors.newFixedThreadPool(4)
		server.start()
		log.info("Web pages on http://localhost:${server.address.port}/")
		this
	}

	void stop() {
		server?.stop(0)
		server?.executor?.shutdown()
	}

	private void send(HttpExchange exchange, int status, String text) {
		send(exchange, status, text.getBytes('UTF-8'), 'text/html;charset=UTF-8')
	}

	private void send(HttpExchange exchange, int status, byte[] bytes, String type) {
		exchange.responseHeaders.set('Content-Type', type)
		exchange.sendResponseHeaders(status, bytes.length ?: -1)
		if (bytes.length) {
			exchange.responseBody.write(bytes)
		}
	}

	private void handle(HttpExchange exchange) {
		def path = exchange.requestURI.rawPath.split('/').findAll().collect { URLDecoder.decode(it, 'UTF-8') }
		if (!path) {
			// The site root always goes to this fixed controller. In Grails, the app's URL
			// mappings decide what / shows.
			path = ['competition']
		}
		if (path[0] in ['css', 'images', 'js', 'plugins', 'favicon.ico']) {
			def file = WebServer.getResourceAsStream('/static/' + path.join('/'))
			if (file == null) {
				send(exchange, 404, '')
				return
			}
			send(exchange, 200, file.withStream { it.bytes }, STATIC_TYPES[path[-1].tokenize('.')[-1]] ?: 'application/octet-stream')
			return
		}
		def params = new Params()
		decode(exchange.requestURI.rawQuery, params)
		if (exchange.requestMethod == 'POST') {
			decode(exchange.requestBody.getText('UTF-8'), params)
		}
		def cookie = exchange.requestHeaders.getFirst('Cookie')?.find(/JSESSIONID=(\w+)/) { all, id -> id }
		if (!cookie || !sessions[cookie]) {
			cookie = UUID.randomUUID().toString().replace('-', '')
			sessions[cookie] = new ConcurrentHashMap()
			exchange.responseHeaders.add('Set-Cookie', "JSESSIONID=$cookie; Path=/")
		}
		def request = new WebRequest(method: exchange.requestMethod, params: params, session: sessions[cookie],
				controllerName: path[0], actionName: path.size() > 1 ? path[1] : null)
		request.flash.putAll(request.session.remove('flash') ?: [:])
		request.flash.@written.clear()
		if (path.size() > 2) {
			params.id = path[2]
		}
		def submitted = params.keySet().find { it.startsWith('_action_') }
		if (submitted) {
			request.actionName = submitted - '_action_'
		}
		CURRENT.set(request)
		try {
			host.withUnitOfWork { dispatch(request) }
		} finally {
			CURRENT.remove()
		}
		request.session.flash = request.flash.subMap(request.flash.@written)
		if (request.redirect) {
			exchange.responseHeaders.set('Location', request.redirect)
			send(exchange, 302, '')
		} else {
			send(exchange, request.status, request.body ?: '')
		}
	}

	private static void decode(String text, Map params) {
		text?.split('&')?.findAll()?.each { pair ->
			def (name, value) = (pair.split('=', 2) as List) + ['']
			name = URLDecoder.decode(name, 'UTF-8')
			value = URLDecoder.decode(value, 'UTF-8')
			params[name] = params.containsKey(name) ? [params[name], value].flatten() : value
		}
	}

	private void dispatch(WebRequest request) {
		Class controllerClass = host.controllers[request.controllerName]
		def rootView = "/${request.controllerName - ~/\.gsp$/}"
		if (!controllerClass && views[rootView]) {
			request.body = renderView(rootView, [:])
			return
		}
		if (!controllerClass) {
			request.status = 404
			request.body = genericPage("Not found: /${request.controllerName}", [:])
			return
		}
		def controller = host.inject(controllerClass.newInstance())
		// The default action here is index if the controller has one, otherwise list. Grails'
		// defaultAction property is not consulted.
		request.actionName = request.actionName ?: (controller.hasProperty('index') ? 'index' : 'list')
		def allowed = controllerClass.hasProperty('allowedMethods') ? controllerClass.allowedMethods?.get(request.actionName) : null
		// An allowedMethods entry is matched only as a single method string. A list of methods,
		// which Grails also accepts, never equals the request method here, so such an action
		// always answers 405.
		if (allowed && allowed != request.method) {
			request.status = 405
			request.body = genericPage("Method ${request.method} not allowed for ${request.actionName}", [:])
			return
		}
		def action = controller.hasProperty(request.actionName) ? controller."${request.actionName}" : null
		def model
		if (action instanceof Closure) {
			model = action.call()
		} else if (controller.hasProperty('scaffold') && controller.scaffold) {
			model = new Scaffold(domainClass: host.domainClasses.find { GrailsHost.propertyName(it) == request.controllerName }, web: this).call(request.actionName)
		} else {
			request.status = 404
			request.body = genericPage("Not found: /${request.controllerName}/${request.actionName}", [:])
			return
		}
		if (request.redirect == null && request.body == null) {
			request.body = renderView(request.actionName, model instanceof Map ? model : [:])
		}
	}

	private void enhanceController(Class c) {
		def web = this
		c.metaClass.getParams = { -> CURRENT.get().params }
		c.metaClass.getFlash = { -> CURRENT.get().flash }
		c.metaClass.getSession = { -> CURRENT.get().session }
		c.metaClass.getRequest = { -> CURRENT.get() }
		c.metaClass.getActionName = { -> CURRENT.get().actionName }
		c.metaClass.getControllerName = { -> CURRENT.get().controllerName }
		c.metaClass.message = { Map attrs -> web.message(attrs) }
		c.metaClass.redirect = { Map attrs -> CURRENT.get().redirect = web.link(attrs) }
		// Only the view, model and text options of render are handled here. Grails' render also
		// takes template, contentType, status and other forms, which this stub ignores.
		c.metaClass.render = { Map attrs ->
			CURRENT.get().body = attrs.view ? web.renderView(attrs.view, attrs.model ?: [:]) : attrs.text?.toString()
		}
	}

	String message(Map attrs) {
		def text = messages.getProperty(attrs.code?.toString())
		if (text == null) {
			return attrs.containsKey('default') ? attrs.default?.toString() : attrs.code
		}
		new MessageFormat(text.replace("'", "''")).format((attrs.args ?: []) as Object[])
	}

	/** The URL of controller/action/id with params, relative to the current controller. */
	String link(Map attrs) {
		if (attrs.uri || attrs.url) {
			return attrs.uri ?: attrs.url
		}
		def request = CURRENT.get()
		def url = '/' + (attrs.controller ?: request?.controllerName)
		if (attrs.action || attrs.id != null) {
			url += '/' + (attrs.action ?: 'index')
		}
		if (attrs.id != null) {
			url += '/' + URLEncoder.encode(attrs.id.toString(), 'UTF-8')
		}
		def query = (attrs.params ?: [:]).findAll { k, v -> v != null && k != 'id' }.collect { k, v ->
			URLEncoder.encode(k.toString(), 'UTF-8') + '=' + URLEncoder.encode(v.toString(), 'UTF-8')
		}
		query ? url + '?' + query.join('&') : url
	}

	/** Renders a view of the current controller (or an absolute one), decorated by its layout. */
	String renderView(String view, Map model) {
		def path = view.startsWith('/') ? view : "/${CURRENT.get().controllerName}/$view"
		Class page = views[path]
		if (!page) {
			return genericPage("${CURRENT.get().controllerName} / ${view}", model)
		}
		def decorated = runPage(page, model, null)
		def layout = decorated.meta.layout
		layout && views["/layouts/$layout"] ? runPage(views["/layouts/$layout"], [:], decorated).text : decorated.text
	}

	/** A page the stand-in makes itself (title and body HTML), decorated by layouts/main. */
	String decorate(String title, String body) {
		runPage(views['/layouts/main'], [:], [meta: [layout: 'main'], head: '', title: title, body: body]).text
	}

	private Map runPage(Class pageClass, Map model, Map decorated) {
		def request = CURRENT.get()
		def out = new PageOut()
		def captured = [meta: [:], decorated: decorated, out: out]
		def binding = new Binding([params: request.params, request: request, flash: request.flash, session: request.session,
				response: null, out: out, webRequest: null, Codec: CODEC, tags: tags, page: captured] + model)
		def page = pageClass.newInstance()
		page.binding = binding
		page.init()
		page.run()
		captured.text = out.toString()
		captured
	}

	/** The stand-in's page for actions without a view: the flash message and the model's values. */
	String genericPage(String title, Map model) {
		def request = CURRENT.get()
		def rows = model.collect { k, v ->
			def value = (v instanceof Collection ? v : [v]).collect { item ->
				host.domainClasses.contains(item?.getClass()) ? "<li><a href=\"/${GrailsHost.propertyName(item.getClass())}/show/${item.id}\">${html(item)}</a></li>" : "<li>${html(item)}</li>"
			}.join('')
			"<tr><th>${html(k)}</th><td><ul>${value}</ul></td></tr>"
		}
		"""<html><head><title>${html(title)}</title></head><body><h1>${html(title)}</h1>
<p class="message">${html(request?.flash?.message ?: '')} ${html(request?.flash?.error ?: '')}</p>
<table>${rows.join('\n')}</table><p><a href="/">Home</a></p></body></html>"""
	}

	/** Grails data binding: converts request strings to the properties' types; `x.id` loads x. */
	def bind(object, Map values) {
		values.each { key, value ->
			def name = key.toString()
			if (name.endsWith('.id')) {
				name = name - '.id'
				def type = object.metaClass.getMetaProperty(name)?.type
				if (type && host.domainClasses.contains(type)) {
					object[name] = value && value != 'null' ? type.get(value) : null
				}
				return
			}
			def property = object.metaClass.getMetaProperty(name)
			if (name.startsWith('_') && values[name.substring(1)] == null && object.metaClass.getMetaProperty(name.substring(1))?.type in [Boolean, boolean]) {
				object[name.substring(1)] = false
			}
			if (!property || name in ['id', 'version', 'class', 'metaClass', 'properties', 'errors'] || value == 'date.struct' && values["${name}_year"] == null) {
				if (value == 'date.struct' && property) {
					object[name] = null
				}
				return
			}
			try {
				object[name] = convert(value instanceof List ? value[0] : value, property.type, values, name)
			} catch (Exception e) {
				object.errors?.rejectValue(name, 'typeMismatch', [name] as Object[], "Property ${name} must be a valid ${property.type.simpleName}")
			}
		}
		object
	}

	private def convert(value, Class type, Map values, String name) {
		if (!(value instanceof String) || type == String || type == Object) {
			return value
		}
		if (value == '' || value == 'null') {
			return type.primitive ? 0 : null
		}
		if (type == Date) {
			def field = { String part, int fallback -> (values["${name}_$part"] ?: fallback) as int }
			def calendar = new GregorianCalendar(field('year', 1970), field('month', 1) - 1, field('day', 1), field('hour', 0), field('minute', 0))
			return calendar.time
		}
		if (type in [Boolean, boolean]) {
			return value in ['on', 'true']
		}
		if (type.enum) {
			return Enum.valueOf(type, value)
		}
		if (host.domainClasses.contains(type)) {
			return type.get(value)
		}
		value.asType(type)
	}

	static class Params extends LinkedHashMap {
		/**
		 * A value that is not a number throws NumberFormatException here. Grails' params.int
		 * returns null instead.
		 */
		Integer 'int'(String name) {
			get(name) == null ? null : get(name).toString() as Integer
		}
	}

	static class Flash extends LinkedHashMap {
		final Set written = []

		Object put(Object key, Object value) {
			written << key
			super.put(key, value)
		}
	}

	static class WebRequest {
		String method, controllerName, actionName, redirect, body
		int status = 200
		Params params
		Map session
		final Flash flash = new Flash()
		final Map attributes = [:]

		def getProperty(String name) {
			metaClass.hasProperty(this, name) ? metaClass.getProperty(this, name) : attributes[name]
		}
	}

	/** Page output with nested captures for tag bodies. */
	static class PageOut {
		private final List<StringBuilder> stack = [new StringBuilder()]

		void print(value) {
			stack[-1].append(value == null ? '' : value.toString())
		}

		PageOut leftShift(value) {
			print(value)
			this
		}

		String capture(Closure closure) {
			stack << new StringBuilder()
			try {
				closure.call()
			} catch (Throwable e) {
				stack.removeLast()
				throw e
			}
			stack.removeLast().toString()
		}

		String toString() {
			stack[0].toString()
		}
	}
}
