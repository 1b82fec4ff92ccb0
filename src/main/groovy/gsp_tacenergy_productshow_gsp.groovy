/*
 * Renders the HTML detail page for one product, reading `productInstance` and `flash` from the
 * page binding. The head section records the charset meta tag, the `main` layout name and a
 * localized title. The body section adds navigation links and an optional flash message. Then it
 * prints a table of the product's scalar fields and its linked competition, depot positions,
 * shouts and orderbooks. A form with Edit and Delete buttons closes the page.
 */
import org.codehaus.groovy.grails.web.pages.GroovyPage
import org.codehaus.groovy.grails.web.taglib.GroovyPageAttributes
import org.codehaus.groovy.grails.web.taglib.GroovyPageTagBody

class gsp_tacenergy_productshow_gsp extends GroovyPage {
public String getGroovyPageFileName() { "/WEB-INF/grails-app/views/product/show.gsp" }
public Object run() {
def params = binding.params
def request = binding.request
def flash = binding.flash
def response = binding.response
def out = binding.out
// Called before any output, so that the head and body captured below go to the layout instead of
// straight to `out`.
registerSitemeshPreprocessMode(request)
printHtmlPart(0)
printHtmlPart(1)
// Each tag body is built as a closure first and only rendered by the `invokeTag` that follows it.
// Reusing the names `body1` and `body2` is therefore harmless, since each closure is consumed
// before the name is reassigned.
body1 = new GroovyPageTagBody(this, binding.webRequest, {
printHtmlPart(2)
invokeTag('captureMeta','sitemesh',7,['gsp_sm_xmlClosingForEmptyTag':("/"),'http-equiv':("Content-Type"),'content':("text/html; charset=UTF-8")] as GroovyPageAttributes,null)
printHtmlPart(2)
// Names `main` as the layout that will wrap the captured head and body.
invokeTag('captureMeta','sitemesh',11,['gsp_sm_xmlClosingForEmptyTag':("/"),'name':("layout"),'content':("main")] as GroovyPageAttributes,null)
printHtmlPart(2)
// Stores the localized product label (falling back to `Product`) as `entityName`. The title, list,
// create and heading messages below all pass it as their argument.
invokeTag('set','g',12,['var':("entityName"),'value':(message(code: 'product.label', default: 'Product'))] as GroovyPageAttributes,null)
printHtmlPart(2)
body2 = new GroovyPageTagBody(this, binding.webRequest, {
invokeTag('message','g',14,['code':("default.show.label"),'args':([entityName])] as GroovyPageAttributes,null)
})
invokeTag('captureTitle','sitemesh',16,[:],body2)
printHtmlPart(3)
})
invokeTag('captureHead','sitemesh',16,[:],body1)
printHtmlPart(3)
body1 = new GroovyPageTagBody(this, binding.webRequest, {
printHtmlPart(4)
// The home link is built from the root URI and passed through `Codec.encode` before printing, like
// every other dynamic value written directly to `out`.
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
invokeTag('message','g',26,['code':("default.show.label"),'args':([entityName])] as GroovyPageAttributes,null)
printHtmlPart(8)
// Groovy truth skips the message block when `flash.message` is null or an empty string, so the
// surrounding markup is printed only when there is something to show.
if(true && (flash.message)) {
printHtmlPart(9)
out.print(Codec.encode(flash.message))
printHtmlPart(10)
}
printHtmlPart(11)
invokeTag('message','g',32,['code':("product.id.label"),'default':("Id")] as GroovyPageAttributes,null)
printHtmlPart(12)
out.print(Codec.encode(fieldValue(bean: productInstance, field: "id")))
printHtmlPart(13)
invokeTag('message','g',39,['code':("product.competition.label"),'default':("Competition")] as GroovyPageAttributes,null)
printHtmlPart(12)
body2 = new GroovyPageTagBody(this, binding.webRequest, {
// The competition's text is HTML-encoded once by `encodeAsHTML()` and then passed through
// `Codec.encode` again. Safe navigation turns a missing competition into a null label.
out.print(Codec.encode(productInstance?.competition?.encodeAsHTML()))
})
// With no competition, the link id becomes null through the `?.` chain instead of failing.
invokeTag('link','g',44,['controller':("competition"),'action':("show"),'id':(productInstance?.competition?.id)] as GroovyPageAttributes,body2)
printHtmlPart(13)
invokeTag('message','g',50,['code':("product.name.label"),'default':("Name")] as GroovyPageAttributes,null)
printHtmlPart(12)
out.print(Codec.encode(fieldValue(bean: productInstance, field: "name")))
printHtmlPart(13)
invokeTag('message','g',53,['code':("product.startDateTime.label"),'default':("Start Date Time")] as GroovyPageAttributes,null)
printHtmlPart(12)
// The date is handed to `formatDate` as it is; formatting is left to the tag.
invokeTag('formatDate','g',58,['date':(productInstance?.startDateTime)] as GroovyPageAttributes,null)
printHtmlPart(13)
invokeTag('message','g',61,['code':("product.endDateTime.label"),'default':("End Date Time")] as GroovyPageAttributes,null)
printHtmlPart(12)
invokeTag('formatDate','g',65,['date':(productInstance?.endDateTime)] as GroovyPageAttributes,null)
printHtmlPart(13)
invokeTag('message','g',68,['code':("product.current.label"),'default':("Current")] as GroovyPageAttributes,null)
printHtmlPart(12)
invokeTag('formatBoolean','g',72,['boolean':(productInstance?.current)] as GroovyPageAttributes,null)
printHtmlPart(13)
invokeTag('message','g',75,['code':("product.serialNumber.label"),'default':("Serial Number")] as GroovyPageAttributes,null)
printHtmlPart(12)
out.print(Codec.encode(fieldValue(bean: productInstance, field: "serialNumber")))
printHtmlPart(13)
invokeTag('message','g',82,['code':("product.enabled.label"),'default':("Enabled")] as GroovyPageAttributes,null)
printHtmlPart(12)
invokeTag('formatBoolean','g',86,['boolean':(productInstance?.enabled)] as GroovyPageAttributes,null)
printHtmlPart(13)
invokeTag('message','g',89,['code':("product.depotPosition.label"),'default':("Depot Position")] as GroovyPageAttributes,null)
printHtmlPart(14)
// One linked list item per depot position, each pointing at the `depotPosition` show action by
// that element's id. Shouts and orderbooks below follow the same pattern, printing only the list
// frame when the collection is empty.
productInstance.depotPositions.each { depotPosition ->
printHtmlPart(15)
body3 = new GroovyPageTagBody(this, binding.webRequest, {
out.print(Codec.encode(depotPosition?.encodeAsHTML()))
})
invokeTag('link','g',95,['controller':("depotPosition"),'action':("show"),'id':(depotPosition.id)] as GroovyPageAttributes,body3)
printHtmlPart(16)
}
printHtmlPart(17)
invokeTag('message','g',102,['code':("product.shouts.label"),'default':("Shouts")] as GroovyPageAttributes,null)
printHtmlPart(14)
productInstance.shouts.each { shout ->
printHtmlPart(15)
body3 = new GroovyPageTagBody(this, binding.webRequest, {
out.print(Codec.encode(shout?.encodeAsHTML()))
})
invokeTag('link','g',107,['controller':("shout"),'action':("show"),'id':(shout.id)] as GroovyPageAttributes,body3)
printHtmlPart(16)
}
printHtmlPart(17)
invokeTag('message','g',115,['code':("product.orderbooks.label"),'default':("Orderbooks")] as GroovyPageAttributes,null)
printHtmlPart(14)
productInstance.orderbooks.each { orderbook ->
printHtmlPart(15)
body3 = new GroovyPageTagBody(this, binding.webRequest, {
out.print(Codec.encode(orderbook?.encodeAsHTML()))
})
invokeTag('link','g',121,['controller':("orderbook"),'action':("show"),'id':(orderbook.id)] as GroovyPageAttributes,body3)
printHtmlPart(16)
}
printHtmlPart(17)
invokeTag('message','g',128,['code':("product.idGeneratorService.label"),'default':("Id Generator Service")] as GroovyPageAttributes,null)
printHtmlPart(12)
out.print(Codec.encode(fieldValue(bean: productInstance, field: "idGeneratorService")))
printHtmlPart(18)
body2 = new GroovyPageTagBody(this, binding.webRequest, {
printHtmlPart(19)
// Posts the product id with the form, so both submit buttons act on this same product.
invokeTag('hiddenField','g',137,['name':("id"),'value':(productInstance?.id)] as GroovyPageAttributes,null)
printHtmlPart(20)
invokeTag('actionSubmit','g',139,['class':("edit"),'action':("edit"),'value':(message(code: 'default.button.edit.label', default: 'Edit'))] as GroovyPageAttributes,null)
printHtmlPart(21)
// The browser's `confirm` dialog returning false cancels the submit, so Delete only posts after
// the user accepts the localized prompt (default `Are you sure?`).
invokeTag('actionSubmit','g',145,['class':("delete"),'action':("delete"),'value':(message(code: 'default.button.delete.label', default: 'Delete')),'onclick':("return confirm('${message(code: 'default.button.delete.confirm.message', default: 'Are you sure?')}');")] as GroovyPageAttributes,null)
printHtmlPart(22)
})
invokeTag('form','g',146,[:],body2)
printHtmlPart(23)
})
// Hands the whole rendered body to the layout as its body content.
invokeTag('captureBody','sitemesh',148,[:],body1)
printHtmlPart(24)
}
/**
 * Starts empty and is shared by every instance of this page. `init` points the instance's
 * `jspTags` at it.
 */
public static final Map JSP_TAGS = new HashMap()
protected void init() {
this.jspTags = JSP_TAGS
}
/**
 * Matches the charset declared in the meta tag captured in the head.
 */
public static final String CONTENT_TYPE = 'text/html;charset=UTF-8'
public static final long LAST_MODIFIED = 1272919455000L
public static final String DEFAULT_CODEC = null
}
