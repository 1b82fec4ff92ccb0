/*
 * Renders the HTML page for creating a person inside the main Sitemesh layout. The head section
 * sets that layout and a title, and the body section prints a link to the list action and any
 * flash message. The body then builds a form that posts to the save action, refilling each field
 * from the person bean and marking fields that failed validation. Static HTML fragments are
 * printed by index between these dynamic parts.
 */
import org.codehaus.groovy.grails.web.pages.GroovyPage
import org.codehaus.groovy.grails.web.taglib.GroovyPageAttributes
import org.codehaus.groovy.grails.web.taglib.GroovyPageTagBody

class gsp_tacenergy_personcreate_gsp extends GroovyPage {
public String getGroovyPageFileName() { "/WEB-INF/grails-app/views/person/create.gsp" }
public Object run() {
def params = binding.params
def request = binding.request
def flash = binding.flash
def response = binding.response
def out = binding.out
registerSitemeshPreprocessMode(request)
body1 = new GroovyPageTagBody(this, binding.webRequest, {
printHtmlPart(0)
invokeTag('captureMeta','sitemesh',2,(['gsp_sm_xmlClosingForEmptyTag':("/"),'name':("layout"),'content':("main")] as GroovyPageAttributes),null)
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
invokeTag('link','g',12,(['class':("list"),'action':("list")] as GroovyPageAttributes),body2)
printHtmlPart(7)
// Under Groovy truth, a null or empty flash message skips the message block entirely.
if(true && (flash.message)) {
printHtmlPart(8)
out.print(Codec.encode(flash.message))
printHtmlPart(9)
}
printHtmlPart(10)
body2 = new GroovyPageTagBody(this, binding.webRequest, {
printHtmlPart(11)
invokeTag('renderErrors','g',19,(['bean':(person),'as':("list")] as GroovyPageAttributes),null)
printHtmlPart(12)
})
// The error list renders only when the person bean carries validation errors.
invokeTag('hasErrors','g',19,(['bean':(person)] as GroovyPageAttributes),body2)
printHtmlPart(10)
body2 = new GroovyPageTagBody(this, binding.webRequest, {
printHtmlPart(13)
// This hasErrors call prints the string 'errors' when the username field failed validation and
// prints nothing otherwise; every field below follows the same pattern.
out.print(Codec.encode(hasErrors(bean: person, field: 'username', 'errors')))
printHtmlPart(14)
out.print(Codec.encode(person.username?.encodeAsHTML()))
printHtmlPart(15)
out.print(Codec.encode(hasErrors(bean: person, field: 'userRealName', 'errors')))
printHtmlPart(16)
out.print(Codec.encode(person.userRealName?.encodeAsHTML()))
printHtmlPart(17)
out.print(Codec.encode(hasErrors(bean: person, field: 'passwd', 'errors')))
printHtmlPart(18)
out.print(Codec.encode(person.passwd?.encodeAsHTML()))
printHtmlPart(19)
out.print(Codec.encode(hasErrors(bean: person, field: 'enabled', 'errors')))
printHtmlPart(20)
// The checkbox is ticked according to the bean's current enabled value, so it keeps its state
// after a failed save.
invokeTag('checkBox','g',56,(['name':("enabled"),'value':(person.enabled)] as GroovyPageAttributes),null)
printHtmlPart(21)
out.print(Codec.encode(hasErrors(bean: person, field: 'ready', 'errors')))
printHtmlPart(20)
invokeTag('checkBox','g',63,(['name':("ready"),'value':(person.ready)] as GroovyPageAttributes),null)
printHtmlPart(22)
out.print(Codec.encode(hasErrors(bean: person, field: 'description', 'errors')))
printHtmlPart(23)
out.print(Codec.encode(person.description?.encodeAsHTML()))
printHtmlPart(24)
out.print(Codec.encode(hasErrors(bean: person, field: 'email', 'errors')))
printHtmlPart(25)
out.print(Codec.encode(person.email?.encodeAsHTML()))
printHtmlPart(26)
// Each authority yields a label and a checkbox named after it, with no value passed, so none are
// pre-ticked; an empty list renders no checkboxes.
authorityList.each {
printHtmlPart(27)
out.print(Codec.encode(it.authority.encodeAsHTML()))
printHtmlPart(28)
invokeTag('checkBox','g',84,(['name':(it.authority)] as GroovyPageAttributes),null)
printHtmlPart(29)
}
printHtmlPart(30)
})
invokeTag('form','g',90,(['action':("save")] as GroovyPageAttributes),body2)
printHtmlPart(31)
})
invokeTag('captureBody','sitemesh',90,[:],body1)
printHtmlPart(2)
}
/**
 * This one empty map is shared by every instance, and init points each page's jspTags at it.
 */
public static final Map JSP_TAGS = new HashMap()
protected void init() {
	this.jspTags = JSP_TAGS
}
public static final String CONTENT_TYPE = "text/html;charset=UTF-8"
public static final long LAST_MODIFIED = 1272919455000L
public static final String DEFAULT_CODEC = null
}
