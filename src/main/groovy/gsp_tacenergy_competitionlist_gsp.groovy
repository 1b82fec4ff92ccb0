/*
 * Renders the competition list page as HTML. run() writes fixed markup chunks through
 * printHtmlPart and mixes in Grails and SiteMesh tag calls between them. The head and body are
 * each built as a tag-body closure and passed to a SiteMesh capture tag, so the layout named in
 * the meta tag can wrap them. The entityName variable set in the head is read by later message
 * tags, so the head section must run before the body. Rows come from competitionInstanceList and
 * the pager total from competitionInstanceTotal, both looked up as page properties.
 */
import org.codehaus.groovy.grails.web.pages.GroovyPage
import org.codehaus.groovy.grails.web.taglib.GroovyPageAttributes
import org.codehaus.groovy.grails.web.taglib.GroovyPageTagBody

public class gsp_tacenergy_competitionlist_gsp extends GroovyPage {
	/**
	 * One static map shared by every instance of the page; init points jspTags at it.
	 */
	public static final Map JSP_TAGS = new HashMap()
	public static final String CONTENT_TYPE = 'text/html;charset=UTF-8'
	public static final long LAST_MODIFIED = 1272919455000L
	public static final String DEFAULT_CODEC = null
	
	String getGroovyPageFileName() { '/WEB-INF/grails-app/views/competition/list.gsp' }
	protected void init() { jspTags = JSP_TAGS }
	/**
	 * request and flash are kept as locals because flash messages are tested further down. params
	 * and response are read but not kept.
	 */
	def run() { binding.params ; def request = binding.request ; def flash = binding.flash ; binding.response ; def out = binding.out ; registerSitemeshPreprocessMode(request) ;printHtmlPart(0)
printHtmlPart(1)
// page head: meta tags, entityName and title
body1 = new GroovyPageTagBody(this, binding.webRequest, {
printHtmlPart(2)
invokeTag('captureMeta','sitemesh',7,['gsp_sm_xmlClosingForEmptyTag':("/"),'http-equiv':("Content-Type"),'content':("text/html; charset=UTF-8")] as GroovyPageAttributes,null)
printHtmlPart(2)
invokeTag('captureMeta','sitemesh',11,['gsp_sm_xmlClosingForEmptyTag':("/"),'name':("layout"),'content':("main")] as GroovyPageAttributes,null)
printHtmlPart(2)
// The label falls back to 'Competition' when no message is found. It feeds the args of the list
// and new labels.
invokeTag('set','g',12,['var':("entityName"),'value':(message(code: 'competition.label', default: 'Competition'))] as GroovyPageAttributes,null)
printHtmlPart(2)
body2 = new GroovyPageTagBody(this, binding.webRequest, {
invokeTag('message','g',16,['code':("default.list.label"),'args':([entityName])] as GroovyPageAttributes,null)
})
invokeTag('captureTitle','sitemesh',16,[:],body2)
printHtmlPart(3)
})
invokeTag('captureHead','sitemesh',16,[:],body1)
printHtmlPart(3)
// page body: navigation, flash messages and the competition table
body1 = new GroovyPageTagBody(this, binding.webRequest, {
printHtmlPart(4)
// The home link is encoded before printing, like every dynamic value on this page.
out.print(Codec.encode(createLink(uri: '/')))
printHtmlPart(5)
body2 = new GroovyPageTagBody(this, binding.webRequest, {
invokeTag('message','g',23,['code':("default.new.label"),'args':([entityName])] as GroovyPageAttributes,null)
})
invokeTag('link','g',23,['class':("create"),'action':("create")] as GroovyPageAttributes,body2)
printHtmlPart(6)
invokeTag('message','g',25,['code':("default.list.label"),'args':([entityName])] as GroovyPageAttributes,null)
printHtmlPart(7)
// Groovy truth applies here, so a null or empty flash message prints no message block at all.
if(true && (flash.message)) {
printHtmlPart(8)
out.print(Codec.encode(flash.message))
printHtmlPart(9)
}
printHtmlPart(10)
if(true && (flash.error)) {
printHtmlPart(11)
out.print(Codec.encode(flash.error))
printHtmlPart(9)
}
printHtmlPart(12)
// Each header sorts by the given domain property; the title text comes from a message code with a
// default.
invokeTag('sortableColumn','g',31,['property':("id"),'title':(message(code: 'competition.id.label', default: 'Id'))] as GroovyPageAttributes,null)
printHtmlPart(13)
invokeTag('sortableColumn','g',35,['property':("name"),'title':(message(code: 'competition.name.label', default: 'Name'))] as GroovyPageAttributes,null)
printHtmlPart(13)
invokeTag('sortableColumn','g',39,['property':("enabled"),'title':(message(code: 'competition.enabled.label', default: 'Enabled'))] as GroovyPageAttributes,null)
printHtmlPart(13)
invokeTag('sortableColumn','g',46,['property':("competitionStatus"),'title':(message(code: 'competition.competitionStatus.label', default: 'Competition Status'))] as GroovyPageAttributes,null)
printHtmlPart(13)
invokeTag('sortableColumn','g',48,['property':("description"),'title':(message(code: 'competition.description.label', default: 'Description'))] as GroovyPageAttributes,null)
printHtmlPart(13)
invokeTag('sortableColumn','g',50,['property':("initialDuration"),'title':(message(code: 'competition.initialDuration.label', default: 'Initial Duration'))] as GroovyPageAttributes,null)
printHtmlPart(14)
// one table row per competition
competitionInstanceList.eachWithIndex { competitionInstance, i ->
printHtmlPart(15)
// i starts at 0, so the first row gets 'odd', the second 'even', and so on alternately.
out.print(Codec.encode(i % 2 == 0 ? 'odd' : 'even'))
printHtmlPart(16)
body3 = new GroovyPageTagBody(this, binding.webRequest, {
out.print(Codec.encode(fieldValue(bean: competitionInstance, field: "id")))
})
// The link text is the row's id, and it points to the show action for that same id.
invokeTag('link','g',54,['action':("show"),'id':(competitionInstance.id)] as GroovyPageAttributes,body3)
printHtmlPart(17)
out.print(Codec.encode(fieldValue(bean: competitionInstance, field: "name")))
printHtmlPart(18)
// A null enabled value shows 'Disabled'. The same flag is rendered again below through
// formatBoolean.
out.print(Codec.encode(competitionInstance.enabled ? 'Enabled' : 'Disabled'))
printHtmlPart(19)
invokeTag('formatBoolean','g',61,['boolean':(competitionInstance.enabled)] as GroovyPageAttributes,null)
printHtmlPart(17)
out.print(Codec.encode(fieldValue(bean: competitionInstance, field: "competitionStatus")))
printHtmlPart(17)
out.print(Codec.encode(fieldValue(bean: competitionInstance, field: "description")))
printHtmlPart(17)
out.print(Codec.encode(fieldValue(bean: competitionInstance, field: "initialDuration")))
printHtmlPart(20)
}
printHtmlPart(21)
// The pager uses the separate total rather than the list size, so it can count rows beyond the
// current page.
invokeTag('paginate','g',69,['total':(competitionInstanceTotal)] as GroovyPageAttributes,null)
printHtmlPart(22)
})
// The whole body closure is captured here, so nothing in it is written directly to the response.
invokeTag('captureBody','sitemesh',70,[:],body1)
printHtmlPart(23)
}
}
