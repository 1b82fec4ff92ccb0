package edu.kit.iism.cdamarket

/**
 * Why a version of a shout was written.
 */
enum ModReasonCode {
	INSERT, MODIFICATION, DELETIONBYUSER, DELETIONBYSYSTEM, EXECUTION, PARTIALEXECUTION
}
