/*
 * Drives the person, shout, orderbook and competition pages the way a browser does. form() reads a
 * page's first form, and the test adds or changes a few fields before post() sends it back. The
 * result is then checked either in the returned page text or in the database through
 * host.withUnitOfWork. List filters are sent as a GET query built from the filter form's own
 * fields.
 */
package edu.kit.iism.cdamarket

import org.junit.Test

import static org.junit.Assert.*

/**
 * The pages' own forms, filled in and sent as a browser does, and the rows of a list page.
 */
class PageFormsTest extends WebTestSupport {

	@Test
	void personIsCreatedFromTheFieldsOfTheCreatePage() {
		// fields holds only text, hidden and password inputs, ticked checkboxes and each select's
		// selected option, so buttons and unticked boxes are absent.
		def (action, method, fields) = form(page('/person/create'))
		// The underscore names are hidden markers; because plain 'enabled' and 'ready' are
		// missing, both checkboxes start unticked.
		assertEquals(['username', 'userRealName', 'passwd', '_enabled', '_ready', 'description', 'email'] as Set, fields.keySet())
		// username stays blank, so the save does not redirect: status 200 and the create page
		// comes back with the username field marked as an error.
		def (status, blank) = post(action, fields + [userRealName: 'Alice', passwd: 'secret1'])
		assertEquals(200, status)
		assertTrue(blank.contains('class="value errors"><input type="text" id="username" name="username" value=""/>'))
		// The fields are read again from the error page, which still carries the values already
		// entered; adding a username makes the save redirect, and [1] is then its Location.
		def location = post(action, form(blank)[2] + [username: 'alice'])[1]
		// The last path segment of the Location is the new id, e.g. '/person/show/5' gives 5.
		assertEquals('Alice', host.withUnitOfWork { Person.get(location.tokenize('/')[-1] as Long).userRealName })
	}

	@Test
	void personIsEditedFromTheFieldsOfTheEditPage() {
		def id = host.withUnitOfWork { new Person(username: 'bob', userRealName: 'Bob', passwd: 'secret1').save(flush: true).id }
		def (action, method, fields) = form(page("/person/edit/$id"))
		assertEquals([id: id.toString(), username: 'bob', userRealName: 'Bob'], fields.subMap(['id', 'username', 'userRealName']))
		// form() skips submit inputs, so the pressed Update button is added by name.
		post(action, fields + [userRealName: 'Bob B', _action_update: 'Update'])
		assertEquals('Bob B', host.withUnitOfWork { Person.get(id).userRealName })
	}

	@Test
	void listFilterFormsSelectAndAreForgottenByTheNextList() {
		startCompetition()
		def (buyer, seller, product) = host.withUnitOfWork {
			[Person.findByUsername('tacenergy1').id, Person.findByUsername('tacenergy2').id, Product.findByEnabled(true).id]
		}
		// BUY at 10 and SELL at 90 do not cross, so both orders stay listed.
		post('/shout/save', ['person.id': buyer, 'product.id': product, buySellIndicator: 'BUY', remainingQuantity: 1, limitPrice: 10, orderType: 'LIMIT'])
		post('/shout/save', ['person.id': seller, 'product.id': product, buySellIndicator: 'SELL', remainingQuantity: 1, limitPrice: 90, orderType: 'LIMIT'])
		def listPage = page('/shout/list')
		assertTrue(listPage.find(/(?s)<form.*?<\/form>/).contains('type="submit"'))
		def (action, method, fields) = form(listPage)
		assertEquals('get', method)
		// The filter form's method is GET, so its fields, with person set to the seller, go into
		// the query string.
		def list = page(action + '?' + (fields + [person: seller]).collect { k, v -> "$k=${URLEncoder.encode(v.toString(), 'UTF-8')}" }.join('&'))
		assertTrue(list.contains('<td>SELL</td>'))
		assertFalse(list.contains('<td>BUY</td>'))
		// A plain list without parameters shows both sides again, so the filter was not kept.
		assertTrue(page('/shout/list').contains('<td>BUY</td>'))
		def other = host.withUnitOfWork { Product.findByEnabledAndIdNotEqual(true, product).id }
		post('/shout/save', ['person.id': buyer, 'product.id': other, buySellIndicator: 'BUY', remainingQuantity: 1, limitPrice: 10, orderType: 'LIMIT'])
		page("/orderbook/list?product=$product")
		// Counts the distinct product ids in the orderbook/latest links; 2 means the product
		// filter from the request before did not carry over.
		assertEquals(2, (page('/orderbook/list') =~ /orderbook\/latest\/(\d+)/).collect { it[1] }.unique().size())
	}

	@Test
	void competitionListRowsHaveACellForEachHeader() {
		create('Cup')
		def table = page('/competition/list').find(/(?s)<div class="list">.*?<\/table>/)
		def header = table.find(/(?s)<thead>.*?<\/thead>/)
		def row = table.find(/(?s)<tbody>.*?<\/tr>/)
		// The header and the first body row must have the same number of cells.
		assertEquals(6, (header =~ /<th[ >]/).size())
		assertEquals(6, (row =~ /<td[ >]/).size())
	}
}
