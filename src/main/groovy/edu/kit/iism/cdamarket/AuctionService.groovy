/*
 * Runs a continuous double auction per product: orders (shouts) are inserted, edited or deleted,
 * matched against the opposite side of the book, settled into cash and depot positions, and
 * summarised as an orderbook and a quote. Orders are versioned rather than edited: each change
 * saves a new Shout built by initModification and flags the previous version outdated, so the
 * non-outdated rows form the live book. Insert and edit go through matching, which calls execute
 * for each matched pair, and execute calls executeSettlement for each trade; insert, edit and
 * delete all end in updateOrderbook, which snapshots the top ten price levels per side and
 * publishes notifications only when something changed.
 */
package edu.kit.iism.cdamarket

class AuctionService {

	boolean transactional = true
	/**
	 * Collaborators injected by name: ids come from idGeneratorService, trade, orderbook and quote
	 * notifications go to topicManagementService, and cash and depot positions go to
	 * queueOutputService.
	 */
	def idGeneratorService, topicManagementService, queueOutputService

	/**
	 * Add a new Shout to markets
	 * @param shout new Shout/MarketOrder/LimitOrder
	 * @return matched shout
	 */
	public Shout addShout(Shout shout) throws OrderEntryException, MarketOrderException, ExecutionException, SettlementException {
		// create new Shout
		shout.setShoutID(idGeneratorService.nextId())
		// An inserted shout uses its own shout id as transaction id; every execution version,
		// trade log and system deletion produced while matching it reuses this value, tying them
		// to the one insert.
		shout.setTransactionID(shout.getShoutID())
		shout.setModReasonCode(ModReasonCode.INSERT)
		// The shout is persisted before matching because execute later flags this very version
		// outdated and saves successors derived from it.
		if (!shout.save())
			throw new OrderEntryException("Failed to add shout: "+shout.errors)
		return matching(shout)
	}

	/**
	 * Delete a Shout
	 * @param shout old Shout/MarketOrder/LimitOrder
	 * @return deleted shout
	 */
	public Shout deleteShout(Shout shout) throws OrderEntryException, MarketOrderException, ExecutionException, SettlementException {
		// Only the live version of a shout can be deleted; an outdated one has already been
		// superseded by a later version.
		if (shout.outdated)
			throw new OrderUpdateException("Cannot delete outdated shout: "+ shout)
		// set old shout outdated
		shout.setOutdated(true)
		if (!shout.save())
			throw new OrderEntryException("Failed to delete shout: "+shout.errors)
		// create a new deleted shout
		def delShout = shout.initModification(ModReasonCode.DELETIONBYUSER)
		delShout.setTransactionID(idGeneratorService.nextId())
		if (!delShout.save())
			throw new OrderEntryException("Failed to delete shout: "+delShout.errors)
		updateOrderbook(delShout)
		return delShout
	}
	
	/**
	 * Edit a Shout
	 * @param shout old Shout/MarketOrder/LimitOrder
	 * @return edited shout
	 */
	public Shout editShout(Shout shout)throws OrderEntryException, OrderUpdateException, MarketOrderException, ExecutionException, SettlementException {
		if (shout.outdated) {
			throw new OrderUpdateException("Cannot edit outdated shout: "+ shout)
		} else {
			// refetch the shout from the database to get its stored state
			def oldShout = Shout.get(shout.id)
			// Deleting the stored version outdates it and already refreshes the orderbook;
			// matching below refreshes it again, so one edit can publish two orderbook snapshots.
			deleteShout(oldShout)
			// create new shout
			def newShout = shout.initModification(ModReasonCode.MODIFICATION)
			newShout.setTransactionID(idGeneratorService.nextId())
			if (!newShout.save())
				throw new OrderEntryException("Failed to edit shout: "+newShout.errors)	
			return matching(newShout)
		}
	}

	/**
	 * Match the shout with other shout candidates in the orderbook
	 * @param shout old Shout/MarketOrder/LimitOrder
	 * @return shout after matching was applied
	 */
	private Shout matching (Shout shout) throws MarketOrderException, ExecutionException, SettlementException {
		// retrieve all possible candidates from orderbook
		def shoutCandidates = Shout.withCriteria {
			// Candidates are live shouts for the same product on the opposite side; a limit order
			// adds a price bound, while a market order accepts any price.
			eq("product", shout.getProduct())
			eq("outdated", false)
			if (shout.getBuySellIndicator() == BuySellIndicator.BUY) {
				// if Limitorder check also with limitprice
				if (shout.getOrderType() == OrderType.LIMIT) {
					// Example: a buy limit of 10 admits sells at 9 and 10 but not at 11.
					le("limitPrice", shout.getLimitPrice())
				}
				eq("buySellIndicator", BuySellIndicator.SELL)
				and {
					// Sells come cheapest first, then earliest modification, giving price-time
					// priority: sells at 9 and 10 are hit at 9 first.
					order("limitPrice", "asc")
					order("dateMod", "asc")
				}

			} else if (shout.getBuySellIndicator() == BuySellIndicator.SELL) {
				// if Limitorder check also with limitprice
				if (shout.getOrderType() == OrderType.LIMIT) {
					ge("limitPrice", shout.getLimitPrice())
				}
				eq("buySellIndicator", BuySellIndicator.BUY)
				and {
					// For an incoming sell, buys come highest price first, again earliest
					// modification first on equal prices.
					order("limitPrice", "desc")
					order("dateMod", "asc")
				}
			}
			// Shout id is the final tie-break when price and modification time are equal.
			order("shoutID", "asc")
		}
		// match shout with shout candidates
		for(shoutCandidate in shoutCandidates) {
			// execute returns the new version of the incoming shout with its reduced remaining
			// quantity, so each later candidate is matched only against what is left.
			shout = execute(shout, shoutCandidate)
			// if shout is fully executed stop matching
			if (shout.getModReasonCode() == ModReasonCode.EXECUTION)
				break
		}
		// if no full match was found and shout is MarketOrder delete remaining quantity
		if (shout.getModReasonCode() != ModReasonCode.EXECUTION && shout.getOrderType() == OrderType.MARKET) {
			shout.outdated = true
			if (!shout.save(flush: true)) {
				throw new MarketOrderException("Failed to set MarketOrder outdated")
			}
			def delShout = shout.initModification(ModReasonCode.DELETIONBYSYSTEM)
			delShout.transactionID = shout.getTransactionID()
			if (!delShout.save()) {
				throw new MarketOrderException("Failed to set (remaining) MarketOrder to deleted after it was matched only partially.")
			}
			shout = delShout
		}
		// The orderbook is refreshed once, after all executions for this shout, not after each
		// trade.
		updateOrderbook(shout)
		// return shout after matching was applied to it
		return shout
	}
	
	/**
	 * Execute a match between two shouts
	 * @param shout old Shout/MarketOrder/LimitOrder
	 * @param candidate old Shout/MarketOrder/LimitOrder candidate from orderbook
	 * @return return shout after matching to candidates was applied to it
	 */	
	private Shout execute (Shout shout, Shout candidate) throws ExecutionException, SettlementException {
		// get the executed quantity for shout and candidate, this is the smaller remaining quantity
		def execQuantity = (shout.getRemainingQuantity() <= candidate.getRemainingQuantity()) ? shout.getRemainingQuantity() : candidate.getRemainingQuantity()
		// clone objects for shout modification
		def modShout = shout.initModification(execQuantity == shout.getRemainingQuantity()? ModReasonCode.EXECUTION: ModReasonCode.PARTIALEXECUTION)
		modShout.setRemainingQuantity(modShout.getRemainingQuantity() - execQuantity)
		// The trade price is the resting candidate's limit price, used for both execution versions
		// and the trade log.
		modShout.setExecutionPrice(candidate.getLimitPrice())
		modShout.setExecutionQuantity(execQuantity)
		modShout.setOutdated(execQuantity == shout.getRemainingQuantity()) //if all of the remaining quantity gets executed, it's now outdated
		modShout.setTransactionID(shout.getTransactionID())
		if (!modShout.save()) {
			throw new ExecutionException("Failed to execute incoming order")
		}
		// modify candidate
		def modCandidate = candidate.initModification(execQuantity == candidate.getRemainingQuantity()? ModReasonCode.EXECUTION: ModReasonCode.PARTIALEXECUTION)
		modCandidate.setRemainingQuantity(modCandidate.getRemainingQuantity() - execQuantity)
		modCandidate.setExecutionPrice(candidate.getLimitPrice())
		modCandidate.setExecutionQuantity(execQuantity)
		modCandidate.setOutdated(execQuantity == candidate.getRemainingQuantity()) //if all of the remaining quantity gets executed, it's now outdated
		// The candidate's execution version takes the incoming shout's transaction id, not its
		// own.
		modCandidate.setTransactionID(shout.getTransactionID())
		if (!modCandidate.save()) {
			throw new ExecutionException("Failed to execute order in orderbook")
		}
		// set shout and candidate outdated
		shout.setOutdated(true)
		if (!shout.save()) {
			throw new ExecutionException("Failed to set old incoming order outdated after execution")
		}
		candidate.setOutdated(true)
		if (!candidate.save()) {
			throw new ExecutionException("Failed to set old order in oderbook outdated after execution")
		}
		// create trade transaction record
		def execTransactionLog = new TransactionLog(
						product: shout.getProduct(),
						transactionID: shout.getTransactionID(),
						type: TransactionType.TRADE,
						price: candidate.getLimitPrice(),
						quantity: execQuantity,
						buyerID: (shout.getBuySellIndicator() == BuySellIndicator.BUY) ? shout.getPerson() : candidate.getPerson(),
						sellerID: (shout.getBuySellIndicator() == BuySellIndicator.SELL) ? shout.getPerson() : candidate.getPerson(),
						buySellIndicator: shout.getBuySellIndicator()
		)
		if (!execTransactionLog.save())
			throw new ExecutionException("Failed to create Trade TransactionLog")
		// send trade notification via topic
		topicManagementService.sendTradeNotification(execTransactionLog)
		// finally execute settlement
		executeSettlement(execTransactionLog)
		return modShout
	}


	/**
	 * execute settlement for a trade
	 * @param execTransactionLog transaction record of execution
	 */	
	private void executeSettlement(TransactionLog execTransactionLog) throws SettlementException {
		// get seller and buyer
		def seller = execTransactionLog.sellerID
		def	buyer = execTransactionLog.buyerID
		// calculate cash to be transferred
		def cash = execTransactionLog.quantity * execTransactionLog.price
		def oldSellerCashBalance = null, oldBuyerCashBalance = null, oldSellerDepotBalance = null, oldBuyerDepotBalance = null
		// create cash position for seller
		def oldSellerCashPosition = CashPosition.findByPersonAndLatest(seller, true)
		// mark old Seller Cash Position as no longer latest, if not blank get balance
		if (oldSellerCashPosition) {
			oldSellerCashBalance = oldSellerCashPosition.getBalance()
			oldSellerCashPosition.setLatest(false)
			if (!oldSellerCashPosition.save()) {
				throw new SettlementException("Failed to set old SellerCashPosition outdated")
			}
		} else {
			oldSellerCashBalance = 0
		}
		def cashPositionSeller = new CashPosition(person: seller, change: cash, transactionID: execTransactionLog.transactionID, balance: (oldSellerCashBalance + cash))
		if (!cashPositionSeller.save())
			throw new SettlementException("Failed to create CashPosition for Seller")
		// send Cashposition for seller
		queueOutputService.sendCash(cashPositionSeller)

		//create cash position for buyer
		def oldBuyerCashPosition = CashPosition.findByPersonAndLatest(buyer, true)
		// mark old Buyer Cash Position as no longer latest, if not blank get balance
		if (oldBuyerCashPosition) {
			oldBuyerCashBalance = oldBuyerCashPosition.getBalance()
			oldBuyerCashPosition.setLatest(false)
			if (!oldBuyerCashPosition.save()) {
				throw new SettlementException("Failed to set old BuyerCashPosition outdated")
			}
		} else {
			oldBuyerCashBalance = 0
		}
		// The buyer's change is negative, mirroring the seller's positive change for the same
		// amount.
		def cashPositionBuyers = new CashPosition(person: buyer, change: -cash, transactionID: execTransactionLog.transactionID, balance: (oldBuyerCashBalance - cash))
		if (!cashPositionBuyers.save())
			throw new SettlementException("Failed to create CashPosition for Buyer")
		// send Cashposition for buyer
		queueOutputService.sendCash(cashPositionBuyers)

		//create Depotposition for seller
		def oldSellerDepotPosition = DepotPosition.withCriteria(uniqueResult :true) {
			eq("person", seller)
			eq("product", execTransactionLog.product)
			eq("latest", true)
		}
		// mark old Seller Depot Position as no longer latest, if not blank set old Balance
		if (oldSellerDepotPosition) {
			oldSellerDepotBalance = oldSellerDepotPosition.getBalance()
			oldSellerDepotPosition.setLatest(false)
			if (!oldSellerDepotPosition.save()) {
				throw new SettlementException("Failed to set old SellerDepotPosition outdated")
			}
		} else {
			oldSellerDepotBalance = 0.0
		}
		// The seller's depot falls by the traded quantity and the buyer's rises by it, mirroring
		// the cash entries above.
		def depotPositionSeller = new DepotPosition(
				person: seller,
				product: execTransactionLog.product,
				change: -execTransactionLog.quantity,
				transactionID: execTransactionLog.transactionID,
				balance: (oldSellerDepotBalance - execTransactionLog.quantity)
		)
		if (!depotPositionSeller.save())
			throw new SettlementException("Failed to create DepotPosition for Seller")
		// send Depotposition for seller
		queueOutputService.sendDepot(depotPositionSeller)

		//create Depotposition for buyer
		def oldBuyerDepotPosition = DepotPosition.withCriteria(uniqueResult :true) {
			eq("person", buyer)
			eq("product", execTransactionLog.product)
			eq("latest", true)
		}
		// mark old Buyer Depot Position as no longer latest, if not blank set old Balance
		if (oldBuyerDepotPosition) {
			oldBuyerDepotBalance = oldBuyerDepotPosition.getBalance()
			oldBuyerDepotPosition.setLatest(false)
			if (!oldBuyerDepotPosition.save()) {
				throw new SettlementException("Failed to set old BuyerDepotPosition outdated")
			}
		} else {
			oldBuyerDepotBalance = 0.0
		}
		def depotPositionBuyer = new DepotPosition(
				person: buyer,
				product: execTransactionLog.product,
				change: execTransactionLog.quantity,
				transactionID: execTransactionLog.transactionID,
				balance: (oldBuyerDepotBalance + execTransactionLog.quantity)
		)
		if(!depotPositionBuyer.save())
			throw new SettlementException("Failed to create DepotPosition Buyer")
		// send Depotposition for buyer
		queueOutputService.sendDepot(depotPositionBuyer)
	}
	
	/**
	 * update the Orderbook every time a new Shout was added or modified
	 * @param shout new or old Shout/MarketOrder/LimitOrder
	 */	
	private void updateOrderbook(Shout shout) throws OrderbookException {
		Boolean firstOrderbook = null // set only if no orderbook exists yet, so there is no previous one to outdate
		def latestOrderbook = Orderbook.withCriteria(uniqueResult: true) { //needed for comparing if an orderbook change was made
			maxResults 1
			eq("product", shout.getProduct())
			eq("outdated", false)
		}
		if(latestOrderbook == null) {
			// With no live orderbook, an unsaved empty Orderbook is used only as the comparison
			// baseline, and firstOrderbook keeps it from being outdated later.
			latestOrderbook = new Orderbook()
			firstOrderbook = true
		}
		// Each row is [limitPrice, summed remaining quantity] for one price level of live bids
		// (indicator 1) or asks (indicator -1), best price first.
		def bestBids = Shout.executeQuery("SELECT limitPrice, SUM(remainingQuantity) FROM Shout WHERE product = "+
				shout.getProduct().id + " AND buySellIndicator = 1 AND outdated = 'false' GROUP BY  limitPrice ORDER BY limitPrice DeSC", [max: 10])
		def bestAsks = Shout.executeQuery("SELECT limitPrice, SUM(remainingQuantity) FROM Shout WHERE product = "+
				shout.getProduct().id + " AND buySellIndicator = -1 AND outdated = 'false' GROUP BY  limitPrice ORDER BY limitPrice ASC", [max: 10])
		// Layout is [side][field][level]: side 0 bids, 1 asks; field 0 price, 1 aggregated size;
		// levels 0 to 9, best first.
		BigDecimal[][][] newOrderbookArray = new BigDecimal[2][2][10]
		BigDecimal[][][] latestOrderbookArray = latestOrderbook.getOrderbookArray() //needed for comparing if an orderbook change was made
		Boolean orderbookChangeFound = false
		Integer levelCounter = 0

		//build newOrderbookArray for bids and compare with latestOrderbookArray
		if(bestBids.size() == 0) {//if no bids remain we need to check if there were bids in the latest orderbook, meaning change
			if(latestOrderbook.getBid1() != null) {
				orderbookChangeFound = true//old bid, now no bids exist in orderbook anymore, hence change
			}
		} else{
			for (def level = 0; level <= 9; level++) { //the 10 levels per side
				// Groovy list indexing past the end yields null, so levels beyond the returned
				// rows take the else branch.
				if(bestBids[level]) {
					newOrderbookArray[0][0][level] = bestBids[level][0]
					newOrderbookArray[0][1][level] = bestBids[level][1]
				}else {
					newOrderbookArray[0][0][level] = null
					newOrderbookArray[0][1][level] = 0.0 //null price and 0.0 size mark an unused level
				}
				if(orderbookChangeFound == false) {
					// Any differing price or size at any level marks a change; once found,
					// comparison stops but the array is still filled completely.
					if(latestOrderbookArray[0][0][level] != newOrderbookArray[0][0][level] || latestOrderbookArray[0][1][level] != newOrderbookArray[0][1][level]) {
						orderbookChangeFound = true
					}
				}
			}
		}
		//build newOrderbookArray for asks and compare with latestOrderbookArray
		if(bestAsks.size() == 0) {//if no asks remain we need to check if there were asks in the latest orderbook, meaning change
			if(latestOrderbook.getAsk1() != null) {
				orderbookChangeFound = true //old ask, now no asks exist in orderbook anymore, hence change
			}
		} else{
			for (def level = 0; level <= 9; level++) { //the 10 levels per side
				if(bestAsks[level]) {
					newOrderbookArray[1][0][level] = bestAsks[level][0]
					newOrderbookArray[1][1][level] = bestAsks[level][1]
				}else {
					newOrderbookArray[1][0][level] = null //null marks an unused level
					newOrderbookArray[1][1][level] = 0.0 //a size of 0.0 also marks an unused level
				}
				if(orderbookChangeFound == false) {
					if(latestOrderbookArray[1][0][level] != newOrderbookArray[1][0][level] || latestOrderbookArray[1][1][level] != newOrderbookArray[1][1][level]) {
						orderbookChangeFound = true
					}
				}
			}
		}
		// Snapshots, quotes and notifications are produced only on a change, so a shout resting
		// outside the ten shown levels publishes nothing.
		if (orderbookChangeFound == true) { //create new orderbook if change was found
			def newOrderbook = new Orderbook(
					product: shout.getProduct(),
					transactionID: shout.getTransactionID(),
					dateExecuted: shout.getDateMod() 
			)
			newOrderbook.setOrderbookArray(newOrderbookArray)
			if (!newOrderbook.save()) {
				throw new OrderbookException('Failed to create Orderbook')
			}
			topicManagementService.sendOrderbookNotification(newOrderbook)
			//a previous orderbook exists only if this is not the first one
			if(!firstOrderbook) {
				//set prev orderbook to outdated
				latestOrderbook.setOutdated(true)
				// The new snapshot is saved and announced before the previous one is outdated.
				if (!latestOrderbook.save()) {
					throw new OrderbookException('Failed to set old Orderbook outdated')
				}
			}
			// The latest quote is the highest-id QUOTE log for the product.
			def latestQuote = TransactionLog.withCriteria(uniqueResult: true) {
				maxResults 1
				eq("product", shout.getProduct())
				eq("type", TransactionType.QUOTE)
				order "id", "desc"
			}
			if(latestQuote == null) {
				// A blank baseline with zero sizes means a first book with no bids or asks, whose
				// quote is null prices and zero sizes, produces no quote.
				latestQuote = new TransactionLog(bidSize: 0.0, askSize: 0.0)
			}
			//create a new quote and save it only if it differs from the latest one
			def newTransactionLog = new TransactionLog(
					product: shout.getProduct(),
					transactionID: shout.getTransactionID(),
					type: TransactionType.QUOTE
					)
			newTransactionLog.setBid(newOrderbookArray[0][0][0])
			// A side with no rows keeps null sizes in the array, so sizes default to 0 here; a
			// book without bids therefore quotes a null bid with size 0.
			newTransactionLog.setBidSize(newOrderbookArray[0][1][0] == null ? 0 : newOrderbookArray[0][1][0] )
			newTransactionLog.setAsk(newOrderbookArray[1][0][0])
			newTransactionLog.setAskSize(newOrderbookArray[1][1][0] == null ? 0 : newOrderbookArray[1][1][0] )
			// Groovy's != compares numbers by value, so a stored size of 5.0 and a new size of
			// 5.00 count as equal and no new quote is written.
			if(latestQuote.getBid() != newTransactionLog.getBid() || latestQuote.getBidSize() != newTransactionLog.getBidSize()
			|| latestQuote.getAsk() != newTransactionLog.getAsk() ||latestQuote.getAskSize() != newTransactionLog.getAskSize()) {
				if(!newTransactionLog.save()) {
					throw new OrderbookException('Failed to create Quote TransactionLog')
				}
				topicManagementService.sendQuoteNotification(newTransactionLog)
			}

		}
	}
}
