/*
 * Renders the page of one user inside the main Sitemesh layout: a link to the list, any flash
 * notices, a label and value row for each of its properties and roles, and Edit and Delete buttons.
 */
import org.codehaus.groovy.grails.web.pages.GroovyPage
import org.codehaus.groovy.grails.web.taglib.GroovyPageAttributes
import org.codehaus.groovy.grails.web.taglib.GroovyPageTagBody

/**
 * Draws the page in two captures that the main layout picks up: captureHead first, with the layout
 * meta, the entityName variable and the title, then captureBody with everything shown on the page.
 */
class gsp_tacenergy_personshow_gsp extends GroovyPage {
public String getGroovyPageFileName() { "/WEB-INF/grails-app/views/person/show.gsp" }
public Object run() {
def params = binding.params
def request = binding.request
def flash = binding.flash
def out = binding.out
registerSitemeshPreprocessMode(request)
// body1 is assigned twice: first to the head content handed to captureHead, then to the page
// content handed to captureBody.
body1 = new GroovyPageTagBody(this, binding.webRequest, {
invokeTag('captureMeta','sitemesh',3,(['gsp_sm_xmlClosingForEmptyTag':("/"),'name':("layout"),'content':("main")] as GroovyPageAttributes),null)
// entityName comes from the person.label message, falling back to 'Person', and is the argument of
// the title, list link and heading messages below.
invokeTag('set','g',4,(['var':("entityName"),'value':(message(code: 'person.label', default: 'Person'))] as GroovyPageAttributes),null)
body2 = new GroovyPageTagBody(this, binding.webRequest, {
invokeTag('message','g',5,(['code':("default.show.label"),'args':([entityName])] as GroovyPageAttributes),null)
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
invokeTag('message','g',13,(['code':("default.show.label"),'args':([entityName])] as GroovyPageAttributes),null)
printHtmlPart(3)
// Each notice prints only when its flash value is Groovy-true, so a null or empty message leaves
// no box; both notices end with the same closing fragment.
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
printHtmlPart(7)
// one row per property, its label looked up by code with the page's own text as default
[id: 'Id', username: 'Login Name', userRealName: 'Full Name', enabled: 'Enabled', ready: 'Ready',
		description: 'Description', email: 'Email', apiKey: 'API Key', competition: 'Competition', authorities: 'Roles'].each { field, label ->
printHtmlPart(8)
// The code is built from the key, so 'email' asks for person.email.label and falls back to
// 'Email'; a Groovy map literal keeps insertion order, so the rows follow the listed order.
invokeTag('message','g',20,(['code':("person.${field}.label"),'default':(label)] as GroovyPageAttributes),null)
printHtmlPart(9)
// fieldValue reads the named property of the person bean the page is rendered with, so each key
// must match a property name of that bean.
out.print(Codec.encode(fieldValue(bean: person, field: field)))
printHtmlPart(10)
}
printHtmlPart(11)
body2 = new GroovyPageTagBody(this, binding.webRequest, {
// The hidden id tells the edit and delete actions which person to act on; with no person, the safe
// navigation posts a null id.
invokeTag('hiddenField','g',30,(['name':("id"),'value':(person?.id)] as GroovyPageAttributes),null)
printHtmlPart(12)
invokeTag('actionSubmit','g',31,(['class':("edit"),'action':("edit"),'value':(message(code: 'default.button.edit.label', default: 'Edit'))] as GroovyPageAttributes),null)
printHtmlPart(13)
// The onclick returns the browser's confirm result, so cancelling the dialog stops the form from
// submitting the delete.
invokeTag('actionSubmit','g',32,(['class':("delete"),'action':("delete"),'value':(message(code: 'default.button.delete.label', default: 'Delete')),'onclick':("return confirm('${message(code: 'default.button.delete.confirm.message', default: 'Are you sure?')}');")] as GroovyPageAttributes),null)
printHtmlPart(14)
})
invokeTag('form','g',34,[:],body2)
printHtmlPart(15)
})
invokeTag('captureBody','sitemesh',60,[:],body1)
}
/**
 * One map is shared by every instance of the page; init() points jspTags at it.
 */
public static final Map JSP_TAGS = new HashMap()
protected void init() {
	this.jspTags = JSP_TAGS
}
public static final String CONTENT_TYPE = "text/html;charset=UTF-8"
public static final String DEFAULT_CODEC = null
}
