/*
 * Follows the links from the lists and the menu to the scaffolded create, show and edit pages.
 * Each form is read with form(), posted back with one change, and the stored object is checked
 * through host.withUnitOfWork. The ids of new objects are taken from the redirect Location that
 * post() returns.
 */
package edu.kit.iism.cdamarket

import org.junit.Test

import static org.junit.Assert.*

/**
 * The pages the menu and the pages' links lead to: scaffolded views, edit and show pages.
 */
class ShowAndEditPagesTest extends WebTestSupport {

	@Test
	void scaffoldedRoleIsCreatedShownEditedAndDeleted() {
		def (action, method, fields) = form(page('/role/create'))
		// Without authority the save re-renders the page with the validation message instead of
		// redirecting.
		assertTrue(post(action, fields + [description: 'admins'])[1].contains('Property [authority] of class [class edu.kit.iism.cdamarket.Role] cannot be blank'))
		def id = post(action, fields + [authority: 'ROLE_ADMIN', description: 'admins'])[1].tokenize('/')[-1]
		assertTrue(page("/role/show/$id").contains('<td valign="top" class="value ">ROLE_ADMIN</td>'))
		def edit = form(page("/role/edit/$id"))
		post(edit[0], edit[2] + [description: 'changed', _action_update: 'Update'])
		assertEquals('changed', host.withUnitOfWork { Role.get(id as Long).description })
		// A delete needs only the id and the delete button's name; it redirects to the list.
		assertEquals('/role/list', post(edit[0], [id: id, _action_delete: 'Delete'])[1])
		assertEquals(0, host.withUnitOfWork { Role.count() })
	}

	@Test
	void competitionIsEditedFromItsEditPage() {
		def id = create('Cup')
		def (action, method, fields) = form(page("/competition/edit/$id"))
		// toString makes the expected GString equal to the String Location.
		assertEquals("/competition/show/$id".toString(), post(action, fields + [name: 'Final', _action_update: 'Update'])[1])
		assertEquals('Final', host.withUnitOfWork { Competition.get(id).name })
	}

	@Test
	void shoutIsShownAndEditedIntoANewVersion() {
		startCompetition()
		def (person, product) = host.withUnitOfWork { [Person.findByUsername('tacenergy1').id, Product.findByEnabled(true).id] }
		post('/shout/save', ['person.id': person, 'product.id': product, buySellIndicator: 'BUY', remainingQuantity: 5, limitPrice: 30, orderType: 'LIMIT'])
		// Right after the save, this shout is the only one that is not outdated.
		def id = host.withUnitOfWork { Shout.findByOutdated(false).id }
		assertTrue(page("/shout/show/$id").contains('<td valign="top" class="value">tacenergy1</td>'))
		def (action, method, fields) = form(page("/shout/edit/$id"))
		def changed = post(action, fields + [remainingQuantity: '7', _action_update: 'Update'])[1].tokenize('/')[-1] as Long
		// Updating a shout saves a new version under a new id instead of changing the shown row.
		assertNotEquals(id, changed)
		assertEquals(7.0, host.withUnitOfWork { Shout.get(changed).remainingQuantity }, 0)
	}

	@Test
	void personAndTransactionLogEntryAreShownFromTheirLists() {
		def id = host.withUnitOfWork { new Person(username: 'carol', userRealName: 'Carol', passwd: 'secret1').save(flush: true).id }
		// The show link is taken from the list's HTML, as a user would follow it.
		def person = page('/person/list').find(/\/person\/show\/$id/)
		assertTrue(page(person).contains('<td valign="top" class="value">Carol</td>'))
		create('Cup')
		def log = host.withUnitOfWork { new TransactionLog(product: Product.list()[0], type: TransactionType.QUOTE, transactionID: 77).save(flush: true).id }
		def entry = page('/transactionLog/list').find(/\/transactionLog\/show\/$log/)
		assertTrue(page(entry).contains('<td valign="top" class="value">QUOTE</td>'))
	}

	@Test
	void tutorialsUserListLinkListsUserNameAndApiKey() {
		host.withUnitOfWork { new Person(username: 'dave', userRealName: 'Dave', passwd: 'secret1', apiKey: 'davekey').save(flush: true) }
		// The href is resolved against the tutorial page's URL, and only its path is kept, because
		// page() prepends base itself.
		def userList = new URL(new URL(base + '/tutorial'), page('/tutorial').find(/href="([^"]*)">user list/) { all, href -> href }).path
		assertTrue(page(userList).contains('<td>dave</td>\n<td>davekey</td>'))
	}
}
