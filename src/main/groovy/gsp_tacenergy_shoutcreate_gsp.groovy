/*
 * Renders the HTML form for entering a new shout. It has a head section that sets the page title
 * and picks the main layout, then a body with a navigation link, an optional flash message, an
 * error list and one labelled input per shout field, all posted to the save action. run() writes
 * static HTML chunks by index through printHtmlPart and interleaves tag calls whose bodies are
 * closures. The head and body are each captured by sitemesh tags so the layout can wrap them. The
 * entityName variable set in the head is reused by messages in the body.
 */
import org.codehaus.groovy.grails.web.pages.GroovyPage
import org.codehaus.groovy.grails.web.taglib.GroovyPageAttributes
import org.codehaus.groovy.grails.web.taglib.GroovyPageTagBody
import edu.kit.iism.cdamarket.Person
import edu.kit.iism.cdamarket.Product
import edu.kit.iism.cdamarket.BuySellIndicator
import edu.kit.iism.cdamarket.OrderType

class gsp_tacenergy_shoutcreate_gsp extends GroovyPage {
public String getGroovyPageFileName() { "/WEB-INF/grails-app/views/shout/create.gsp" }
public Object run() {
def params = binding.params
def request = binding.request
def flash = binding.flash
def response = binding.response
def out = binding.out
registerSitemeshPreprocessMode(request)
printHtmlPart(0)
printHtmlPart(1)
// The head content is only built as a closure here; it runs when captureHead invokes it, so its
// output goes to sitemesh instead of straight to out.
body1 = new GroovyPageTagBody(this,binding.webRequest, {
printHtmlPart(2)
invokeTag('captureMeta','sitemesh',7,['gsp_sm_xmlClosingForEmptyTag':("/"),'http-equiv':("Content-Type"),'content':("text/html; charset=UTF-8")] as GroovyPageAttributes,null)
printHtmlPart(2)
invokeTag('captureMeta','sitemesh',11,['gsp_sm_xmlClosingForEmptyTag':("/"),'name':("layout"),'content':("main")] as GroovyPageAttributes,null)
printHtmlPart(2)
// Stores the localized entity label, falling back to Shout, in the page variable entityName, which
// the title, list link and heading below pass as the message argument.
invokeTag('set','g',12,['var':("entityName"),'value':(message(code: 'shout.label', default: 'Shout'))] as GroovyPageAttributes,null)
printHtmlPart(2)
body2 = new GroovyPageTagBody(this,binding.webRequest, {
invokeTag('message','g',14,['code':("default.create.label"),'args':([entityName])] as GroovyPageAttributes,null)
})
invokeTag('captureTitle','sitemesh',16,[:],body2)
printHtmlPart(3)
})
invokeTag('captureHead','sitemesh',16,[:],body1)
printHtmlPart(3)
// body1 and body2 are reassigned for each tag, and each closure is consumed by the invokeTag that
// follows it before the name is reused.
body1 = new GroovyPageTagBody(this,binding.webRequest, {
printHtmlPart(4)
out.print(Codec.encode(createLink(uri: '/')))
printHtmlPart(5)
body2 = new GroovyPageTagBody(this,binding.webRequest, {
invokeTag('message','g',23,['code':("default.list.label"),'args':([entityName])] as GroovyPageAttributes,null)
})
invokeTag('link','g',23,['class':("list"),'action':("list")] as GroovyPageAttributes,body2)
printHtmlPart(6)
invokeTag('message','g',25,['code':("default.create.label"),'args':([entityName])] as GroovyPageAttributes,null)
printHtmlPart(7)
// The flash block is printed only when flash.message is truthy, so a null or empty message
// produces no markup; the message is encoded before output.
if(true && (flash.message)) {
printHtmlPart(8)
out.print(Codec.encode(flash.message))
printHtmlPart(9)
}
printHtmlPart(10)
body2 = new GroovyPageTagBody(this,binding.webRequest, {
printHtmlPart(11)
invokeTag('renderErrors','g',29,['bean':(shoutInstance),'as':("list")] as GroovyPageAttributes,null)
printHtmlPart(12)
})
// hasErrors runs body2 only when shoutInstance carries validation errors, so the error list
// appears only after a rejected save.
invokeTag('hasErrors','g',30,['bean':(shoutInstance)] as GroovyPageAttributes,body2)
printHtmlPart(10)
body2 = new GroovyPageTagBody(this,binding.webRequest, {
printHtmlPart(13)
invokeTag('message','g',36,['code':("shout.person.label"),'default':("Person")] as GroovyPageAttributes,null)
printHtmlPart(14)
// For a field with an error this yields the string errors, which lands in the surrounding markup;
// otherwise nothing is printed.
out.print(Codec.encode(hasErrors(bean: shoutInstance, field: 'person', 'errors')))
printHtmlPart(15)
// The select submits person.id so data binding can resolve the Person by id; the safe navigation
// keeps a fresh instance with no person from failing.
invokeTag('select','g',44,['name':("person.id"),'from':(Person.list()),'optionKey':("id"),'value':(shoutInstance?.person?.id)] as GroovyPageAttributes,null)
printHtmlPart(16)
invokeTag('message','g',51,['code':("shout.product.label"),'default':("Product")] as GroovyPageAttributes,null)
printHtmlPart(14)
out.print(Codec.encode(hasErrors(bean: shoutInstance, field: 'product', 'errors')))
printHtmlPart(15)
// Only products with enabled set to true are offered, unlike the person list, which shows every
// Person.
invokeTag('select','g',54,['name':("product.id"),'from':(Product.findAllByEnabled(true)),'optionKey':("id"),'value':(shoutInstance?.product?.id)] as GroovyPageAttributes,null)
printHtmlPart(17)
invokeTag('message','g',61,['code':("shout.buySellIndicator.label"),'default':("Buy Sell Indicator")] as GroovyPageAttributes,null)
printHtmlPart(14)
out.print(Codec.encode(hasErrors(bean: shoutInstance, field: 'buySellIndicator', 'errors')))
printHtmlPart(15)
invokeTag('select','g',64,['name':("buySellIndicator"),'from':(BuySellIndicator?.values()),'value':(shoutInstance?.buySellIndicator)] as GroovyPageAttributes,null)
printHtmlPart(18)
invokeTag('message','g',70,['code':("shout.remainingQuantity.label"),'default':("Quantity")] as GroovyPageAttributes,null)
printHtmlPart(14)
out.print(Codec.encode(hasErrors(bean: shoutInstance, field: 'remainingQuantity', 'errors')))
printHtmlPart(15)
// fieldValue shows the value bound to shoutInstance, so input that failed validation is shown
// again instead of being lost.
invokeTag('textField','g',72,['name':("remainingQuantity"),'value':(fieldValue(bean: shoutInstance, field: 'remainingQuantity'))] as GroovyPageAttributes,null)
printHtmlPart(19)
invokeTag('message','g',78,['code':("shout.limitPrice.label"),'default':("Limit Price")] as GroovyPageAttributes,null)
printHtmlPart(14)
out.print(Codec.encode(hasErrors(bean: shoutInstance, field: 'limitPrice', 'errors')))
printHtmlPart(15)
invokeTag('textField','g',80,['name':("limitPrice"),'value':(fieldValue(bean: shoutInstance, field: 'limitPrice'))] as GroovyPageAttributes,null)
printHtmlPart(20)
invokeTag('message','g',87,['code':("shout.orderType.label"),'default':("Order Type")] as GroovyPageAttributes,null)
printHtmlPart(14)
out.print(Codec.encode(hasErrors(bean: shoutInstance, field: 'orderType', 'errors')))
printHtmlPart(15)
invokeTag('select','g',91,['name':("orderType"),'from':(OrderType?.values()),'value':(shoutInstance?.orderType)] as GroovyPageAttributes,null)
printHtmlPart(21)
invokeTag('submitButton','g',98,['name':("create"),'class':("save"),'value':(message(code: 'default.button.create.label', default: 'Create'))] as GroovyPageAttributes,null)
printHtmlPart(22)
})
// The form posts to the save action, and its parameter names match the field names set above.
invokeTag('form','g',98,['action':("save"),'method':("post")] as GroovyPageAttributes,body2)
printHtmlPart(23)
})
invokeTag('captureBody','sitemesh',98,[:],body1)
printHtmlPart(24)
}
public static final Map JSP_TAGS = new HashMap()
protected void init() {
	// Points this page's jspTags at the shared static map, which starts empty.
	this.jspTags = JSP_TAGS
}
public static final String CONTENT_TYPE = "text/html;charset=UTF-8"
public static final long LAST_MODIFIED = 1272919455000L
public static final String DEFAULT_CODEC = null
}
