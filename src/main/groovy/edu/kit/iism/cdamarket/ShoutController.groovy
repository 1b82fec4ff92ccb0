/*
 * Serves the web pages for listing, creating, showing, editing and deleting Shout records. Reads
 * go straight to Shout, through get or a criteria query. Every write (add, edit, delete) is passed
 * to auctionService, and the controller only checks input and picks the view or redirect. The list
 * filters are parsed from params and kept in flash alongside the query. Update runs a version
 * check before handing a detached instance to the service.
 */
package edu.kit.iism.cdamarket

import org.springframework.dao.DataIntegrityViolationException

/**
 * The ShoutController implements generated create, read, edit, and delete pages for
 * the Shout domain class.
 */
class ShoutController {
	
	/**
	 * Injected service that adds, edits and deletes shouts; no action here saves a Shout directly.
	 */
	def auctionService
	
    // the delete, save and update actions only accept POST requests
    def static allowedMethods = [save: "POST", update: "POST", delete: "POST"]

    def index = {
        redirect(action: "list", params: params)
    }

    /**
     * The page size defaults to 10 and is capped at 100, so max=500 yields 100.
     */
    def list = {
        
        params.max = Math.min(params.max ? params.int('max') : 10, 100)
		
		flash.outdated = params.outdated
		flash.product = null
		flash.person = null
		flash.modReasonCode = null
		if(params.product) {
			// An id that fails to parse is dropped silently, which leaves the filter null so it is
			// not applied.
			try{flash.product = params.product as Long} catch(Exception e) {}
		}
		if(params.person) {
			try{flash.person = params.person as Long} catch(Exception e) {}
		}
		if(params.modReasonCode) {
			// A name that matches no ModReasonCode constant is likewise ignored.
			try{flash.modReasonCode = params.modReasonCode as ModReasonCode} catch(Exception e) {}
		}
		
		def criteria = Shout.createCriteria()
		def results = criteria.list(params) {
			and{
				// Outdated shouts are hidden unless an outdated parameter is present, and any
				// non-empty value includes them.
				if(!params.outdated) {
					eq("outdated", false)
				}
				if(flash.product){
					eq("product", Product.get(flash.product))
				}
				if(flash.person){
					eq("person", Person.get(flash.person))
				}
				if(flash.modReasonCode){
					eq("modReasonCode", flash.modReasonCode)
				}
			}
		}
		
        [shoutInstanceList: results]
    }

    def create = {
        def shoutInstance = new Shout()
        shoutInstance.properties = params
        return [shoutInstance: shoutInstance]
    }

    def save = {
        def shoutInstance = new Shout(params)
		
		if(shoutInstance?.orderType == OrderType.MARKET	&& shoutInstance?.limitPrice) {
			flash.message = "Error: you cannot set a limit price to a market order!"
			render(view: "create", model: [shoutInstance: shoutInstance])
		}
		else if (shoutInstance?.limitPrice?.scale > 2) {
			flash.message = "Error: the scale of limitPrice has to be 2 digits"
			render(view: "create", model: [shoutInstance: shoutInstance])		
		}
		else {
			try {
				auctionService.addShout(shoutInstance)
			}
			catch (Exception e) {
				flash.error = "An error occurred while processing the order: No order was added"
				return render(view: "create", model: [shoutInstance: shoutInstance])
			}
			flash.message = "${message(code: 'default.created.message', args: [message(code: 'shout.label', default: 'Shout'), shoutInstance.id])}"
			// On success the user returns to an empty create form rather than to the new shout.
			redirect(action: "create")
		}
    }

    def show = {
        def shoutInstance = Shout.get(params.id)
        if (!shoutInstance) {
            flash.message = "${message(code: 'default.not.found.message', args: [message(code: 'shout.label', default: 'Shout'), params.id])}"
            redirect(action: "list")
        }
        else {
            [shoutInstance: shoutInstance]
        }
    }

    def edit = {
        def shoutInstance = Shout.get(params.id)
        if (!shoutInstance) {
            flash.message = "${message(code: 'default.not.found.message', args: [message(code: 'shout.label', default: 'Shout'), params.id])}"
            redirect(action: "list")
        }
        else {
            return [shoutInstance: shoutInstance]
        }
    }

    def update = {
        def shoutInstance = Shout.get(params.id)
		
        if (shoutInstance) {
			// check for optimistic locking
			if (params.version) {
				def version = params.version.toLong()

				// The form is stale when the stored version is newer, for example stored 4 against
				// a submitted 3.
				if (shoutInstance.version > version) {
					shoutInstance.errors.rejectValue("version", "default.optimistic.locking.failure", [message(code: 'shout.label', default: 'Shout')] as Object[], "Another user has updated this Shout while you were editing")
					render(view: "edit", model: [shoutInstance: shoutInstance])
					return
				}
			}			
			
			// apply the new values, then detach the instance from the session
			shoutInstance.properties = params
			// Detaching stops the session from flushing the changed properties on its own, so the
			// change is applied only through auctionService.
			shoutInstance.discard()
            
			// the modification itself is done by the AuctionService
			try {
				def modShout = auctionService.editShout(shoutInstance)
				flash.message = "${message(code: 'default.updated.message', args: [message(code: 'shout.label', default: 'Shout'), shoutInstance.id])}"
				// The redirect uses the id of the shout that the service returns, not the edited
				// instance.
				redirect(action: "show", id: modShout.id)
			}
			catch (Exception e) {
				flash.error = "An error occurred while processing the order: ${e.cause}"
				render(view: "edit", model: [shoutInstance: shoutInstance])
			}
        }
        else {
            flash.message = "${message(code: 'default.not.found.message', args: [message(code: 'shout.label', default: 'Shout'), params.id])}"
            redirect(action: "list")
        }
    }

    def delete = {
        def shoutInstance = Shout.get(params.id)
        if (shoutInstance) {
            try {
				auctionService.deleteShout(shoutInstance)
                flash.message = "${message(code: 'default.deleted.message', args: [message(code: 'shout.label', default: 'Shout'), params.id])}"
                redirect(action: "list")
            }
            catch (DataIntegrityViolationException e) {
                flash.message = "${message(code: 'default.not.deleted.message', args: [message(code: 'shout.label', default: 'Shout'), params.id])}"
                redirect(action: "show", id: params.id)
            }
        }
        else {
            flash.message = "${message(code: 'default.not.found.message', args: [message(code: 'shout.label', default: 'Shout'), params.id])}"
            redirect(action: "list")
        }
    }
}
