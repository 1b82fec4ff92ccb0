/*
 * Checked exception with Exception's constructors, copied by InheritConstructors.
 */
package edu.kit.iism.cdamarket

@groovy.transform.InheritConstructors
class CompetitionManagementException extends Exception {}
