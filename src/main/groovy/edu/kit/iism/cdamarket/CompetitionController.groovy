/*
 * Admin pages of a competition: create and initialise it, show, edit and list it, and drive its
 * life cycle (start, stop, reset, delete) through competitionControlService. A failure comes back
 * to the page as flash.error (a failed init as flash.message, which the create page shows).
 */
package edu.kit.iism.cdamarket

/**
 * Admin controller whose actions Grails exposes through their closure properties; control is a
 * private helper and not an action.
 */
class CompetitionController {

	/**
	 * Injected by name. save calls its initCompetition, and control calls start, stop, reset or
	 * delete on it by the name held in step.
	 */
	def competitionControlService

	/**
	 * Grails refuses these actions unless the request is a POST, so a plain link or GET cannot
	 * change or delete a competition.
	 */
	static allowedMethods = [save: "POST", update: "POST", delete: "POST", start: "POST", stop: "POST", reset: "POST"]

	def index = {
		redirect(action: "list", params: params)
	}

	/**
	 * The page size defaults to 10 and is capped at 100, so max=500 lists 100. The total counts
	 * every competition, for the pager.
	 */
	def list = {
		params.max = Math.min(params.max ? params.int('max') : 10, 100)
		[competitionInstanceList: Competition.list(params), competitionInstanceTotal: Competition.count()]
	}

	def create = {
		def competitionInstance = new Competition()
		competitionInstance.properties = params
		return [competitionInstance: competitionInstance]
	}

	/**
	 * Binds params into a new Competition. initCompetition runs only after validation passes, and
	 * the redirect to show uses whatever id the instance has once that call returns.
	 */
	def save = {
		def competitionInstance = new Competition(params)
		if (competitionInstance.hasErrors() || !competitionInstance.validate()) {
			// The create page is rendered with the bound values and their field errors, and
			// nothing is initialised.
			render(view: "create", model: [competitionInstance: competitionInstance])
			return
		}
		try {
			competitionControlService.initCompetition(competitionInstance)
		} catch (Exception e) {
			// Any exception from initialisation keeps the user on the create form with the entered
			// values. Its text goes into flash.message.
			log.warn("Failed to initialise competition ${competitionInstance}", e)
			flash.message = "Failed to initialise the competition: ${e.message}"
			render(view: "create", model: [competitionInstance: competitionInstance])
			return
		}
		flash.message = "${message(code: 'default.created.message', args: [message(code: 'competition.label', default: 'Competition'), competitionInstance.id])}"
		redirect(action: "show", id: competitionInstance.id)
	}

	def show = {
		def competitionInstance = Competition.get(params.id)
		if (!competitionInstance) {
			flash.message = "${message(code: 'default.not.found.message', args: [message(code: 'competition.label', default: 'Competition'), params.id])}"
			redirect(action: "list")
		}
		else {
			[competitionInstance: competitionInstance]
		}
	}

	def edit = {
		def competitionInstance = Competition.get(params.id)
		if (!competitionInstance) {
			flash.message = "${message(code: 'default.not.found.message', args: [message(code: 'competition.label', default: 'Competition'), params.id])}"
			redirect(action: "list")
		}
		else {
			return [competitionInstance: competitionInstance]
		}
	}

	def update = {
		def competitionInstance = Competition.get(params.id)
		if (!competitionInstance) {
			flash.message = "${message(code: 'default.not.found.message', args: [message(code: 'competition.label', default: 'Competition'), params.id])}"
			redirect(action: "list")
			return
		}
		competitionInstance.properties = params
		if (!competitionInstance.hasErrors() && competitionInstance.save(flush: true)) {
			flash.message = "${message(code: 'default.updated.message', args: [message(code: 'competition.label', default: 'Competition'), competitionInstance.id])}"
			redirect(action: "show", id: competitionInstance.id)
		}
		else {
			render(view: "edit", model: [competitionInstance: competitionInstance])
		}
	}

	/**
	 * start, stop and reset differ only in the service step they name and in their success text.
	 */
	def start = {
		control('start', 'Competition started')
	}

	def stop = {
		control('stop', 'Competition stopped')
	}

	def reset = {
		control('reset', 'Competition reset')
	}

	/**
	 * The list redirect happens only when control returns true. On a missing id or a failed step,
	 * control has already redirected.
	 */
	def delete = {
		if (control('delete', "${message(code: 'default.deleted.message', args: [message(code: 'competition.label', default: 'Competition'), params.id])}")) {
			redirect(action: "list")
		}
	}

	/**
	 * Runs one life cycle step of competitionControlService on the competition params.id names and
	 * goes back to its page, with the result as flash message or flash error.
	 */
	private boolean control(String step, String done) {
		// A missing competition ends on the list page with a not-found message and returns false,
		// so delete issues no second redirect.
		def competitionInstance = Competition.get(params.id)
		if (!competitionInstance) {
			flash.message = "${message(code: 'default.not.found.message', args: [message(code: 'competition.label', default: 'Competition'), params.id])}"
			redirect(action: "list")
			return false
		}
		try {
			// The method name is resolved at run time: step 'reset' calls
			// competitionControlService.reset(competitionInstance), so step must match a service
			// method.
			competitionControlService."$step"(competitionInstance)
			flash.message = done
		} catch (Exception e) {
			log.warn("Competition ${step} failed: ${e.message}")
			// When the service wrapped another exception, the cause's message is shown; otherwise
			// the exception's own message is.
			flash.error = "Competition ${step} failed: ${e.cause?.message ?: e.message}"
			// Clearing the Hibernate session drops every loaded object. Changes the failed step
			// left on them are then not flushed when the request ends.
			Competition.withSession { it.clear() }
			redirect(action: "show", id: params.id)
			return false
		}
		// A deleted competition has no show page, so after delete the redirect is left to the
		// caller.
		if (step != 'delete') {
			redirect(action: "show", id: params.id)
		}
		true
	}
}
