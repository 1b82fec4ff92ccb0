/*
 * Renders the HTML edit form for a person record. The head section is captured for the "main"
 * layout along with a title. The body shows list and create links, any flash message, and
 * validation errors for person, then a form holding the id and version, editable fields with
 * per-field error markers, one checkbox per role from roleMap, and Update and Delete buttons.
 * Static fragments are emitted by printHtmlPart index between tag calls, so the order of calls
 * fixes the page layout.
 */
import org.codehaus.groovy.grails.web.pages.GroovyPage
import org.codehaus.groovy.grails.web.taglib.GroovyPageAttributes
import org.codehaus.groovy.grails.web.taglib.GroovyPageTagBody

class gsp_tacenergy_personedit_gsp extends org.codehaus.groovy.grails.web.pages.GroovyPage {
public String getGroovyPageFileName() { "/WEB-INF/grails-app/views/person/edit.gsp" }
public Object run() {
def params = binding.params
def request = binding.request
def flash = binding.flash
def response = binding.response
def out = binding.out
registerSitemeshPreprocessMode(request)
// body1 holds the head closure here and is reassigned for the body later; each closure is handed
// to its capture tag right after it is built.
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
invokeTag('link','g',12,['class':("list"),'action':("list")] as GroovyPageAttributes,body2)
printHtmlPart(7)
body2 = createClosureForHtmlPart(8)
invokeTag('link','g',14,['class':("create"),'action':("create")] as GroovyPageAttributes,body2)
printHtmlPart(9)
// The message block is printed only when flash.message is truthy, so null or empty messages
// produce no markup.
if(true && (flash.message)) {
printHtmlPart(10)
out.print(Codec.encode(flash.message))
printHtmlPart(11)
}
printHtmlPart(12)
body2 = new GroovyPageTagBody(this, binding.webRequest, {
printHtmlPart(13)
invokeTag('renderErrors','g',21,['bean':(person),'as':("list")] as GroovyPageAttributes,null)
printHtmlPart(14)
})
// hasErrors renders the body2 error list only when person has validation errors.
invokeTag('hasErrors','g',21,['bean':(person)] as GroovyPageAttributes,body2)
printHtmlPart(15)
out.print(Codec.encode(person.id))
printHtmlPart(16)
body2 = new GroovyPageTagBody(this, binding.webRequest, {
printHtmlPart(17)
out.print(Codec.encode(person.id))
printHtmlPart(18)
out.print(Codec.encode(person.version))
printHtmlPart(19)
// The trailing 'errors' argument is output only when that field failed validation and nothing
// otherwise, so the surrounding markup can flag the field.
out.print(Codec.encode(hasErrors(bean: person, field: 'username', 'errors')))
printHtmlPart(20)
// Safe navigation turns a null username into a null value instead of throwing.
out.print(Codec.encode(person.username?.encodeAsHTML()))
printHtmlPart(21)
out.print(Codec.encode(hasErrors(bean: person, field: 'userRealName', 'errors')))
printHtmlPart(22)
out.print(Codec.encode(person.userRealName?.encodeAsHTML()))
printHtmlPart(23)
out.print(Codec.encode(hasErrors(bean: person, field: 'passwd', 'errors')))
printHtmlPart(24)
out.print(Codec.encode(person.passwd?.encodeAsHTML()))
printHtmlPart(25)
out.print(Codec.encode(hasErrors(bean: person, field: 'enabled', 'errors')))
printHtmlPart(26)
invokeTag('checkBox','g',65,['name':("enabled"),'value':(person.enabled)] as GroovyPageAttributes,null)
printHtmlPart(27)
out.print(Codec.encode(hasErrors(bean: person, field: 'ready', 'errors')))
printHtmlPart(26)
invokeTag('checkBox','g',72,['name':("ready"),'value':(person.ready)] as GroovyPageAttributes,null)
printHtmlPart(28)
out.print(Codec.encode(hasErrors(bean: person, field: 'description', 'errors')))
printHtmlPart(29)
out.print(Codec.encode(person.description?.encodeAsHTML()))
printHtmlPart(30)
out.print(Codec.encode(hasErrors(bean: person, field: 'email', 'errors')))
printHtmlPart(31)
out.print(Codec.encode(person?.email?.encodeAsHTML()))
printHtmlPart(32)
out.print(Codec.encode(hasErrors(bean: person, field: 'authorities', 'errors')))
printHtmlPart(33)
// Each roleMap key is a role whose authority string names its checkbox, and each value sets
// whether the box is checked, so the submitted params are keyed by authority.
roleMap.each { entry ->
printHtmlPart(34)
out.print(Codec.encode(entry.key.authority.encodeAsHTML()))
printHtmlPart(35)
invokeTag('checkBox','g',98,['name':(entry.key.authority),'value':(entry.value)] as GroovyPageAttributes,null)
printHtmlPart(36)
}
printHtmlPart(37)
invokeTag('actionSubmit','g',100,['class':("save"),'value':("Update")] as GroovyPageAttributes,null)
printHtmlPart(38)
// If the user cancels the confirm dialog, onclick returns false and the Delete submission is
// stopped.
invokeTag('actionSubmit','g',106,['class':("delete"),'onclick':("return confirm('Are you sure?');"),'value':("Delete")] as GroovyPageAttributes,null)
printHtmlPart(39)
})
invokeTag('form','g',106,[:],body2)
printHtmlPart(40)
})
invokeTag('captureBody','sitemesh',107,[:],body1)
printHtmlPart(2)
}
public static final Map JSP_TAGS = new HashMap()
/**
 * Every instance shares the same static JSP tag map.
 */
protected void init() {
	this.jspTags = JSP_TAGS
}

public static final String CONTENT_TYPE = 'text/html;charset=UTF-8'
public static final long LAST_MODIFIED = 1272919455000L
public static final String DEFAULT_CODEC = null
}
