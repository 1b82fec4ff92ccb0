/*
 * Renders the HTML page for creating a competition and posts the filled-in form to the save
 * action. The run method writes fixed HTML fragments and tag output in order. It builds closures
 * for the page head and body, hands them to Sitemesh capture tags and nests further closures for
 * titles, links, the error list and the form. Each of these reads the competitionInstance page
 * variable to show values and validation errors. The entityName variable is set in the head
 * closure and reused by message tags in the title, navigation and body.
 */
import org.codehaus.groovy.grails.web.pages.GroovyPage
import org.codehaus.groovy.grails.web.taglib.GroovyPageAttributes
import org.codehaus.groovy.grails.web.taglib.GroovyPageTagBody

/**
 * Each request runs run() once to stream the page; the static constants below describe the page to
 * the view layer.
 */
class gsp_tacenergy_competitioncreate_gsp extends GroovyPage {
/**
 * Returns the view path that this page class stands for.
 */
public String getGroovyPageFileName() { "/WEB-INF/grails-app/views/competition/create.gsp" }
public Object run() {
// Pulls the request-scoped objects out of the binding into locals, which the nested closures below
// can also reach.
def params = binding.params
def request = binding.request
def flash = binding.flash
def response = binding.response
def out = binding.out
// Registers the request for Sitemesh before any output is written, so the capture tags below can
// gather head, title and body for layout decoration.
registerSitemeshPreprocessMode(request)
// printHtmlPart(n) writes static HTML fragment n, so the index order here fixes the order of the
// markup.
printHtmlPart(0)
printHtmlPart(1)
// Builds the head content as a closure and runs none of it yet; captureHead invokes it when its
// own tag is called.
body1 = new GroovyPageTagBody(this, binding.webRequest, {
printHtmlPart(2)
invokeTag('captureMeta','sitemesh',6,['gsp_sm_xmlClosingForEmptyTag':("/"),'http-equiv':("Content-Type"),'content':("text/html; charset=UTF-8")] as GroovyPageAttributes,null)
printHtmlPart(2)
// The layout meta tag names the "main" layout, which Sitemesh uses to wrap the captured head and
// body.
invokeTag('captureMeta','sitemesh',8,['gsp_sm_xmlClosingForEmptyTag':("/"),'name':("layout"),'content':("main")] as GroovyPageAttributes,null)
printHtmlPart(2)
// Stores the localized entity label as entityName, falling back to "Competition"; this must run
// before any message tag that passes entityName as an argument.
invokeTag('set','g',11,['var':("entityName"),'value':(message(code: 'competition.label', default: 'Competition'))] as GroovyPageAttributes,null)
printHtmlPart(2)
body2 = new GroovyPageTagBody(this, binding.webRequest, {
// The args list fills the placeholder in the default.create.label message with entityName, giving
// the page title.
invokeTag('message','g',13,['code':("default.create.label"),'args':([entityName])] as GroovyPageAttributes,null)
})
invokeTag('captureTitle','sitemesh',13,[:],body2)
printHtmlPart(2)
// Emits the head-side support for the helpBalloon tags used next to each form field.
invokeTag('helpBalloons','g',15,[:],null)
printHtmlPart(3)
})
invokeTag('captureHead','sitemesh',15,[:],body1)
printHtmlPart(3)
// Reuses body1 for the page body; this is sound because captureHead has already consumed the
// earlier closure.
body1 = new GroovyPageTagBody(this, binding.webRequest, {
printHtmlPart(4)
// Writes a link to the application root, passed through Codec.encode before being printed.
out.print(Codec.encode(createLink(uri: '/')))
printHtmlPart(5)
body2 = new GroovyPageTagBody(this, binding.webRequest, {
invokeTag('message','g',22,['code':("default.list.label"),'args':([entityName])] as GroovyPageAttributes,null)
})
// Renders a link to the list action whose text is the list label for entityName.
invokeTag('link','g',22,['class':("list"),'action':("list")] as GroovyPageAttributes,body2)
printHtmlPart(6)
invokeTag('message','g',23,['code':("default.create.label"),'args':([entityName])] as GroovyPageAttributes,null)
printHtmlPart(7)
// Shows the flash message block only when flash.message is set and non-empty, because Groovy truth
// treats null and empty strings as false.
if(true && (flash.message)) {
printHtmlPart(8)
out.print(Codec.encode(flash.message))
printHtmlPart(9)
}
printHtmlPart(2)
body2 = new GroovyPageTagBody(this, binding.webRequest, {
printHtmlPart(10)
// Lists every validation error of competitionInstance.
invokeTag('renderErrors','g',25,['bean':(competitionInstance),'as':("list")] as GroovyPageAttributes,null)
printHtmlPart(11)
})
// hasErrors runs body2, and with it the error list, only when competitionInstance carries errors,
// so a fresh, error-free instance prints no error block.
invokeTag('hasErrors','g',26,['bean':(competitionInstance)] as GroovyPageAttributes,body2)
printHtmlPart(2)
// body2 now holds the whole form content and is handed to the form tag at the end.
body2 = new GroovyPageTagBody(this, binding.webRequest, {
printHtmlPart(12)
invokeTag('message','g',31,['code':("competition.name.label"),'default':("Name")] as GroovyPageAttributes,null)
printHtmlPart(13)
// Called as a method with the body 'errors', hasErrors returns that text only when the name field
// failed validation, so the surrounding markup can flag the field; otherwise it adds nothing.
out.print(Codec.encode(hasErrors(bean: competitionInstance, field: 'name', 'errors')))
printHtmlPart(14)
invokeTag('helpBalloon','g',38,['title':(message(code: 'competition.name.label')),'content':("Names of the competition.")] as GroovyPageAttributes,null)
printHtmlPart(15)
// Uses the safe-navigation read, so a null competitionInstance leaves the field empty instead of
// failing.
invokeTag('textField','g',40,['class':("title"),'name':("name"),'value':(competitionInstance?.name)] as GroovyPageAttributes,null)
printHtmlPart(16)
invokeTag('message','g',49,['code':("competition.initialDuration.label")] as GroovyPageAttributes,null)
printHtmlPart(13)
out.print(Codec.encode(hasErrors(bean: competitionInstance, field: 'initialDuration', 'errors')))
printHtmlPart(14)
invokeTag('helpBalloon','g',58,['title':(message(code: 'competition.initialDuration.label')),'content':("Here you can define the time in seconds before an initial timeslot shift occurrs. The default is 60 seconds. This means that after 60 seconds runtime the oldest product in the competition will be closed and a new product will be opened for trading.")] as GroovyPageAttributes,null)
printHtmlPart(15)
// fieldValue reads the value through the bean's binding, so after a failed save the field shows
// the value the user typed rather than a reset one.
invokeTag('textField','g',60,['class':("title"),'name':("initialDuration"),'value':(fieldValue(bean: competitionInstance, field: 'initialDuration'))] as GroovyPageAttributes,null)
printHtmlPart(15)
invokeTag('message','g',62,['code':("competition.seconds")] as GroovyPageAttributes,null)
// The same five steps repeat for each field: a label, the error marker, a help balloon, the input
// and an optional unit label.
printHtmlPart(17)
invokeTag('message','g',63,['code':("competition.durationBetweenShifts.label")] as GroovyPageAttributes,null)
printHtmlPart(13)
out.print(Codec.encode(hasErrors(bean: competitionInstance, field: 'durationBetweenShifts', 'errors')))
printHtmlPart(14)
invokeTag('helpBalloon','g',71,['title':(message(code: 'competition.durationBetweenShifts.label')),'content':("Here you can define the time in seconds between two timeslot shifts. The default is 60 seconds. This means that 60 seconds after a timeslot shift occurred, another shift is triggered, i.e. the oldest product in the competition will be closed and a new product will be opened for trading.")] as GroovyPageAttributes,null)
printHtmlPart(15)
invokeTag('textField','g',73,['class':("title"),'name':("durationBetweenShifts"),'value':(fieldValue(bean: competitionInstance, field: 'durationBetweenShifts'))] as GroovyPageAttributes,null)
printHtmlPart(15)
invokeTag('message','g',73,['code':("competition.seconds")] as GroovyPageAttributes,null)
printHtmlPart(18)
invokeTag('message','g',74,['code':("competition.timeslotLength.label"),'default':("Timeslot Length")] as GroovyPageAttributes,null)
printHtmlPart(13)
out.print(Codec.encode(hasErrors(bean: competitionInstance, field: 'timeslotLength', 'errors')))
printHtmlPart(14)
invokeTag('helpBalloon','g',75,['title':(message(code: 'competition.timeslotLength.label')),'content':("Here you can define the length in minutes of a timeslot. The default is 60 minutes.")] as GroovyPageAttributes,null)
printHtmlPart(15)
invokeTag('textField','g',80,['class':("title"),'name':("timeslotLength"),'value':(fieldValue(bean: competitionInstance, field: 'timeslotLength'))] as GroovyPageAttributes,null)
printHtmlPart(15)
invokeTag('message','g',81,['code':("competition.minutes")] as GroovyPageAttributes,null)
printHtmlPart(19)
invokeTag('message','g',84,['code':("competition.timeslotsOverall.label"),'default':("Timeslots Overall")] as GroovyPageAttributes,null)
printHtmlPart(13)
out.print(Codec.encode(hasErrors(bean: competitionInstance, field: 'timeslotsOverall', 'errors')))
printHtmlPart(14)
// The help text's own example: 24 timeslots × 60 minutes = 1440 minutes, one simulated day.
invokeTag('helpBalloon','g',89,['title':(message(code: 'competition.timeslotsOverall.label')),'content':("Here you can define the overall number of time slots in the competition. The default is 24. In combination with the default timeslot length of 60 minutes this means that one 24 hour day will be simulated")] as GroovyPageAttributes,null)
printHtmlPart(15)
invokeTag('textField','g',93,['class':("title"),'name':("timeslotsOverall"),'value':(fieldValue(bean: competitionInstance, field: 'timeslotsOverall'))] as GroovyPageAttributes,null)
printHtmlPart(15)
invokeTag('message','g',93,['code':("competition.slots")] as GroovyPageAttributes,null)
printHtmlPart(20)
invokeTag('message','g',96,['code':("competition.timeslotsOpen.label"),'default':("Timeslots Open")] as GroovyPageAttributes,null)
printHtmlPart(13)
out.print(Codec.encode(hasErrors(bean: competitionInstance, field: 'timeslotsOpen', 'errors')))
printHtmlPart(14)
// Per this help text, with the default 60-minute timeslots, 12 open slots cover the next 12 hours
// of products.
invokeTag('helpBalloon','g',98,['title':(message(code: 'competition.timeslotsOpen.label')),'content':("Here you can define the number of time slots that are concurrently open for trading. The default is 12. This means that products corresponding to in the future 12 hours are tradeable.")] as GroovyPageAttributes,null)
printHtmlPart(15)
invokeTag('textField','g',104,['class':("title"),'name':("timeslotsOpen"),'value':(fieldValue(bean: competitionInstance, field: 'timeslotsOpen'))] as GroovyPageAttributes,null)
printHtmlPart(15)
invokeTag('message','g',104,['code':("competition.slots")] as GroovyPageAttributes,null)
printHtmlPart(21)
invokeTag('message','g',107,['code':("competition.deactivateTimeslotsAhead.label"),'default':("Deactivate Timeslots Ahead")] as GroovyPageAttributes,null)
printHtmlPart(13)
out.print(Codec.encode(hasErrors(bean: competitionInstance, field: 'deactivateTimeslotsAhead', 'errors')))
printHtmlPart(14)
invokeTag('helpBalloon','g',115,['title':(message(code: 'competition.deactivateTimeslotsAhead.label')),'content':("Here you can define how many timeslots ahead of the current competition time a timeslot is closed. The default is 1. In combination with the default timeslot length of 60 minutes this means that trading for products is suspended one hour ahead of competition time.")] as GroovyPageAttributes,null)
printHtmlPart(15)
invokeTag('textField','g',117,['class':("title"),'name':("deactivateTimeslotsAhead"),'value':(fieldValue(bean: competitionInstance, field: 'deactivateTimeslotsAhead'))] as GroovyPageAttributes,null)
printHtmlPart(15)
invokeTag('message','g',117,['code':("competition.slots")] as GroovyPageAttributes,null)
printHtmlPart(22)
invokeTag('message','g',118,['code':("competition.participantCount.label"),'default':("Participant Count")] as GroovyPageAttributes,null)
printHtmlPart(13)
out.print(Codec.encode(hasErrors(bean: competitionInstance, field: 'participantCount', 'errors')))
printHtmlPart(14)
invokeTag('helpBalloon','g',120,['title':(message(code: 'competition.participantCount.label')),'content':("Here the number of participants for this competition is defined. When creating the competition this number of user accounts is automatically created.")] as GroovyPageAttributes,null)
printHtmlPart(15)
// Unlike the fields before it, participant count has no unit message after its input; fragment 23
// follows directly.
invokeTag('textField','g',126,['class':("title"),'name':("participantCount"),'value':(fieldValue(bean: competitionInstance, field: 'participantCount'))] as GroovyPageAttributes,null)
printHtmlPart(23)
invokeTag('message','g',128,['code':("competition.balancingCostOver.label"),'default':("Balancing Cost Over")] as GroovyPageAttributes,null)
printHtmlPart(13)
out.print(Codec.encode(hasErrors(bean: competitionInstance, field: 'balancingCostOver', 'errors')))
printHtmlPart(14)
// Per this help text, a consumer who needs 110 units but bought 100 is supplied the missing 10 at
// the product's highest historic market price plus this premium.
invokeTag('helpBalloon','g',137,['title':(message(code: 'competition.balancingCostOver.label')),'content':("Here the price for excess demand is defined. E.g. a consumer has a real demand of 110 units but acuired only 100 units. This excess demand will have to be compensated by some external balancing power providers. The customer will be provided with the additional power required, which will be priced at the highest historic price that occurred for this product (timeslot) in the market plus the premium defined here.")] as GroovyPageAttributes,null)
printHtmlPart(15)
invokeTag('textField','g',139,['class':("title"),'name':("balancingCostOver"),'value':(fieldValue(bean: competitionInstance, field: 'balancingCostOver'))] as GroovyPageAttributes,null)
printHtmlPart(15)
invokeTag('message','g',139,['code':("competition.currency")] as GroovyPageAttributes,null)
printHtmlPart(24)
invokeTag('message','g',139,['code':("competition.balancingCostUnder.label"),'default':("Balancing Cost Under")] as GroovyPageAttributes,null)
printHtmlPart(13)
out.print(Codec.encode(hasErrors(bean: competitionInstance, field: 'balancingCostUnder', 'errors')))
printHtmlPart(14)
invokeTag('helpBalloon','g',147,['title':(message(code: 'competition.balancingCostUnder.label')),'content':("Here the price for excess supply is defined. E.g. a consumer has a real demand of 100 units but acuired 110 units. This is equal to an oversupply and has to be balanced by some external balancing power providers. The customer will lose the excess supply and additionally pays the balancing power premium defined here.")] as GroovyPageAttributes,null)
printHtmlPart(15)
invokeTag('textField','g',149,['class':("title"),'name':("balancingCostUnder"),'value':(fieldValue(bean: competitionInstance, field: 'balancingCostUnder'))] as GroovyPageAttributes,null)
printHtmlPart(15)
invokeTag('message','g',149,['code':("competition.currency")] as GroovyPageAttributes,null)
printHtmlPart(25)
invokeTag('message','g',150,['code':("competition.simulationStartTime.label"),'default':("Simulation Start Time")] as GroovyPageAttributes,null)
printHtmlPart(13)
out.print(Codec.encode(hasErrors(bean: competitionInstance, field: 'simulationStartTime', 'errors')))
printHtmlPart(14)
invokeTag('helpBalloon','g',152,['title':(message(code: 'competition.simulationStartTime.label')),'content':("Start date and time of the competition. This is important if historic energy consumer and producer profiles should be reployed.")] as GroovyPageAttributes,null)
printHtmlPart(15)
// The picker runs only to hour precision, so no minute selector is offered; a null instance gives
// the tag no preset value.
invokeTag('datePicker','g',157,['name':("simulationStartTime"),'precision':("hour"),'value':(competitionInstance?.simulationStartTime)] as GroovyPageAttributes,null)
printHtmlPart(26)
invokeTag('message','g',160,['code':("competition.description.label"),'default':("Description")] as GroovyPageAttributes,null)
printHtmlPart(13)
out.print(Codec.encode(hasErrors(bean: competitionInstance, field: 'description', 'errors')))
printHtmlPart(14)
invokeTag('helpBalloon','g',161,['title':(message(code: 'competition.description.label')),'content':("Optionally you may add a short description for this competition.")] as GroovyPageAttributes,null)
printHtmlPart(15)
// Description uses a multi-line text area and the raw property, not fieldValue.
invokeTag('textArea','g',162,['class':("title"),'name':("description"),'value':(competitionInstance?.description)] as GroovyPageAttributes,null)
printHtmlPart(27)
invokeTag('message','g',168,['code':("competition.enabled.label"),'default':("Enabled")] as GroovyPageAttributes,null)
printHtmlPart(28)
out.print(Codec.encode(hasErrors(bean: competitionInstance, field: 'enabled', 'errors')))
printHtmlPart(14)
// Enabled, status and the two timestamps are written as encoded text rather than through a
// form-field tag, so the page shows them without adding them as inputs.
out.print(Codec.encode(competitionInstance?.enabled))
printHtmlPart(27)
invokeTag('message','g',171,['code':("competition.competitionStatus.label"),'default':("Competition Status")] as GroovyPageAttributes,null)
printHtmlPart(28)
out.print(Codec.encode(hasErrors(bean: competitionInstance, field: 'competitionStatus', 'errors')))
printHtmlPart(14)
out.print(Codec.encode(competitionInstance?.competitionStatus))
printHtmlPart(27)
invokeTag('message','g',180,['code':("competition.dateCreated.label"),'default':("Date Created")] as GroovyPageAttributes,null)
printHtmlPart(28)
out.print(Codec.encode(hasErrors(bean: competitionInstance, field: 'dateCreated', 'errors')))
printHtmlPart(14)
out.print(Codec.encode(competitionInstance?.dateCreated))
printHtmlPart(27)
invokeTag('message','g',189,['code':("competition.lastUpdated.label"),'default':("Last Updated")] as GroovyPageAttributes,null)
printHtmlPart(28)
out.print(Codec.encode(hasErrors(bean: competitionInstance, field: 'lastUpdated', 'errors')))
printHtmlPart(14)
out.print(Codec.encode(competitionInstance?.lastUpdated))
printHtmlPart(29)
// The button label falls back to "Create" when default.button.create.label has no translation.
invokeTag('submitButton','g',199,['name':("create"),'class':("save"),'value':(message(code: 'default.button.create.label', default: 'Create'))] as GroovyPageAttributes,null)
printHtmlPart(30)
})
// Wraps body2 in a form that POSTs to the save action of the current controller.
invokeTag('form','g',199,['action':("save"),'method':("post")] as GroovyPageAttributes,body2)
printHtmlPart(31)
})
// Hands the body closure to Sitemesh as the page body; the final fragment closes the document.
invokeTag('captureBody','sitemesh',200,[:],body1)
printHtmlPart(32)
}
/**
 * Holds the JSP tag libraries for this page; the shared map starts empty and nothing here adds to
 * it.
 */
public static final Map JSP_TAGS = new HashMap()
protected void init() {
	// Points the instance at the shared static map, so every instance of this page sees the same
	// JSP tag table.
	this.jspTags = JSP_TAGS
}
/**
 * Declares the same UTF-8 HTML content type that the head's Content-Type meta tag captures.
 */
public static final String CONTENT_TYPE = 'text/html;charset=UTF-8'
public static final long LAST_MODIFIED = 1272919455000L
/**
 * Leaves the page without a named default codec.
 */
public static final String DEFAULT_CODEC = null
}
