/*
 * Stand-in for the Grails tag body: calling it runs the page closure and returns what it printed.
 */
package org.codehaus.groovy.grails.web.taglib

class GroovyPageTagBody extends Closure {
	final def page
	final Closure body

	GroovyPageTagBody(page, webRequest, Closure body) {
		super(page)
		this.page = page
		this.body = body
	}

	Object doCall(Object[] args) {
		Closure content = this.@body
		this.@page.capture { content.call() }
	}
}
