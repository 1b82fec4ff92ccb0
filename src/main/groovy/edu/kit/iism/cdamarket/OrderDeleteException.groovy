package edu.kit.iism.cdamarket

/**
 * A kind of OrderEntryException, so the agent gets its error message like for a failed insert.
 */
@groovy.transform.InheritConstructors
class OrderDeleteException extends OrderEntryException {}
