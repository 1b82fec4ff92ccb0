package edu.kit.iism.cdamarket

/**
 * Side of a shout; stored by its id (BUY 1, SELL -1), as the orderbook HQL compares.
 */
enum BuySellIndicator {
	BUY(1), SELL(-1)

	final Integer id

	BuySellIndicator(Integer id) {
		this.id = id
	}
}
