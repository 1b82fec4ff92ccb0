/*
 * Person pages: list, create and save, edit and update with the person's roles (one checkbox per
 * role authority), show and delete.
 */
package edu.kit.iism.cdamarket

class PersonController {

	/**
	 * Grails accepts save, update and delete only as POST, so a plain link cannot change or remove
	 * a person.
	 */
	static allowedMethods = [save: "POST", update: "POST", delete: "POST"]

	def index = {
		redirect(action: "list", params: params)
	}

	/**
	 * The page size defaults to 10 and is capped at 100, so max=500 lists 100.
	 */
	def list = {
		params.max = Math.min(params.max ? params.int('max') : 10, 100)
		[personList: Person.list(params)]
	}

	def show = {
		def person = Person.get(params.id)
		if (!person) {
			flash.message = "${message(code: 'default.not.found.message', args: [message(code: 'person.label', default: 'Person'), params.id])}"
			redirect(action: "list")
		}
		else {
			[person: person]
		}
	}

	def create = {
		def person = new Person()
		person.properties = params
		[person: person, authorityList: Role.list()]
	}

	/**
	 * Roles are assigned only when the person saved without errors. On failure the create page
	 * needs the role list again to redraw its checkboxes.
	 */
	def save = {
		def person = new Person(params)
		if (!person.hasErrors() && person.save()) {
			assignRoles(person)
			flash.message = "${message(code: 'default.created.message', args: [message(code: 'person.label', default: 'Person'), person.id])}"
			redirect(action: "show", id: person.id)
		}
		else {
			render(view: "create", model: [person: person, authorityList: Role.list()])
		}
	}

	def edit = {
		def person = Person.get(params.id)
		if (!person) {
			flash.message = "${message(code: 'default.not.found.message', args: [message(code: 'person.label', default: 'Person'), params.id])}"
			redirect(action: "list")
			return
		}
		[person: person, roleMap: roleMap(person)]
	}

	def update = {
		def person = Person.get(params.id)
		if (!person) {
			flash.message = "${message(code: 'default.not.found.message', args: [message(code: 'person.label', default: 'Person'), params.id])}"
			redirect(action: "list")
			return
		}
		person.properties = params
		if (!person.hasErrors() && person.save()) {
			// Roles are reassigned only after the update saved. A failed save leaves the person's
			// roles as they were.
			assignRoles(person)
			flash.message = "${message(code: 'default.updated.message', args: [message(code: 'person.label', default: 'Person'), person.id])}"
			redirect(action: "show", id: person.id)
		}
		else {
			render(view: "edit", model: [person: person, roleMap: roleMap(person)])
		}
	}

	def delete = {
		def person = Person.get(params.id)
		if (person) {
			// Every role lets go of the person first, so no role still lists a deleted person.
			Role.list().each { it.removeFromPeople(person) }
			person.delete()
			flash.message = "${message(code: 'default.deleted.message', args: [message(code: 'person.label', default: 'Person'), params.id])}"
		}
		else {
			flash.message = "${message(code: 'default.not.found.message', args: [message(code: 'person.label', default: 'Person'), params.id])}"
		}
		redirect(action: "list")
	}

	/** Gives the person each role whose authority checkbox was ticked, and takes the others away. */
	private void assignRoles(Person person) {
		// Each role's checkbox is read from params under its authority. With two roles and only
		// the first ticked, the first gains the person and the second loses it. A missing or empty
		// value revokes the role.
		Role.list().each { role ->
			if (params[role.authority]) {
				role.addToPeople(person)
			}
			else {
				role.removeFromPeople(person)
			}
		}
	}

	private Map roleMap(Person person) {
		// A role whose people collection is null maps to false, like one without the person.
		Role.list().collectEntries { role -> [(role): role.people?.contains(person) ? true : false] }
	}
}
