/*
 * Renders the depot position list page as HTML, writing fixed markup fragments and tag output in a
 * set order to the response writer. A head section declares the content type, picks the "main"
 * layout and sets the page title. The body shows navigation links, any flash message, and a table
 * with one sortable header per field and one striped row per depot position, followed by
 * pagination links. The list and its total count are read from the page model.
 */
import org.codehaus.groovy.grails.web.pages.GroovyPage
import org.codehaus.groovy.grails.web.taglib.GroovyPageAttributes
import org.codehaus.groovy.grails.web.taglib.GroovyPageTagBody

class gsp_tacenergy_depotPositionlist_gsp extends GroovyPage {
/**
 * Stays empty here; init hands this same map to jspTags, so no JSP tag libraries are registered.
 */
public static final Map JSP_TAGS = new HashMap()
public static final String CONTENT_TYPE = 'text/html;charset=UTF-8'
public static final long LAST_MODIFIED = 1272919455000L
public static final String DEFAULT_CODEC = null
public String getGroovyPageFileName() { "/WEB-INF/grails-app/views/depotPosition/list.gsp" }
/**
 * Each printHtmlPart index names a fixed fragment, so moving calls around reorders the markup.
 */
public Object run() {
def params = binding.params
def request = binding.request
def flash = binding.flash
def response = binding.response
def out = binding.out
// Runs before any output so the layout can capture the head and body sections below.
registerSitemeshPreprocessMode(request)
printHtmlPart(0)
printHtmlPart(1)
// Head content is built as a closure and emitted through captureHead, letting the layout merge it
// into its own head.
body1 = new GroovyPageTagBody(this, binding.webRequest, {
printHtmlPart(2)
invokeTag('captureMeta','sitemesh',7,['gsp_sm_xmlClosingForEmptyTag':("/"),'http-equiv':("Content-Type"),'content':("text/html; charset=UTF-8")] as GroovyPageAttributes,null)
printHtmlPart(2)
invokeTag('captureMeta','sitemesh',11,['gsp_sm_xmlClosingForEmptyTag':("/"),'name':("layout"),'content':("main")] as GroovyPageAttributes,null)
printHtmlPart(2)
// entityName feeds the title, the "new" link and the heading below; if the label key is missing,
// the default 'DepotPosition' is used.
invokeTag('set','g',12,['var':("entityName"),'value':(message(code: 'depotPosition.label', default: 'DepotPosition'))] as GroovyPageAttributes,null)
printHtmlPart(2)
body2 = new GroovyPageTagBody(this, binding.webRequest, {
invokeTag('message','g',16,['code':("default.list.label"),'args':([entityName])] as GroovyPageAttributes,null)
})
invokeTag('captureTitle','sitemesh',16,[:],body2)
printHtmlPart(3)
})
invokeTag('captureHead','sitemesh',16,[:],body1)
printHtmlPart(3)
// body1 is reassigned here; the head closure has already been consumed by captureHead.
body1 = new GroovyPageTagBody(this, binding.webRequest, {
printHtmlPart(4)
out.print(Codec.encode(createLink(uri: '/')))
printHtmlPart(5)
body2 = new GroovyPageTagBody(this, binding.webRequest, {
invokeTag('message','g',23,['code':("default.new.label"),'args':([entityName])] as GroovyPageAttributes,null)
})
invokeTag('link','g',23,['class':("create"),'action':("create")] as GroovyPageAttributes,body2)
printHtmlPart(6)
invokeTag('message','g',25,['code':("default.list.label"),'args':([entityName])] as GroovyPageAttributes,null)
printHtmlPart(7)
// Groovy truth skips this block when flash.message is null or an empty string.
if(true && (flash.message)) {
printHtmlPart(8)
out.print(Codec.encode(flash.message))
printHtmlPart(9)
}
printHtmlPart(10)
// Each header renders a link that re-requests the list sorted by its property.
invokeTag('sortableColumn','g',31,['property':("id"),'title':(message(code: 'depotPosition.id.label', default: 'Id'))] as GroovyPageAttributes,null)
printHtmlPart(11)
invokeTag('sortableColumn','g',31,['property':("person"),'title':(message(code: 'depotPosition.person.label', default: 'Person'))] as GroovyPageAttributes,null)
printHtmlPart(12)
invokeTag('sortableColumn','g',36,['property':("product"),'title':(message(code: 'depotPosition.product.label', default: 'Product'))] as GroovyPageAttributes,null)
printHtmlPart(11)
invokeTag('sortableColumn','g',40,['property':("change"),'title':(message(code: 'depotPosition.change.label', default: 'Change'))] as GroovyPageAttributes,null)
printHtmlPart(13)
invokeTag('sortableColumn','g',43,['property':("balance"),'title':(message(code: 'depotPosition.balance.label', default: 'Balance'))] as GroovyPageAttributes,null)
printHtmlPart(13)
invokeTag('sortableColumn','g',46,['property':("description"),'title':(message(code: 'depotPosition.description.label', default: 'Description'))] as GroovyPageAttributes,null)
printHtmlPart(13)
invokeTag('sortableColumn','g',49,['property':("dateCreated"),'title':(message(code: 'depotPosition.dateCreated.label', default: 'Date Created'))] as GroovyPageAttributes,null)
printHtmlPart(14)
// depotPositionInstanceList must be in the model, or this call fails; an empty list renders a
// table with headers only.
depotPositionInstanceList.eachWithIndex { depotPositionInstance, i ->
printHtmlPart(15)
// Row classes alternate starting at index 0: i=0 gives 'odd', i=1 'even', i=2 'odd'.
out.print(Codec.encode((i % 2) == 0 ? 'odd' : 'even'))
printHtmlPart(16)
body3 = new GroovyPageTagBody(this, binding.webRequest, {
out.print(Codec.encode(fieldValue(bean: depotPositionInstance, field: "id")))
})
// The id cell links to the show action for this row's instance.
invokeTag('link','g',53,['action':("show"),'id':(depotPositionInstance.id)] as GroovyPageAttributes,body3)
printHtmlPart(17)
out.print(Codec.encode(fieldValue(bean: depotPositionInstance, field: "person")))
printHtmlPart(17)
out.print(Codec.encode(fieldValue(bean: depotPositionInstance, field: "product")))
printHtmlPart(18)
out.print(Codec.encode(fieldValue(bean: depotPositionInstance, field: "change")))
printHtmlPart(17)
out.print(Codec.encode(fieldValue(bean: depotPositionInstance, field: "balance")))
printHtmlPart(17)
out.print(Codec.encode(fieldValue(bean: depotPositionInstance, field: "description")))
printHtmlPart(17)
// The creation date goes through formatDate instead of fieldValue, so its format is set by that
// tag.
invokeTag('formatDate','g',65,['date':(depotPositionInstance.dateCreated)] as GroovyPageAttributes,null)
printHtmlPart(19)
}
printHtmlPart(20)
// Uses the full total, not the size of the current page, to work out how many page links to show.
invokeTag('paginate','g',69,['total':(depotPositionInstanceTotal)] as GroovyPageAttributes,null)
printHtmlPart(21)
})
invokeTag('captureBody','sitemesh',71,[:],body1)
printHtmlPart(22)
}
/**
 * Runs at setup so the page can look up JSP tags in the shared map.
 */
protected void init() {
jspTags = JSP_TAGS
}
}
