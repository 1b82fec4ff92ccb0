/*
 * The app's own tags: participantReadyList lists each participant of a competition with its ready
 * state, as the competition page shows it before a start.
 */
package edu.kit.iism.cdamarket

class CompetitionTagLib {

	def participantReadyList = { attrs, body ->
		out << '<ul class="participants">'
		Person.findAllByCompetition(attrs.competition, [sort: 'id']).each { person ->
			out << "<li>${person.username.encodeAsHTML()}: ${person.ready ? 'ready' : 'not ready'}</li>"
		}
		out << '</ul>'
	}
}
