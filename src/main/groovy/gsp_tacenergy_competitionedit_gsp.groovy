/*
 * Renders the page for editing a competition inside the main Sitemesh layout: links to the list
 * and create actions, any flash message and validation errors, and a form with one field per
 * setting of the competition whose buttons post to update or delete.
 */
import org.codehaus.groovy.grails.web.pages.GroovyPage
import org.codehaus.groovy.grails.web.taglib.GroovyPageAttributes
import org.codehaus.groovy.grails.web.taglib.GroovyPageTagBody

/**
 * Page class rendering the competition edit form. Its run method writes the page in layout order.
 */
class gsp_tacenergy_competitionedit_gsp extends GroovyPage {
/**
 * The view path Grails reports for this page in errors and lookups.
 */
public String getGroovyPageFileName() { "/WEB-INF/grails-app/views/competition/edit.gsp" }
public Object run() {
// These request-scoped objects come from the page binding set up for each render.
def params = binding.params
def request = binding.request
def flash = binding.flash
def out = binding.out
// Must run before the capture tags so the layout can collect the head and body captured below.
registerSitemeshPreprocessMode(request)
// The head body sets the layout meta to main and the entityName variable, then captures the title
// from them.
body1 = new GroovyPageTagBody(this, binding.webRequest, {
invokeTag('captureMeta','sitemesh',3,(['gsp_sm_xmlClosingForEmptyTag':("/"),'name':("layout"),'content':("main")] as GroovyPageAttributes),null)
// entityName is reused by the title, the list and create links and the heading, so all read
// "Competition" by default.
invokeTag('set','g',4,(['var':("entityName"),'value':(message(code: 'competition.label', default: 'Competition'))] as GroovyPageAttributes),null)
body2 = new GroovyPageTagBody(this, binding.webRequest, {
invokeTag('message','g',5,(['code':("default.edit.label"),'args':([entityName])] as GroovyPageAttributes),null)
})
invokeTag('captureTitle','sitemesh',5,[:],body2)
})
invokeTag('captureHead','sitemesh',6,[:],body1)
body1 = new GroovyPageTagBody(this, binding.webRequest, {
printHtmlPart(0)
// The home link is encoded before printing, like every dynamic value on this page.
out.print(Codec.encode(createLink(uri: '/')))
printHtmlPart(1)
body2 = new GroovyPageTagBody(this, binding.webRequest, {
invokeTag('message','g',10,(['code':("default.list.label"),'args':([entityName])] as GroovyPageAttributes),null)
})
invokeTag('link','g',10,(['class':("list"),'action':("list")] as GroovyPageAttributes),body2)
printHtmlPart(2)
body2 = new GroovyPageTagBody(this, binding.webRequest, {
invokeTag('message','g',11,(['code':("default.new.label"),'args':([entityName])] as GroovyPageAttributes),null)
})
invokeTag('link','g',11,(['class':("create"),'action':("create")] as GroovyPageAttributes),body2)
printHtmlPart(3)
invokeTag('message','g',14,(['code':("default.edit.label"),'args':([entityName])] as GroovyPageAttributes),null)
printHtmlPart(4)
// The message block prints only when flash.message is non-empty; the leading true does not change
// the test.
if(true && (flash.message)) {
printHtmlPart(5)
out.print(Codec.encode(flash.message))
printHtmlPart(6)
}
body2 = new GroovyPageTagBody(this, binding.webRequest, {
printHtmlPart(7)
// The error list renders only inside hasErrors, so a valid instance shows no error box.
invokeTag('renderErrors','g',19,(['bean':(competitionInstance),'as':("list")] as GroovyPageAttributes),null)
printHtmlPart(6)
})
invokeTag('hasErrors','g',19,(['bean':(competitionInstance)] as GroovyPageAttributes),body2)
body2 = new GroovyPageTagBody(this, binding.webRequest, {
// id and version are posted back; update looks the competition up by params.id.
invokeTag('hiddenField','g',22,(['name':("id"),'value':(competitionInstance?.id)] as GroovyPageAttributes),null)
invokeTag('hiddenField','g',23,(['name':("version"),'value':(competitionInstance?.version)] as GroovyPageAttributes),null)
printHtmlPart(8)
// Each name yields a label from competition.<name>.label, an error marker and a text field. A new
// setting needs its name here and that message code.
['name', 'description', 'initialDuration', 'durationBetweenShifts', 'timeslotLength', 'timeslotsOverall', 'timeslotsOpen',
		'deactivateTimeslotsAhead', 'participantCount', 'balancingCostOver', 'balancingCostUnder'].each { field ->
printHtmlPart(9)
out.print(Codec.encode(field))
printHtmlPart(10)
invokeTag('message','g',29,(['code':("competition.${field}.label")] as GroovyPageAttributes),null)
printHtmlPart(11)
// With 'errors' as body, hasErrors returns that word as a CSS class only when the field has
// errors, else nothing.
out.print(Codec.encode(hasErrors(bean: competitionInstance, field: field, 'errors')))
printHtmlPart(12)
invokeTag('textField','g',31,(['name':(field),'value':(fieldValue(bean: competitionInstance, field: field))] as GroovyPageAttributes),null)
printHtmlPart(13)
}
printHtmlPart(9)
out.print(Codec.encode('simulationStartTime'))
printHtmlPart(10)
invokeTag('message','g',36,(['code':("competition.simulationStartTime.label")] as GroovyPageAttributes),null)
printHtmlPart(11)
out.print(Codec.encode(hasErrors(bean: competitionInstance, field: 'simulationStartTime', 'errors')))
printHtmlPart(12)
// The picker sends the start time's parts down to the hour.
invokeTag('datePicker','g',38,(['name':("simulationStartTime"),'precision':("hour"),'value':(competitionInstance?.simulationStartTime)] as GroovyPageAttributes),null)
printHtmlPart(14)
// actionSubmit routes the POST to update, matching the POST-only rule in CompetitionController.
invokeTag('actionSubmit','g',43,(['class':("save"),'action':("update"),'value':(message(code: 'default.button.update.label', default: 'Update'))] as GroovyPageAttributes),null)
printHtmlPart(15)
// The browser asks for confirmation first. Returning false from confirm cancels the submit, so the
// delete action is never posted.
invokeTag('actionSubmit','g',44,(['class':("delete"),'action':("delete"),'value':(message(code: 'default.button.delete.label', default: 'Delete')),'onclick':("return confirm('${message(code: 'default.button.delete.confirm.message', default: 'Are you sure?')}');")] as GroovyPageAttributes),null)
printHtmlPart(16)
})
// Posting fits the POST-only update and delete actions the buttons target.
invokeTag('form','g',46,(['method':("post")] as GroovyPageAttributes),body2)
printHtmlPart(17)
})
// Hands the captured body to Sitemesh for decoration with the main layout.
invokeTag('captureBody','sitemesh',48,[:],body1)
}
/**
 * No JSP tags are registered; init installs this empty map.
 */
public static final Map JSP_TAGS = new HashMap()
protected void init() {
	this.jspTags = JSP_TAGS
}
/**
 * The page is served as UTF-8 HTML, and no default codec is set for expressions.
 */
public static final String CONTENT_TYPE = "text/html;charset=UTF-8"
public static final String DEFAULT_CODEC = null
}
