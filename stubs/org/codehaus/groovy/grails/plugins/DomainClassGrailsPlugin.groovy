/*
 * Stand-in for the Grails domain class plugin: only its thread-bound property instance map.
 */
package org.codehaus.groovy.grails.plugins

class DomainClassGrailsPlugin {
	static final ThreadLocal<Map> PROPERTY_INSTANCE_MAP = ThreadLocal.withInitial { new HashMap() }
}
