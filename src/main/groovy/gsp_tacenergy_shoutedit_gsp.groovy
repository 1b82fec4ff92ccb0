/*
 * Renders the page for changing a shout inside the main Sitemesh layout: a link to the list, any
 * flash notices and validation errors, its person, product and side, and a form for its quantity,
 * limit price and order type whose buttons post to update (a new version of the shout) or delete.
 */
import org.codehaus.groovy.grails.web.pages.GroovyPage
import org.codehaus.groovy.grails.web.taglib.GroovyPageAttributes
import org.codehaus.groovy.grails.web.taglib.GroovyPageTagBody

/**
 * Splits the page like the show pages: the layout meta, entityName from shout.label and the title
 * go to captureHead, and the page content goes to captureBody.
 */
class gsp_tacenergy_shoutedit_gsp extends GroovyPage {
public String getGroovyPageFileName() { "/WEB-INF/grails-app/views/shout/edit.gsp" }
public Object run() {
def params = binding.params
def request = binding.request
def flash = binding.flash
def out = binding.out
registerSitemeshPreprocessMode(request)
body1 = new GroovyPageTagBody(this, binding.webRequest, {
invokeTag('captureMeta','sitemesh',3,(['gsp_sm_xmlClosingForEmptyTag':("/"),'name':("layout"),'content':("main")] as GroovyPageAttributes),null)
invokeTag('set','g',4,(['var':("entityName"),'value':(message(code: 'shout.label', default: 'Shout'))] as GroovyPageAttributes),null)
body2 = new GroovyPageTagBody(this, binding.webRequest, {
invokeTag('message','g',5,(['code':("default.edit.label"),'args':([entityName])] as GroovyPageAttributes),null)
})
invokeTag('captureTitle','sitemesh',5,[:],body2)
})
invokeTag('captureHead','sitemesh',6,[:],body1)
body1 = new GroovyPageTagBody(this, binding.webRequest, {
printHtmlPart(0)
out.print(Codec.encode(createLink(uri: '/')))
printHtmlPart(1)
body2 = new GroovyPageTagBody(this, binding.webRequest, {
invokeTag('message','g',10,(['code':("default.list.label"),'args':([entityName])] as GroovyPageAttributes),null)
})
invokeTag('link','g',10,(['class':("list"),'action':("list")] as GroovyPageAttributes),body2)
printHtmlPart(2)
invokeTag('message','g',13,(['code':("default.edit.label"),'args':([entityName])] as GroovyPageAttributes),null)
printHtmlPart(3)
if(true && (flash.message)) {
printHtmlPart(4)
out.print(Codec.encode(flash.message))
printHtmlPart(5)
}
if(true && (flash.error)) {
printHtmlPart(6)
out.print(Codec.encode(flash.error))
printHtmlPart(5)
}
body2 = new GroovyPageTagBody(this, binding.webRequest, {
printHtmlPart(7)
invokeTag('renderErrors','g',18,(['bean':(shoutInstance),'as':("list")] as GroovyPageAttributes),null)
printHtmlPart(5)
})
// The error list is the body of hasErrors, so it appears only when shoutInstance carries
// validation errors, and then it is rendered as a list.
invokeTag('hasErrors','g',18,(['bean':(shoutInstance)] as GroovyPageAttributes),body2)
body2 = new GroovyPageTagBody(this, binding.webRequest, {
invokeTag('hiddenField','g',21,(['name':("id"),'value':(shoutInstance?.id)] as GroovyPageAttributes),null)
// The id and version are posted back with either button, so the receiving action knows which
// shout, and which version of it, the form was built from.
invokeTag('hiddenField','g',22,(['name':("version"),'value':(shoutInstance?.version)] as GroovyPageAttributes),null)
printHtmlPart(8)
// Person, product and side are printed as text, not as inputs, so the form cannot change them;
// only quantity, limit price and order type are posted besides id and version.
[person: 'Person', product: 'Product', buySellIndicator: 'Buy Sell Indicator'].each { field, label ->
printHtmlPart(9)
invokeTag('message','g',26,(['code':("shout.${field}.label"),'default':(label)] as GroovyPageAttributes),null)
printHtmlPart(10)
out.print(Codec.encode(fieldValue(bean: shoutInstance, field: field)))
printHtmlPart(11)
}
// Each property becomes a text field named after itself: for example, limitPrice posts as
// limitPrice, prefilled with the formatted current value and labelled by shout.limitPrice.label or
// 'Limit Price'.
[remainingQuantity: 'Quantity', limitPrice: 'Limit Price'].each { field, label ->
printHtmlPart(9)
invokeTag('message','g',31,(['code':("shout.${field}.label"),'default':(label)] as GroovyPageAttributes),null)
printHtmlPart(12)
// With a body string, hasErrors returns 'errors' when that field failed validation and nothing
// otherwise, which marks the cell for styling.
out.print(Codec.encode(hasErrors(bean: shoutInstance, field: field, 'errors')))
printHtmlPart(13)
invokeTag('textField','g',33,(['name':(field),'value':(fieldValue(bean: shoutInstance, field: field))] as GroovyPageAttributes),null)
printHtmlPart(11)
}
printHtmlPart(9)
invokeTag('message','g',36,(['code':("shout.orderType.label"),'default':("Order Type")] as GroovyPageAttributes),null)
printHtmlPart(12)
out.print(Codec.encode(hasErrors(bean: shoutInstance, field: 'orderType', 'errors')))
printHtmlPart(13)
// The select offers every OrderType constant and preselects the shout's current order type.
invokeTag('select','g',38,(['name':("orderType"),'from':(edu.kit.iism.cdamarket.OrderType?.values()),'value':(shoutInstance?.orderType)] as GroovyPageAttributes),null)
printHtmlPart(14)
// actionSubmit puts the target action in the button itself, so this one form posts either to
// update or to delete, depending on which button is pressed.
invokeTag('actionSubmit','g',41,(['class':("save"),'action':("update"),'value':(message(code: 'default.button.update.label', default: 'Update'))] as GroovyPageAttributes),null)
printHtmlPart(15)
// Cancelling the confirm dialog makes the onclick return false, so the delete is not submitted.
invokeTag('actionSubmit','g',42,(['class':("delete"),'action':("delete"),'value':(message(code: 'default.button.delete.label', default: 'Delete')),'onclick':("return confirm('${message(code: 'default.button.delete.confirm.message', default: 'Are you sure?')}');")] as GroovyPageAttributes),null)
printHtmlPart(16)
})
// The form posts, so the changed values travel in the request body to whichever action the pressed
// button names.
invokeTag('form','g',44,(['method':("post")] as GroovyPageAttributes),body2)
printHtmlPart(17)
})
invokeTag('captureBody','sitemesh',60,[:],body1)
}
public static final Map JSP_TAGS = new HashMap()
protected void init() {
	this.jspTags = JSP_TAGS
}
public static final String CONTENT_TYPE = "text/html;charset=UTF-8"
public static final String DEFAULT_CODEC = null
}
