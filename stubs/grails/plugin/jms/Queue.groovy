/*
 * Stand-in for the Grails JMS plugin's @Queue: marks a method of a service with
 * `static expose = ['jms']` as the listener of the named queue.
 */
package grails.plugin.jms

import java.lang.annotation.ElementType
import java.lang.annotation.Retention
import java.lang.annotation.RetentionPolicy
import java.lang.annotation.Target

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
@interface Queue {
	String name()
}
