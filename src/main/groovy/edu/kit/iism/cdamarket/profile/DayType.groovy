/*
 * H0Generator maps the second CSV field to a constant by exact name; any other text throws.
 */
package edu.kit.iism.cdamarket.profile

enum DayType {
	Weekday, Saturday, Sunday
}
