/*
 * Grails domain class mapping a URL pattern to the roles allowed to open it.
 */
package edu.kit.iism.cdamarket

@grails.gorm.annotation.Entity
class Requestmap {

	String url
	String configAttribute

	static constraints = {
		url(blank: false, unique: true)
		configAttribute(blank: false)
	}
}
