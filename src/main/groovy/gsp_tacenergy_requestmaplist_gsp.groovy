/*
 * Renders the request-map list page as HTML by printing fixed HTML fragments by index, interleaved
 * with tag calls and encoded values. The head closure declares the "main" layout and a title for
 * the sitemesh layout to capture. The body closure prints a create link, an optional flash
 * message, three sortable column headers, one table row per entry in requestmapList, and
 * pagination controls.
 */
import org.codehaus.groovy.grails.web.pages.GroovyPage
import org.codehaus.groovy.grails.web.taglib.GroovyPageAttributes
import org.codehaus.groovy.grails.web.taglib.GroovyPageTagBody

public class gsp_tacenergy_requestmaplist_gsp extends GroovyPage {
public static final Map JSP_TAGS = new HashMap()
public static final String CONTENT_TYPE = 'text/html;charset=UTF-8'
public static final long LAST_MODIFIED = 1272919455000L
public static final String DEFAULT_CODEC = null
public String getGroovyPageFileName() { "/WEB-INF/grails-app/views/requestmap/list.gsp" }
public Object run() {
def params = binding.params
def request = binding.request
def flash = binding.flash
def response = binding.response
def out = binding.out
registerSitemeshPreprocessMode(request)
// body1 is used first for the head passed to captureHead, then reassigned at 29 to the body
// closure.
body1 = new GroovyPageTagBody(this, binding.webRequest, {
printHtmlPart(0)
invokeTag('captureMeta','sitemesh',2,['gsp_sm_xmlClosingForEmptyTag':("/"),'name':("layout"),'content':("main")] as GroovyPageAttributes,null)
printHtmlPart(0)
body2 = createClosureForHtmlPart(1)
invokeTag('captureTitle','sitemesh',3,[:],body2)
printHtmlPart(2)
})
invokeTag('captureHead','sitemesh',4,[:],body1)
printHtmlPart(3)
body1 = new GroovyPageTagBody(this, binding.webRequest, {
printHtmlPart(4)
out.print(Codec.encode(resource(dir: '')))
printHtmlPart(5)
body2 = createClosureForHtmlPart(6)
invokeTag('link','g',12,['class':("create"),'action':("create")] as GroovyPageAttributes,body2)
printHtmlPart(7)
// The message block prints only when flash.message is Groovy-true, so a null or empty message
// prints nothing.
if(true && (flash.message)) {
printHtmlPart(8)
out.print(Codec.encode(flash.message))
printHtmlPart(9)
}
printHtmlPart(10)
invokeTag('sortableColumn','g',19,['property':("id"),'title':("ID")] as GroovyPageAttributes,null)
printHtmlPart(11)
invokeTag('sortableColumn','g',21,['property':("url"),'title':("URL Pattern")] as GroovyPageAttributes,null)
printHtmlPart(11)
invokeTag('sortableColumn','g',23,['property':("configAttribute"),'title':("Roles")] as GroovyPageAttributes,null)
printHtmlPart(12)
requestmapList.eachWithIndex { requestmap, i ->
printHtmlPart(13)
// Rows alternate by zero-based index: i=0 gives 'odd', i=1 gives 'even'.
out.print(Codec.encode(i % 2 == 0 ? 'odd' : 'even'))
printHtmlPart(14)
out.print(Codec.encode(requestmap.id))
printHtmlPart(15)
// Safe navigation yields null when url is null, so encodeAsHTML is not called on it.
out.print(Codec.encode(requestmap.url?.encodeAsHTML()))
printHtmlPart(15)
out.print(Codec.encode(requestmap.configAttribute))
printHtmlPart(16)
body3 = createClosureForHtmlPart(17)
invokeTag('link','g',36,['action':("show"),'id':(requestmap.id)] as GroovyPageAttributes,body3)
printHtmlPart(18)
}
printHtmlPart(19)
// The pagination total counts every Requestmap row, not only the entries in requestmapList.
invokeTag('paginate','g',42,['total':(edu.kit.iism.cdamarket.Requestmap.count())] as GroovyPageAttributes,null)
printHtmlPart(20)
})
invokeTag('captureBody','sitemesh',42,[:],body1)
printHtmlPart(2)
}
@Override
protected void init() {
jspTags = JSP_TAGS
}
}
