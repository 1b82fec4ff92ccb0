/*
 * Renders the create form for a depot position: a head section that sets page meta, the main
 * layout, an entityName variable and a localized title, then a body with a home link, a list link,
 * any flash message, validation errors and one labeled input per field, all posted to the save
 * action. Static markup chunks written by printHtmlPart are interleaved with tag calls, and nested
 * closures wrapped in GroovyPageTagBody are handed to tags that decide whether and where to render
 * them. The head must run first because entityName, set there, is read by the title and body
 * messages. Field values come from depotPositionInstance in the model, read null-safely so an
 * absent instance yields empty inputs.
 */
import edu.kit.iism.cdamarket.Person
import edu.kit.iism.cdamarket.Product
import org.codehaus.groovy.grails.web.pages.GroovyPage
import org.codehaus.groovy.grails.web.taglib.GroovyPageAttributes
import org.codehaus.groovy.grails.web.taglib.GroovyPageTagBody

class gsp_tacenergy_depotPositioncreate_gsp extends GroovyPage {
/**
 * Shared empty tag map that init assigns to each page instance.
 */
public static final Map JSP_TAGS = new HashMap()
public static final String CONTENT_TYPE = 'text/html;charset=UTF-8'
public static final long LAST_MODIFIED = 1272919455000L

public static final String DEFAULT_CODEC = null
public String getGroovyPageFileName() { "/WEB-INF/grails-app/views/depotPosition/create.gsp" }
public Object run() {
// Copied into locals so the closures below capture these request-scoped objects.
def params = binding.params
def request = binding.request
def flash = binding.flash
def response = binding.response
def out = binding.out
registerSitemeshPreprocessMode(request)
printHtmlPart(0)
printHtmlPart(1)
// body1 and body2 are reused names, and each closure is passed to its tag right after it is built,
// so reassigning them later does not change what an earlier tag received.
body1 = new GroovyPageTagBody(this, binding.webRequest, {
printHtmlPart(2)
invokeTag('captureMeta','sitemesh',7,['gsp_sm_xmlClosingForEmptyTag':("/"),'http-equiv':("Content-Type"),'content':("text/html; charset=UTF-8")] as GroovyPageAttributes,null)
printHtmlPart(2)
invokeTag('captureMeta','sitemesh',11,['gsp_sm_xmlClosingForEmptyTag':("/"),'name':("layout"),'content':("main")] as GroovyPageAttributes,null)
printHtmlPart(2)
// Stores the localized entity name, or 'DepotPosition' if no message exists, in page scope; the
// title and the list and create labels pass it as the message argument.
invokeTag('set','g',12,['var':("entityName"),'value':(message(code: 'depotPosition.label', default: 'DepotPosition'))] as GroovyPageAttributes,null)
printHtmlPart(2)
body2 = new GroovyPageTagBody(this, binding.webRequest, {
invokeTag('message','g',16,['code':("default.create.label"),'args':([entityName])] as GroovyPageAttributes,null)
})
invokeTag('captureTitle','sitemesh',16,[:],body2)
printHtmlPart(3)
})
invokeTag('captureHead','sitemesh',16,[:],body1)
printHtmlPart(3)
body1 = new GroovyPageTagBody(this, binding.webRequest, {
printHtmlPart(4)
// Output is encoded before printing so the generated URL cannot inject markup.
out.print(Codec.encode(createLink(uri: '/')))
printHtmlPart(5)
body2 = new GroovyPageTagBody(this, binding.webRequest, {
invokeTag('message','g',23,['code':("default.list.label"),'args':([entityName])] as GroovyPageAttributes,null)
})
invokeTag('link','g',23,['class':("list"),'action':("list")] as GroovyPageAttributes,body2)
printHtmlPart(6)
invokeTag('message','g',25,['code':("default.create.label"),'args':([entityName])] as GroovyPageAttributes,null)
printHtmlPart(7)
// The leading true has no effect; a null or empty flash.message fails Groovy truth and skips the
// message block.
if(true && (flash.message)) {
printHtmlPart(8)
out.print(Codec.encode(flash.message))
printHtmlPart(9)
}
printHtmlPart(10)
body2 = new GroovyPageTagBody(this, binding.webRequest, {
printHtmlPart(11)
invokeTag('renderErrors','g',30,['bean':(depotPositionInstance),'as':("list")] as GroovyPageAttributes,null)
printHtmlPart(12)
})
// The body, which renders the error list, is output only when depotPositionInstance has validation
// errors.
invokeTag('hasErrors','g',30,['bean':(depotPositionInstance)] as GroovyPageAttributes,body2)
printHtmlPart(10)
body2 = new GroovyPageTagBody(this, binding.webRequest, {
printHtmlPart(13)
invokeTag('message','g',36,['code':("depotPosition.person.label"),'default':("Person")] as GroovyPageAttributes,null)
printHtmlPart(14)
// Yields the string 'errors', used as a CSS class, only when this field failed validation, and an
// empty string otherwise; the same pattern repeats for every field.
out.print(Codec.encode(hasErrors(bean: depotPositionInstance, field: 'person', 'errors')))
printHtmlPart(15)
// The name person.id lets data binding set the association from the chosen id; all persons are
// loaded on every render, and a null instance or person leaves nothing preselected.
invokeTag('select','g',45,['name':("person.id"),'from':(Person.list()),'optionKey':("id"),'value':(depotPositionInstance?.person?.id)] as GroovyPageAttributes,null)
printHtmlPart(16)
invokeTag('message','g',51,['code':("depotPosition.change.label"),'default':("Change")] as GroovyPageAttributes,null)
printHtmlPart(14)
out.print(Codec.encode(hasErrors(bean: depotPositionInstance, field: 'change', 'errors')))
printHtmlPart(15)
// fieldValue gives back the submitted text when binding rejected it, so a bad number is shown
// again rather than lost; description below reads the property directly instead.
invokeTag('textField','g',53,['name':("change"),'value':(fieldValue(bean: depotPositionInstance, field: 'change'))] as GroovyPageAttributes,null)
printHtmlPart(17)
invokeTag('message','g',59,['code':("depotPosition.balance.label"),'default':("Balance")] as GroovyPageAttributes,null)
printHtmlPart(14)
out.print(Codec.encode(hasErrors(bean: depotPositionInstance, field: 'balance', 'errors')))
printHtmlPart(15)
invokeTag('textField','g',63,['name':("balance"),'value':(fieldValue(bean: depotPositionInstance, field: 'balance'))] as GroovyPageAttributes,null)
printHtmlPart(18)
invokeTag('message','g',69,['code':("depotPosition.description.label"),'default':("Description")] as GroovyPageAttributes,null)
printHtmlPart(14)
out.print(Codec.encode(hasErrors(bean: depotPositionInstance, field: 'description', 'errors')))
printHtmlPart(15)
invokeTag('textField','g',71,['name':("description"),'value':(depotPositionInstance?.description)] as GroovyPageAttributes,null)
printHtmlPart(19)
invokeTag('message','g',77,['code':("depotPosition.dateCreated.label"),'default':("Date Created")] as GroovyPageAttributes,null)
printHtmlPart(14)
out.print(Codec.encode(hasErrors(bean: depotPositionInstance, field: 'dateCreated', 'errors')))
printHtmlPart(15)
// Day precision renders only year, month and day selectors.
invokeTag('datePicker','g',81,['name':("dateCreated"),'precision':("day"),'value':(depotPositionInstance?.dateCreated)] as GroovyPageAttributes,null)
printHtmlPart(20)
invokeTag('message','g',86,['code':("depotPosition.product.label"),'default':("Product")] as GroovyPageAttributes,null)
printHtmlPart(14)
out.print(Codec.encode(hasErrors(bean: depotPositionInstance, field: 'product', 'errors')))
printHtmlPart(15)
// Same association binding as person, over every Product.
invokeTag('select','g',91,['name':("product.id"),'from':(Product.list()),'optionKey':("id"),'value':(depotPositionInstance?.product?.id)] as GroovyPageAttributes,null)
printHtmlPart(21)
invokeTag('message','g',97,['code':("depotPosition.transactionID.label"),'default':("Transaction ID")] as GroovyPageAttributes,null)
printHtmlPart(14)
out.print(Codec.encode(hasErrors(bean: depotPositionInstance, field: 'transactionID', 'errors')))
printHtmlPart(15)
invokeTag('textField','g',100,['name':("transactionID"),'value':(fieldValue(bean: depotPositionInstance, field: 'transactionID'))] as GroovyPageAttributes,null)
printHtmlPart(22)
invokeTag('message','g',105,['code':("depotPosition.latest.label"),'default':("Latest")] as GroovyPageAttributes,null)
printHtmlPart(14)
out.print(Codec.encode(hasErrors(bean: depotPositionInstance, field: 'latest', 'errors')))
printHtmlPart(15)
invokeTag('checkBox','g',107,['name':("latest"),'value':(depotPositionInstance?.latest)] as GroovyPageAttributes,null)
printHtmlPart(23)
invokeTag('submitButton','g',114,['name':("create"),'class':("save"),'value':(message(code: 'default.button.create.label', default: 'Create'))] as GroovyPageAttributes,null)
printHtmlPart(24)
})
// Wraps all inputs in a POST form to the save action, so the create button submits every field
// together.
invokeTag('form','g',115,['action':("save"),'method':("post")] as GroovyPageAttributes,body2)
printHtmlPart(25)
})
invokeTag('captureBody','sitemesh',115,[:],body1)
printHtmlPart(26)
}
/**
 * Hands the shared tag map to the page before run renders.
 */
protected void init() {
this.jspTags = JSP_TAGS
}
}
