/*
 * H0Generator maps the first CSV field to a constant by exact name; any other text throws.
 */
package edu.kit.iism.cdamarket.profile

enum SeasonType {
	Winter, Summer, Intermediate
}
