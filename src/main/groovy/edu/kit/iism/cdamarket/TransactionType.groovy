/*
 * Parsed from params.type by name in TransactionLogController; an unknown name drops the filter.
 */
package edu.kit.iism.cdamarket

enum TransactionType {
	TRADE, QUOTE
}
