/*
 * Stand-in for the Grails tag libraries the pages call (g:, sitemesh:) and for the plugins' tags:
 * the sign-in plugin's tags see nobody signed in, the blueprint, javascript and help balloon
 * plugins add no resources; g:meta reads application.properties. The app's own tag libraries
 * are called by tag name.
 */
package grails.host

import java.text.DecimalFormat
import java.text.MessageFormat
import java.text.SimpleDateFormat

class Tags {
	static final ThreadLocal<WebServer.PageOut> OUT = new ThreadLocal<>()
	/** The app's application.properties (app.name, app.version), as Grails read it. */
	static final Properties APPLICATION = new Properties()
	static {
		Tags.getResourceAsStream('/application.properties')?.withReader('UTF-8') { APPLICATION.load(it) }
	}
	final WebServer web
	final Map<String, Object> tagLibs = [:]

	Tags(WebServer web) {
		this.web = web
	}

	void addTagLib(tagLib) {
		tagLib.metaClass.getOut = { -> OUT.get() }
		tagLib.metaClass.properties.findAll { tagLib[it.name] instanceof Closure }.each { tagLibs[it.name] = tagLib }
	}

	def call(String namespace, String name, Map attrs, Closure body, page) {
		if (tagLibs[name]) {
			def previous = OUT.get()
			OUT.set(new WebServer.PageOut())
			try {
				tagLibs[name]."$name"(attrs, body)
				return OUT.get().toString()
			} finally {
				OUT.set(previous)
			}
		}
		def method = this.metaClass.getMetaMethod(name, [Map, Closure, Object] as Class[])
		if (!method) {
			throw new MissingMethodException(name, Tags, [attrs] as Object[])
		}
		method.invoke(this, attrs ?: [:], body ?: { -> '' }, page)
	}

	private static String attributes(Map attrs) {
		attrs.findAll { k, v -> v != null }.collect { k, v -> " ${k}=\"${WebServer.html(v)}\"" }.join('')
	}

	// sitemesh: capturing the parts of a page for its layout

	def captureMeta(Map attrs, Closure body, page) {
		def meta = attrs.findAll { k, v -> k != 'gsp_sm_xmlClosingForEmptyTag' }
		if (meta.name) {
			page.binding.page.meta[meta.name] = meta.content
		}
		"<meta${attributes(meta)}/>"
	}

	def captureHead(Map attrs, Closure body, page) {
		"<head>${page.binding.page.head = body()}</head>"
	}

	def captureTitle(Map attrs, Closure body, page) {
		"<title>${page.binding.page.title = body()}</title>"
	}

	def captureBody(Map attrs, Closure body, page) {
		"<body>${page.binding.page.body = body()}</body>"
	}

	def layoutHead(Map attrs, Closure body, page) {
		page.binding.page.decorated?.head?.replaceAll(/(?s)<title>.*?<\/title>/, '') ?: ''
	}

	def layoutTitle(Map attrs, Closure body, page) {
		page.binding.page.decorated?.title ?: attrs.default
	}

	def layoutBody(Map attrs, Closure body, page) {
		page.binding.page.decorated?.body ?: ''
	}

	// plugins and sign-in: nothing to add, nobody signed in

	def resources(Map attrs, Closure body, page) { '' }

	def javascript(Map attrs, Closure body, page) { '' }

	def meta(Map attrs, Closure body, page) {
		APPLICATION.getProperty(attrs.name?.toString(), '')
	}

	def helpBalloons(Map attrs, Closure body, page) { '' }

	def helpBalloon(Map attrs, Closure body, page) {
		"<span class=\"helpBalloon\" title=\"${WebServer.html(attrs.content)}\">?</span>"
	}

	def isLoggedIn(Map attrs, Closure body, page) { '' }

	def isNotLoggedIn(Map attrs, Closure body, page) { body() }

	def loggedInUserInfo(Map attrs, Closure body, page) { '' }

	// g: values and links

	def message(Map attrs, Closure body, page) {
		web.message(attrs)
	}

	def set(Map attrs, Closure body, page) {
		page.binding.setVariable(attrs.var, attrs.value)
		''
	}

	def createLink(Map attrs, Closure body, page) {
		web.link(attrs)
	}

	def resource(Map attrs, Closure body, page) {
		attrs.file ? "/${attrs.dir}/${attrs.file}" : "/${attrs.dir ?: ''}"
	}

	def link(Map attrs, Closure body, page) {
		"<a href=\"${WebServer.html(web.link(attrs))}\"${attributes(attrs.subMap(['class']))}>${body()}</a>"
	}

	/**
	 * The value is returned raw, with no HTML encoding, and is always read from the property.
	 * Grails' fieldValue HTML-encodes it and shows a field's rejected value when that field has
	 * errors.
	 */
	def fieldValue(Map attrs, Closure body, page) {
		def value = attrs.bean?."${attrs.field}"
		value == null ? '' : value.toString()
	}

	def formatBoolean(Map attrs, Closure body, page) {
		attrs.boolean ? (attrs.true ?: 'True') : (attrs.false ?: 'False')
	}

	def formatDate(Map attrs, Closure body, page) {
		attrs.date ? new SimpleDateFormat(attrs.format ?: 'yyyy-MM-dd HH:mm:ss z').format(attrs.date) : ''
	}

	def formatNumber(Map attrs, Closure body, page) {
		attrs.number == null ? '' : new DecimalFormat(attrs.format ?: '0.##').format(attrs.number)
	}

	/**
	 * The header cell always gets just the sortable class. Grails also adds "sorted asc" or
	 * "sorted desc" to the column the list is currently sorted by.
	 */
	def sortableColumn(Map attrs, Closure body, page) {
		def params = page.binding.params
		def order = params.sort == attrs.property && params.order == 'asc' ? 'desc' : 'asc'
		def linkParams = params.findAll { k, v -> !(k in ['id', 'sort', 'order']) } + [sort: attrs.property, order: order]
		"<th class=\"sortable\"><a href=\"${WebServer.html(web.link(action: page.binding.request.actionName, params: linkParams))}\">${WebServer.html(attrs.title)}</a></th>"
	}

	/**
	 * Only Previous and Next links are rendered here. Grails' paginate also renders numbered step
	 * links between them.
	 */
	def paginate(Map attrs, Closure body, page) {
		def params = page.binding.params
		int max = (params.max ?: 10) as int, offset = (params.offset ?: 0) as int, total = (attrs.total ?: 0) as int
		def pageLink = { int to, String text ->
			def linkParams = params.findAll { k, v -> k != 'id' } + (attrs.params ?: [:]).findAll { k, v -> !(k in ['message', 'error']) && (v instanceof Number || v instanceof Enum || v instanceof String) }
			"<a class=\"step\" href=\"${WebServer.html(web.link(action: page.binding.request.actionName, params: linkParams + [offset: to, max: max]))}\">$text</a>"
		}
		def links = []
		if (offset > 0) {
			links << pageLink(Math.max(0, offset - max), web.message(code: 'default.paginate.prev', default: 'Previous'))
		}
		if (offset + max < total) {
			links << pageLink(offset + max, web.message(code: 'default.paginate.next', default: 'Next'))
		}
		links.join(' ')
	}

	// g: forms

	def form(Map attrs, Closure body, page) {
		def target = web.link(attrs.subMap(['controller', 'action', 'id']))
		"<form action=\"${WebServer.html(target)}\" method=\"${attrs.method ?: 'post'}\">${body()}</form>"
	}

	def actionSubmit(Map attrs, Closure body, page) {
		def action = attrs.action ?: attrs.value[0].toLowerCase() + attrs.value.substring(1)
		"<input type=\"submit\" name=\"_action_${action}\"${attributes(attrs.subMap(['value', 'class', 'onclick']))}/>"
	}

	def submitButton(Map attrs, Closure body, page) {
		"<input type=\"submit\"${attributes(attrs)}/>"
	}

	def textField(Map attrs, Closure body, page) {
		"<input type=\"text\"${attributes([id: attrs.name] + attrs)}/>"
	}

	def hiddenField(Map attrs, Closure body, page) {
		"<input type=\"hidden\"${attributes(attrs)}/>"
	}

	def textArea(Map attrs, Closure body, page) {
		"<textarea${attributes(attrs.findAll { k, v -> k != 'value' })}>${WebServer.html(attrs.value)}</textarea>"
	}

	def checkBox(Map attrs, Closure body, page) {
		"<input type=\"hidden\" name=\"_${attrs.name}\"/><input type=\"checkbox\" name=\"${attrs.name}\"${attrs.value ? ' checked="checked"' : ''}/>"
	}

	def select(Map attrs, Closure body, page) {
		def options = (attrs.noSelection ?: [:]).collect { k, v -> "<option value=\"${WebServer.html(k)}\">${WebServer.html(v)}</option>" }
		attrs.from?.each { item ->
			def key = attrs.optionKey ? item[attrs.optionKey] : (item instanceof Enum ? item.name() : item)
			def text = attrs.optionValue ? item[attrs.optionValue] : item
			def selected = attrs.value != null && (attrs.value instanceof Enum ? attrs.value.name() : attrs.value).toString() == key.toString()
			options << "<option value=\"${WebServer.html(key)}\"${selected ? ' selected="selected"' : ''}>${WebServer.html(text)}</option>"
		}
		"<select${attributes([name: attrs.name, id: attrs.name])}>${options.join('')}</select>"
	}

	/**
	 * Each part becomes a plain text field named name_day, name_month and so on. Grails'
	 * datePicker renders a drop-down select for each part under the same names.
	 */
	def datePicker(Map attrs, Closure body, page) {
		def calendar = new GregorianCalendar()
		calendar.time = attrs.value instanceof Date ? attrs.value : new Date()
		def fields = [day: calendar.get(Calendar.DAY_OF_MONTH), month: calendar.get(Calendar.MONTH) + 1, year: calendar.get(Calendar.YEAR)]
		if (attrs.precision != 'day') {
			fields += [hour: calendar.get(Calendar.HOUR_OF_DAY), minute: calendar.get(Calendar.MINUTE)]
		}
		"<input type=\"hidden\" name=\"${attrs.name}\" value=\"date.struct\"/>" +
				fields.collect { part, value -> "<input type=\"text\" size=\"4\" name=\"${attrs.name}_$part\" value=\"$value\" title=\"$part\"/>" }.join('')
	}

	def hasErrors(Map attrs, Closure body, page) {
		def errors = attrs.bean?.errors
		(attrs.field ? errors?.hasFieldErrors(attrs.field) : errors?.hasErrors()) ? body() : ''
	}

	def renderErrors(Map attrs, Closure body, page) {
		def errors = attrs.bean?.errors?.allErrors ?: []
		if (!errors) {
			return ''
		}
		'<ul>' + errors.collect { error ->
			def text = error.codes.findResult { web.messages.getProperty(it) } ?: error.defaultMessage ?: error.code
			"<li>${WebServer.html(new MessageFormat(text.replace("'", "''")).format(error.arguments ?: [] as Object[]))}</li>"
		}.join('') + '</ul>'
	}
}
