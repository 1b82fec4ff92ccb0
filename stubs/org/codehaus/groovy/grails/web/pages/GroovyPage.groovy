/*
 * Stand-in for the Grails page base class. A page runs with a binding holding params, request,
 * flash, response, out, webRequest and its model; printHtmlPart prints part i of the page's own
 * static HTML (resource views/<path>.html, parts opened by "<!-- part N -->" lines, the line break before a marker belonging to it); tags are run
 * by the stand-in tag libraries of grails.host.
 */
package org.codehaus.groovy.grails.web.pages

import org.codehaus.groovy.grails.web.taglib.GroovyPageTagBody

abstract class GroovyPage extends Script {
	private static final Map PARTS = [:].asSynchronized()

	Map jspTags

	abstract String getGroovyPageFileName()

	protected void init() {}

	List<String> getHtmlParts() {
		PARTS.computeIfAbsent(groovyPageFileName) { String file ->
			def path = 'views' + file.replace('/WEB-INF/grails-app/views', '').replace('.gsp', '.html')
			def text = GroovyPage.getResourceAsStream('/' + path)?.getText('UTF-8')
			if (text == null) {
				throw new FileNotFoundException(path)
			}
			text.split(/(?m)\r?\n?^<!-- part \d+ -->\r?\n/).drop(1) as List
		}
	}

	void printHtmlPart(int i) {
		binding.out.print(htmlParts[i])
	}

	Closure createClosureForHtmlPart(int i) {
		new GroovyPageTagBody(this, null, { printHtmlPart(i) })
	}

	void registerSitemeshPreprocessMode(request) {}

	/** Runs the closure and returns what it printed instead of printing it. */
	String capture(Closure closure) {
		binding.out.capture(closure)
	}

	void invokeTag(String name, String namespace, int line, Map attrs, Closure body) {
		binding.out.print(binding.tags.call(namespace, name, attrs, body, this))
	}

	def methodMissing(String name, args) {
		Object[] list = args
		Map attrs = list.find { it instanceof Map } ?: [:]
		def body = list.find { it instanceof Closure || it instanceof String }
		binding.tags.call('g', name, attrs, body instanceof String ? { -> body } : body, this)
	}
}
