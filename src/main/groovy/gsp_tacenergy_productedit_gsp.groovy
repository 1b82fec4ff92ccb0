/*
 * Renders the HTML edit form for one product record, writing fixed markup fragments around dynamic
 * values into the response. The run method first hands a page title and meta tags to SiteMesh
 * through captureHead, then builds the body: navigation links, any flash message, a validation
 * error list, and a POST form. The form carries the record's id and version, an input for each
 * editable field, link lists for the three collections with an add link for each, and update and
 * delete buttons. The product is read by the name productInstance, and the entity label set early
 * in the head is reused by later messages.
 */
import edu.kit.iism.cdamarket.Competition
import org.codehaus.groovy.grails.web.pages.GroovyPage
import org.codehaus.groovy.grails.web.taglib.GroovyPageAttributes
import org.codehaus.groovy.grails.web.taglib.GroovyPageTagBody

class gsp_tacenergy_productedit_gsp extends GroovyPage {
	/**
	 * Shared static map that init installs as this page's JSP tag registry; nothing in this class
	 * adds entries to it.
	 */
	public static final Map JSP_TAGS = new HashMap()
	public static final String CONTENT_TYPE = 'text/html;charset=UTF-8'
	public static final long LAST_MODIFIED = 1272919455000L
	public static final String DEFAULT_CODEC = null
	/**
	 * View path this page reports as its source, used by the page runtime for identification and
	 * error reports.
	 */
	public String getGroovyPageFileName() { "/WEB-INF/grails-app/views/product/edit.gsp" }
	public Object run() {
		def params = binding.params
		def request = binding.request
		def flash = binding.flash
		def response = binding.response
		def out = binding.out
		// Runs before any output so SiteMesh knows how to handle the head and body captures that
		// follow.
		registerSitemeshPreprocessMode(request)
		printHtmlPart(0)
		printHtmlPart(1)
		// body1 and body2 are reassigned many times. This is safe because each invokeTag runs its
		// body closure before the next assignment replaces it.
		body1 = new GroovyPageTagBody(this, binding.webRequest, {
			printHtmlPart(2)
			invokeTag('captureMeta','sitemesh',7,['gsp_sm_xmlClosingForEmptyTag':("/"),'http-equiv':("Content-Type"),'content':("text/html; charset=UTF-8")] as GroovyPageAttributes,null)
			printHtmlPart(2)
			invokeTag('captureMeta','sitemesh',11,['gsp_sm_xmlClosingForEmptyTag':("/"),'name':("layout"),'content':("main")] as GroovyPageAttributes,null)
			printHtmlPart(2)
			// Stores the localized product label, or 'Product' if no message exists, as entityName
			// in page scope. The title, list, new and edit messages below all pass it as their
			// first argument.
			invokeTag('set','g',12,['var':("entityName"),'value':(message(code: 'product.label', default: 'Product'))] as GroovyPageAttributes,null)
			printHtmlPart(2)
			body2 = new GroovyPageTagBody(this, binding.webRequest, {
				invokeTag('message','g',14,['code':("default.edit.label"),'args':([entityName])] as GroovyPageAttributes,null)
			})
			invokeTag('captureTitle','sitemesh',16,[:],body2)
			printHtmlPart(3)
		})
		invokeTag('captureHead','sitemesh',16,[:],body1)
		printHtmlPart(3)
		body1 = new GroovyPageTagBody(this, binding.webRequest, {
			printHtmlPart(4)
			// Home link URL built from the application root and encoded before printing.
			out.print(Codec.encode(createLink(uri: '/')))
			printHtmlPart(5)
			body2 = new GroovyPageTagBody(this, binding.webRequest, {
				invokeTag('message','g',23,['code':("default.list.label"),'args':([entityName])] as GroovyPageAttributes,null)
			})
			invokeTag('link','g',23,['class':("list"),'action':("list")] as GroovyPageAttributes,body2)
			printHtmlPart(6)
			body2 = new GroovyPageTagBody(this, binding.webRequest, {
				invokeTag('message','g',25,['code':("default.new.label"),'args':([entityName])] as GroovyPageAttributes,null)
			})
			invokeTag('link','g',25,['class':("create"),'action':("create")] as GroovyPageAttributes,body2)
			printHtmlPart(7)
			invokeTag('message','g',26,['code':("default.edit.label"),'args':([entityName])] as GroovyPageAttributes,null)
			printHtmlPart(8)
			// Prints the flash message only when it is truthy, so a null or empty message leaves
			// the box out entirely.
			if (true && flash.message) {
				printHtmlPart(9)
				out.print(Codec.encode(flash.message))
				printHtmlPart(10)
			}
			printHtmlPart(11)
			body2 = new GroovyPageTagBody(this, binding.webRequest, {
				printHtmlPart(12)
				// Runs only inside the hasErrors body below, so the error list appears just when
				// productInstance carries validation errors.
				invokeTag('renderErrors','g',31,['bean':(productInstance),'as':("list")] as GroovyPageAttributes,null)
				printHtmlPart(13)
			})
			invokeTag('hasErrors','g',31,['bean':(productInstance)] as GroovyPageAttributes,body2)
			printHtmlPart(11)
			body2 = new GroovyPageTagBody(this, binding.webRequest, {
				printHtmlPart(14)
				// The id and version are posted back with the form so the receiving action can
				// find the record and see which version was edited. If productInstance is null,
				// both values are null.
				invokeTag('hiddenField','g',32,['name':("id"),'value':(productInstance?.id)] as GroovyPageAttributes,null)
				printHtmlPart(14)
				invokeTag('hiddenField','g',32,['name':("version"),'value':(productInstance?.version)] as GroovyPageAttributes,null)
				printHtmlPart(15)
				invokeTag('message','g',41,['code':("product.competition.label"),'default':("Competition")] as GroovyPageAttributes,null)
				printHtmlPart(16)
				// The method form of hasErrors returns the text 'errors' only when the named field
				// failed validation. That text becomes a CSS class on the field's container, and
				// the same pattern repeats for every field below.
				out.print(Codec.encode(hasErrors(bean: productInstance, field: 'competition', 'errors')))
				printHtmlPart(17)
				// Loads every Competition on each render to fill the choices. The noSelection
				// entry adds a blank option whose submitted value is the string 'null', so the
				// product can be left without a competition.
				invokeTag('select','g',50,['name':("competition.id"),'from':(Competition.list()),'optionKey':("id"),'value':(productInstance?.competition?.id),'noSelection':(['null': ''])] as GroovyPageAttributes,null)
				printHtmlPart(18)
				invokeTag('message','g',55,['code':("product.name.label"),'default':("Name")] as GroovyPageAttributes,null)
				printHtmlPart(16)
				out.print(Codec.encode(hasErrors(bean: productInstance, field: 'name', 'errors')))
				printHtmlPart(17)
				invokeTag('textField','g',56,['name':("name"),'value':(productInstance?.name)] as GroovyPageAttributes,null)
				printHtmlPart(19)
				invokeTag('message','g',62,['code':("product.startDateTime.label"),'default':("Start Date Time")] as GroovyPageAttributes,null)
				printHtmlPart(16)
				out.print(Codec.encode(hasErrors(bean: productInstance, field: 'startDateTime', 'errors')))
				printHtmlPart(17)
				// Day precision means the picker offers only year, month and day. The empty
				// noSelection entry allows a blank choice.
				invokeTag('datePicker','g',66,['name':("startDateTime"),'precision':("day"),'value':(productInstance?.startDateTime),'noSelection':(['': ''])] as GroovyPageAttributes,null)
				printHtmlPart(20)
				invokeTag('message','g',72,['code':("product.endDateTime.label"),'default':("End Date Time")] as GroovyPageAttributes,null)
				printHtmlPart(16)
				out.print(Codec.encode(hasErrors(bean: productInstance, field: 'endDateTime', 'errors')))
				printHtmlPart(17)
				invokeTag('datePicker','g',75,['name':("endDateTime"),'precision':("day"),'value':(productInstance?.endDateTime),'noSelection':(['': ''])] as GroovyPageAttributes,null)
				printHtmlPart(21)
				invokeTag('message','g',80,['code':("product.current.label"),'default':("Current")] as GroovyPageAttributes,null)
				printHtmlPart(16)
				out.print(Codec.encode(hasErrors(bean: productInstance, field: 'current', 'errors')))
				printHtmlPart(17)
				invokeTag('checkBox','g',83,['name':("current"),'value':(productInstance?.current)] as GroovyPageAttributes,null)
				printHtmlPart(22)
				invokeTag('message','g',89,['code':("product.serialNumber.label"),'default':("Serial Number")] as GroovyPageAttributes,null)
				printHtmlPart(16)
				out.print(Codec.encode(hasErrors(bean: productInstance, field: 'serialNumber', 'errors')))
				printHtmlPart(17)
				// Unlike its neighbours, this value goes through fieldValue rather than the raw
				// property, so the field is shown in the tag library's formatted form.
				invokeTag('textField','g',93,['name':("serialNumber"),'value':(fieldValue(bean: productInstance, field: 'serialNumber'))] as GroovyPageAttributes,null)
				printHtmlPart(23)
				invokeTag('message','g',98,['code':("product.enabled.label"),'default':("Enabled")] as GroovyPageAttributes,null)
				printHtmlPart(16)
				out.print(Codec.encode(hasErrors(bean: productInstance, field: 'enabled', 'errors')))
				printHtmlPart(17)
				invokeTag('checkBox','g',101,['name':("enabled"),'value':(productInstance?.enabled)] as GroovyPageAttributes,null)
				printHtmlPart(24)
				invokeTag('message','g',107,['code':("product.depotPosition.label"),'default':("Depot Position")] as GroovyPageAttributes,null)
				printHtmlPart(16)
				out.print(Codec.encode(hasErrors(bean: productInstance, field: 'depotPosition', 'errors')))
				printHtmlPart(25)
				// Safe navigation makes a null product or a null collection render no rows. Each
				// depot position becomes a link to its show page, labeled with its HTML-encoded
				// string form.
				productInstance?.depotPositions?.each { d ->
					printHtmlPart(26)
					body4 = new GroovyPageTagBody(this, binding.webRequest, {
						out.print(Codec.encode(d?.encodeAsHTML()))
					})
					invokeTag('link','g',113,['controller':("depotPosition"),'action':("show"),'id':(d.id)] as GroovyPageAttributes,body4)
					printHtmlPart(27)
				}
				printHtmlPart(28)
				body3 = new GroovyPageTagBody(this, binding.webRequest, {
					out.print(Codec.encode(message(code: 'default.add.label', args: [message(code: 'depotPosition.label', default: 'DepotPosition')])))
				})
				// Passes this product's id as product.id, so the create screen for a new depot
				// position receives the owning product.
				invokeTag('link','g',116,['controller':("depotPosition"),'action':("create"),'params':(['product.id': productInstance?.id])] as GroovyPageAttributes,body3)
				printHtmlPart(29)
				invokeTag('message','g',122,['code':("product.shouts.label"),'default':("Shouts")] as GroovyPageAttributes,null)
				printHtmlPart(16)
				out.print(Codec.encode(hasErrors(bean: productInstance, field: 'shouts', 'errors')))
				printHtmlPart(25)
				// Same row pattern as the depot positions. Each shout links to the shout show
				// action by its id.
				productInstance?.shouts?.each { s ->
					printHtmlPart(26)
					body4 = new GroovyPageTagBody(this, binding.webRequest, {
						out.print(Codec.encode(s?.encodeAsHTML()))
					})
					invokeTag('link','g',127,['controller':("shout"),'action':("show"),'id':(s.id)] as GroovyPageAttributes,body4)
					printHtmlPart(27)
				}
				printHtmlPart(28)
				body3 = new GroovyPageTagBody(this, binding.webRequest, {
					out.print(Codec.encode(message(code: 'default.add.label', args: [message(code: 'shout.label', default: 'Shout')])))
				})
				// The add link for shouts carries product.id in the same way as the depot position
				// link.
				invokeTag('link','g',132,['controller':("shout"),'action':("create"),'params':(['product.id': productInstance?.id])] as GroovyPageAttributes,body3)
				printHtmlPart(30)
				invokeTag('message','g',137,['code':("product.orderbooks.label"),'default':("Orderbooks")] as GroovyPageAttributes,null)
				printHtmlPart(16)
				out.print(Codec.encode(hasErrors(bean: productInstance, field: 'orderbooks', 'errors')))
				printHtmlPart(25)
				// Each orderbook is listed as a link to its show page, using the same structure as
				// the two collections above.
				productInstance?.orderbooks?.each { o ->
					printHtmlPart(26)
					body4 = new GroovyPageTagBody(this, binding.webRequest, {
						out.print(Codec.encode(o?.encodeAsHTML()))
					})
					invokeTag('link','g',144,['controller':("orderbook"),'action':("show"),'id':(o.id)] as GroovyPageAttributes,body4)
					printHtmlPart(27)
				}
				printHtmlPart(28)
				body3 = new GroovyPageTagBody(this, binding.webRequest, {
					out.print(Codec.encode(message(code: 'default.add.label', args: [message(code: 'orderbook.label', default: 'Orderbook')])))
				})
				// Opens orderbook creation with this product's id in the request parameters.
				invokeTag('link','g',148,['controller':("orderbook"),'action':("create"),'params':(['product.id': productInstance?.id])] as GroovyPageAttributes,body3)
				printHtmlPart(31)
				invokeTag('message','g',154,['code':("product.idGeneratorService.label"),'default':("Id Generator Service")] as GroovyPageAttributes,null)
				printHtmlPart(16)
				out.print(Codec.encode(hasErrors(bean: productInstance, field: 'idGeneratorService', 'errors')))
				printHtmlPart(32)
				// Both buttons sit in one form. actionSubmit sends the submit to the update or
				// delete action depending on which button was pressed.
				invokeTag('actionSubmit','g',164,['class':("save"),'action':("update"),'value':(message(code: 'default.button.update.label', default: 'Update'))] as GroovyPageAttributes,null)
				printHtmlPart(33)
				// The delete button asks for confirmation in the browser. If the user cancels,
				// confirm returns false, the click handler returns false, and the form is not
				// submitted.
				invokeTag('actionSubmit','g',168,['class':("delete"),'action':("delete"),'value':(message(code: 'default.button.delete.label', default: 'Delete')),'onclick':("return confirm('${message(code: 'default.button.delete.confirm.message', default: 'Are you sure?')}');")] as GroovyPageAttributes,null)
				printHtmlPart(34)
			})
			// The whole field set is posted by POST, so the field values travel in the request
			// body rather than the URL.
			invokeTag('form','g',170,['method':("post")] as GroovyPageAttributes,body2)
			printHtmlPart(35)
		})
		// Hands the navigation, messages and form to SiteMesh as the page body, to be merged into
		// the main layout named in the head.
		invokeTag('captureBody','sitemesh',171,[:],body1)
		printHtmlPart(36)
	}
	/**
	 * Points the instance's tag registry at the shared static map on every initialization.
	 */
	protected void init() {
		this.jspTags = JSP_TAGS
	}
}
