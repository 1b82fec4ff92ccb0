/*
 * Stand-in for the Grails XML converter: `obj as XML` renders the object's properties (numbers,
 * strings, enums as names, dates) as one XML element per property; toString() gives the text.
 */
package grails.converters

import groovy.xml.MarkupBuilder

class XML {
	final Object target

	XML(Object target) {
		this.target = target
	}

	@Override
	String toString() {
		def writer = new StringWriter()
		def root = target.getClass().simpleName
		root = root[0].toLowerCase() + root.substring(1)
		def values = target.properties.findAll { k, v -> !(k in ['class', 'metaClass']) }.sort()
		new MarkupBuilder(writer).invokeMethod(root, [{
			values.each { k, v ->
				def text = v instanceof Date ? v.getTime() : (v instanceof Enum ? v.name() : v)
				delegate.invokeMethod(k, (text == null ? [[:]] : [text.toString()]) as Object[])
			}
		}] as Object[])
		'<?xml version="1.0" encoding="UTF-8"?>' + writer
	}
}
