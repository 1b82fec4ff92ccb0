/*
 * Transaction log pages: the list of trades and quotes, filtered by product and type (the filter
 * is kept in flash so that paging passes it on), and the page of one entry.
 */
package edu.kit.iism.cdamarket

class TransactionLogController {

	def index = {
		redirect(action: "list", params: params)
	}

	def list = {
		params.max = Math.min(params.max ? params.int('max') : 10, 100)
		flash.product = null
		flash.type = null
		if (params.product) {
			try{flash.product = params.product as Long} catch(Exception e) {}
		}
		if (params.type) {
			try{flash.type = params.type as TransactionType} catch(Exception e) {}
		}
		def results = TransactionLog.createCriteria().list(params) {
			if (flash.product) {
				eq("product", Product.get(flash.product))
			}
			if (flash.type) {
				eq("type", flash.type)
			}
		}
		[transactionLogInstanceList: results]
	}

	def show = {
		def transactionLogInstance = TransactionLog.get(params.id)
		if (!transactionLogInstance) {
			flash.message = "${message(code: 'default.not.found.message', args: [message(code: 'transactionLog.label', default: 'TransactionLog'), params.id])}"
			redirect(action: "list")
		}
		else {
			[transactionLogInstance: transactionLogInstance]
		}
	}

	def quotes = {
		redirect(action: "list", params: [type: TransactionType.QUOTE])
	}

	def trades = {
		redirect(action: "list", params: [type: TransactionType.TRADE])
	}
}
