/*
 * Grails controller that serves orderbook pages. list pages through products, optionally narrowed
 * to one product id, and hands the history parameter back to the view. show loads an orderbook by
 * id, and latest finds a product's current non-outdated orderbook and renders it with the show
 * view. When nothing is found, both put an error in flash and redirect to list.
 */
package edu.kit.iism.cdamarket

class OrderbookController {

    // the delete, save and update actions only accept POST requests
    static allowedMethods = [save: "POST", update: "POST", delete: "POST"]

    def index = {
        redirect(action: "list", params: params)
    }

    def list = {
        params.max = Math.min(params.max ? params.int('max') : 10, 100)

        // fill flash with the history and the productId from the params-map
        flash.history = params.history
        flash.product = null
        if (params.product) {
            try {
                // A value like "abc" throws here, which leaves the filter unset so every product
                // is listed.
                flash.product = params.product as Long
            }
            catch (Exception ex) {
                // an unparsable product id is ignored
            }
        }

        def criteria = Product.createCriteria()

        def query = {
            if (flash.product) {
                eq("id", flash.product)
            }
        }
        def results = criteria.list(params, query)

        [productInstanceList: results, history: flash.history]
    }

    def show = {
        def orderbookInstance = Orderbook.get(params.id)
        if (!orderbookInstance) {
            flash.error = "${message(code: 'default.not.found.message', args: [message(code: 'orderbook.label', default: 'Orderbook'), params.id])}"
            redirect(action: "list")
        }
        else {
            [orderbookInstance: orderbookInstance]
        }
    }

    def latest = {
        def notFound = true
        def orderbookProduct = Product.get(params.id)
        def orderbookInstance = null
        if (orderbookProduct) {
            // maxResults(1) keeps uniqueResult from failing when several non-outdated orderbooks
            // exist.
            orderbookInstance = Orderbook.withCriteria(uniqueResult: true) {
                maxResults(1)
                eq("product", orderbookProduct)
                eq("outdated", false)
            }
            if (orderbookInstance) {
                notFound = false
            }
        }
        if (notFound) {
            // This message covers both an unknown product id and a product with no current
            // orderbook.
            flash.error = "No orderbook found. Most likely for this product not trade has occurred yet. Please check back later."
            redirect(action: "list")
        } else {
            render(view: "show", model: [orderbookInstance: orderbookInstance])
        }
    }
}
