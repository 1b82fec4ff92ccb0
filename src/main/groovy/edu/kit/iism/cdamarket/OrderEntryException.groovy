/*
 * Checked exception; OrderDeleteException and OrderUpdateException extend it, so one catch covers
 * them all.
 */
package edu.kit.iism.cdamarket

@groovy.transform.InheritConstructors
class OrderEntryException extends Exception {}
