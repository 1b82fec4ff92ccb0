/*
 * Stand-in for the Grails web layer (placeholder until the pages are served).
 */
package grails.host

class WebServer {
	final GrailsHost host

	WebServer(GrailsHost host) {
		this.host = host
	}

	WebServer start(int port) {
		this
	}

	void stop() {}
}
