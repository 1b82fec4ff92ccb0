/*
 * Grails domain class for a role with a required, unique authority, linked to many people.
 */
package edu.kit.iism.cdamarket

@grails.gorm.annotation.Entity
class Role {
	static hasMany = [people:Person]
	static constraints = {
		authority(blank:false, unique:true)
		description()
	}

	String description
	String authority

	String toString() {
		"edu.kit.iism.cdamarket.Role : $id"
	}
}
