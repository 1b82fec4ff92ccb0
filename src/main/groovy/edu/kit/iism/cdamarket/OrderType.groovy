/*
 * Shout stores one of these; its toString prints the type where no limit price is set.
 */
package edu.kit.iism.cdamarket

enum OrderType {
	LIMIT, MARKET
}
