/*
 * Stand-in for the Grails page tag attributes: the attribute map of one tag call.
 */
package org.codehaus.groovy.grails.web.taglib

class GroovyPageAttributes extends LinkedHashMap {
	GroovyPageAttributes(Map attributes) {
		super(attributes)
	}
}
