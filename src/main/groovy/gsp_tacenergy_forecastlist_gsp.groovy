/*
 * Renders a paged, sortable HTML table of forecast records inside the "main" Sitemesh layout.
 * run() writes fixed HTML parts by index, interleaved with tag calls. The head (meta tags, layout
 * name, title) is built in one closure body and the page body in another, and each is handed to a
 * sitemesh capture tag. The body reuses entityName, set in the head, for its labels. It turns each
 * element of forecastInstanceList into a table row and ends with pagination driven by
 * forecastInstanceTotal, so both names must be present in the page's model.
 */
import org.codehaus.groovy.grails.web.pages.GroovyPage
import org.codehaus.groovy.grails.web.taglib.GroovyPageAttributes
import org.codehaus.groovy.grails.web.taglib.GroovyPageTagBody

public class gsp_tacenergy_forecastlist_gsp extends GroovyPage {
public String getGroovyPageFileName() { "/WEB-INF/grails-app/views/forecast/list.gsp" }
public Object run() {
def params = binding.params
def request = binding.request
def flash = binding.flash
def response = binding.response
def out = binding.out
registerSitemeshPreprocessMode(request)
printHtmlPart(0)
printHtmlPart(1)
body1 = new GroovyPageTagBody(this, binding.webRequest, {
printHtmlPart(2)
invokeTag('captureMeta','sitemesh',7,['gsp_sm_xmlClosingForEmptyTag':("/"),('http-equiv'):("Content-Type"),('content'):("text/html; charset=UTF-8")] as GroovyPageAttributes,null)
printHtmlPart(2)
invokeTag('captureMeta','sitemesh',11,['gsp_sm_xmlClosingForEmptyTag':("/"),('name'):("layout"),('content'):("main")] as GroovyPageAttributes,null)
printHtmlPart(2)
// entityName is stored here so the title, the "new" link and the list heading can pass it as a
// message argument; the head body runs before the page body, so it is set before those later uses.
invokeTag('set','g',12,['var':("entityName"),('value'):(message(code: 'forecast.label', default: 'Forecast'))] as GroovyPageAttributes,null)
printHtmlPart(2)
body2 = new GroovyPageTagBody(this, binding.webRequest, {
invokeTag('message','g',15,['code':("default.list.label"),('args'):([entityName])] as GroovyPageAttributes,null)
})
invokeTag('captureTitle','sitemesh',16,[:],body2)
printHtmlPart(3)
})
invokeTag('captureHead','sitemesh',16,[:],body1)
printHtmlPart(3)
body1 = new GroovyPageTagBody(this, binding.webRequest, {
printHtmlPart(4)
out.print(Codec.encode(createLink(uri: '/')))
printHtmlPart(5)
body2 = new GroovyPageTagBody(this, binding.webRequest, {
invokeTag('message','g',23,['code':("default.new.label"),('args'):([entityName])] as GroovyPageAttributes,null)
})
invokeTag('link','g',23,['class':("create"),('action'):("create")] as GroovyPageAttributes,body2)
printHtmlPart(6)
invokeTag('message','g',25,['code':("default.list.label"),('args'):([entityName])] as GroovyPageAttributes,null)
printHtmlPart(7)
// The flash block is printed only when flash.message is truthy, so a null or empty message leaves
// no markup.
if(true && (flash.message)) {
printHtmlPart(8)
out.print(Codec.encode(flash.message))
printHtmlPart(9)
}
printHtmlPart(10)
// Each sortableColumn header links back to the list, sorted by the named property. Competition,
// person and product get plain message headers, so they cannot be sorted from this page.
invokeTag('sortableColumn','g',31,['property':("id"),('title'):(message(code: 'forecast.id.label', default: 'Id'))] as GroovyPageAttributes,null)
printHtmlPart(11)
invokeTag('message','g',31,['code':("forecast.competition.label"),('default'):("Competition")] as GroovyPageAttributes,null)
printHtmlPart(12)
invokeTag('message','g',34,['code':("forecast.person.label"),('default'):("Person")] as GroovyPageAttributes,null)
printHtmlPart(12)
invokeTag('message','g',37,['code':("forecast.product.label"),('default'):("Product")] as GroovyPageAttributes,null)
printHtmlPart(13)
invokeTag('sortableColumn','g',43,['property':("competitionTime"),('title'):(message(code: 'forecast.competitionTime.label', default: 'Competition Time'))] as GroovyPageAttributes,null)
printHtmlPart(14)
invokeTag('sortableColumn','g',45,['property':("forecastValue"),('title'):(message(code: 'forecast.forecastValue.label', default: 'Forecast Value'))] as GroovyPageAttributes,null)
printHtmlPart(15)
invokeTag('sortableColumn','g',47,['property':("trueValue"),('title'):(message(code: 'forecast.trueValue.label', default: 'True Value'))] as GroovyPageAttributes,null)
printHtmlPart(16)
// Row classes alternate from a zero-based index: i=0 gives 0%2==0, so 'odd', and i=1 gives 'even'.
forecastInstanceList.eachWithIndex { forecastInstance, i ->
printHtmlPart(17)
out.print(Codec.encode((i % 2) == 0 ? 'odd' : 'even'))
printHtmlPart(18)
body3 = new GroovyPageTagBody(this, binding.webRequest, {
out.print(Codec.encode(fieldValue(bean: forecastInstance, field: "id")))
})
// The id cell links to the show action for this record, with the encoded id as the link text.
invokeTag('link','g',53,['action':("show"),('id'):(forecastInstance.id)] as GroovyPageAttributes,body3)
printHtmlPart(19)
out.print(Codec.encode(fieldValue(bean: forecastInstance, field: "competition")))
printHtmlPart(19)
out.print(Codec.encode(fieldValue(bean: forecastInstance, field: "person")))
printHtmlPart(19)
out.print(Codec.encode(fieldValue(bean: forecastInstance, field: "product")))
printHtmlPart(19)
// competitionTime goes through formatDate, not fieldValue, so it is printed in a date format
// instead of as a raw value.
invokeTag('formatDate','g',62,['date':(forecastInstance.competitionTime)] as GroovyPageAttributes,null)
printHtmlPart(19)
out.print(Codec.encode(fieldValue(bean: forecastInstance, field: "forecastValue")))
printHtmlPart(20)
out.print(Codec.encode(fieldValue(bean: forecastInstance, field: "trueValue")))
printHtmlPart(21)
}
printHtmlPart(22)
// paginate builds its page links from forecastInstanceTotal, the full record count, not from the
// size of the current page's list.
invokeTag('paginate','g',69,['total':(forecastInstanceTotal)] as GroovyPageAttributes,null)
printHtmlPart(23)
})
invokeTag('captureBody','sitemesh',69,[:],body1)
printHtmlPart(24)
}
/**
 * init() hands this shared static map to the page as its JSP tag registry.
 */
public static final Map JSP_TAGS = new HashMap()
protected void init() {
	jspTags = JSP_TAGS
}
public static final String CONTENT_TYPE = 'text/html;charset=UTF-8'
public static final long LAST_MODIFIED = 1272919455000L
public static final String DEFAULT_CODEC = null
}
