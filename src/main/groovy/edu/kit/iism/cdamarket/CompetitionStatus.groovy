/*
 * Four status constants; declaration order fixes their ordinals and compareTo order.
 */
package edu.kit.iism.cdamarket

enum CompetitionStatus {
	Created, Initialized, Running, Finished
}
