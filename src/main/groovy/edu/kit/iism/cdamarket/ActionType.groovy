package edu.kit.iism.cdamarket

/**
 * What a competition or product notification announces.
 */
enum ActionType {
	Started, Stopped, Reset, TimeAdvanced
}
