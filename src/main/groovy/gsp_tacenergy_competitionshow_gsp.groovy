/*
 * Renders the show page for one competition as HTML by writing fixed markup fragments by index and
 * calling tags for the dynamic parts. The run method builds a head closure that captures meta
 * tags, the layout name and a title, and sets the entityName page variable. It then builds a body
 * closure that draws navigation links, flash notices, a label and value row for each competition
 * property, a participant status list and a form of action buttons. Each closure goes straight to
 * a sitemesh capture tag, which runs it, so the head runs before the body that reads entityName.
 * The competitionInstance is not declared here and is resolved by name when the page runs.
 */
import org.codehaus.groovy.grails.web.pages.GroovyPage
import org.codehaus.groovy.grails.web.taglib.GroovyPageAttributes
import org.codehaus.groovy.grails.web.taglib.GroovyPageTagBody

/**
 * Page class whose static fields describe it to the rendering framework and whose run method
 * writes the whole response.
 */
class gsp_tacenergy_competitionshow_gsp extends GroovyPage {
/**
 * No entries are put into this map anywhere in the class; init hands this same shared map to every
 * instance as its JSP tag table.
 */
public static final Map JSP_TAGS = new HashMap()
public static final String CONTENT_TYPE = 'text/html;charset=UTF-8'
public static final long LAST_MODIFIED = 1272919455000L
/**
 * Left null, so no default codec is named at class level; each dynamic value printed below is
 * wrapped in Codec.encode instead.
 */
public static final String DEFAULT_CODEC = null
    
    /**
     * Installs the shared static tag map, so every instance of the page points at the same map
     * object.
     */
    protected void init() {
        this.jspTags = JSP_TAGS
    }
    /**
     * Returns a fixed view path that nothing in this class varies.
     */
    public String getGroovyPageFileName() { return "/WEB-INF/grails-app/views/competition/show.gsp" }
    public Object run() {
        // Copies the request-scoped objects out of the binding into locals; only request, flash
        // and out are used again below.
        def params = binding.params
        def request = binding.request
        def flash = binding.flash
        def response = binding.response
        def out = binding.out
        // Registers sitemesh preprocess mode on the request before any output, so the capture tags
        // below can collect the head, title and body sections.
        registerSitemeshPreprocessMode(request)
        printHtmlPart(0)
        printHtmlPart(1)
        // body1 is assigned without a declaration, so it is a page property rather than a local.
        // Reusing the name for the body closure further down works because the capture tag
        // consumes each closure before it is reassigned.
        body1 = new GroovyPageTagBody(this, binding.webRequest, {
            printHtmlPart(2)
            invokeTag('captureMeta','sitemesh',7,['gsp_sm_xmlClosingForEmptyTag':("/"),'http-equiv':("Content-Type"),'content':("text/html; charset=UTF-8")] as GroovyPageAttributes,null)
            printHtmlPart(2)
            invokeTag('captureMeta','sitemesh',11,['gsp_sm_xmlClosingForEmptyTag':("/"),'name':("layout"),'content':("main")] as GroovyPageAttributes,null)
            printHtmlPart(2)
            // Stores the localized entity name as entityName, falling back to Competition when the
            // competition.label key has no message. The title, the list and create links and the
            // heading all pass it as the first message argument.
            invokeTag('set','g',12,['var':("entityName"),'value':(message(code: 'competition.label', default: 'Competition'))] as GroovyPageAttributes,null)
            printHtmlPart(2)
            body2 = new GroovyPageTagBody(this, binding.webRequest, {
                invokeTag('message','g',16,['code':("default.show.label"),'args':([entityName])] as GroovyPageAttributes,null)
            })
            invokeTag('captureTitle','sitemesh',16,[:],body2)
            printHtmlPart(3)
        })
        // Runs body1 and captures its output as the page head.
        invokeTag('captureHead','sitemesh',16,[:],body1)
        printHtmlPart(3)
        body1 = new GroovyPageTagBody(this, binding.webRequest, {
            printHtmlPart(4)
            // Link to the application root, HTML-encoded before printing.
            out.print(Codec.encode(createLink(uri: '/')))
            printHtmlPart(5)
            body2 = new GroovyPageTagBody(this, binding.webRequest, {
                invokeTag('message','g',23,['code':("default.list.label"),'args':([entityName])] as GroovyPageAttributes,null)
            })
            invokeTag('link','g',23,['class':("list"),'action':("list")] as GroovyPageAttributes,body2)
            printHtmlPart(6)
            // The body of this link is static HTML fragment 7 rather than a message lookup, so its
            // text does not use entityName.
            body2 = createClosureForHtmlPart(7)
            invokeTag('link','g',24,['class':("list"),'action':("stats")] as GroovyPageAttributes,body2)
            printHtmlPart(6)
            body2 = new GroovyPageTagBody(this, binding.webRequest, {
                invokeTag('message','g',26,['code':("default.new.label"),'args':([entityName])] as GroovyPageAttributes,null)
            })
            invokeTag('link','g',26,['class':("create"),'action':("create")] as GroovyPageAttributes,body2)
            printHtmlPart(8)
            invokeTag('message','g',29,['code':("default.show.label"),'args':([entityName])] as GroovyPageAttributes,null)
            printHtmlPart(9)
            // The leading true has no effect. The notice prints only when flash.message is truthy,
            // so a null or empty message prints nothing.
            if(true && (flash.message)) {
                printHtmlPart(10)
                out.print(Codec.encode(flash.message))
                printHtmlPart(11)
            }
            printHtmlPart(12)
            // The same rule applies to flash.error, and it shares closing fragment 11 with the
            // message notice.
            if(true && (flash.error)) {
                printHtmlPart(13)
                out.print(Codec.encode(flash.error))
                printHtmlPart(11)
            }
            printHtmlPart(14)
            // From here each property row repeats one pattern: a localized label with an English
            // fallback, a fixed fragment, the value, then a closing fragment.
            invokeTag('message','g',33,['code':("competition.id.label"),'default':("Id")] as GroovyPageAttributes,null)
            printHtmlPart(15)
            // fieldValue reads the named property from competitionInstance, and its result is
            // encoded before printing.
            out.print(Codec.encode(fieldValue(bean: competitionInstance, field: "id")))
            printHtmlPart(16)
            invokeTag('message','g',43,['code':("competition.name.label"),'default':("Name")] as GroovyPageAttributes,null)
            printHtmlPart(15)
            out.print(Codec.encode(fieldValue(bean: competitionInstance, field: "name")))
            printHtmlPart(16)
            invokeTag('message','g',50,['code':("competition.enabled.label"),'default':("Enabled")] as GroovyPageAttributes,null)
            printHtmlPart(15)
            // Boolean and date rows go through formatBoolean and formatDate with safe navigation,
            // so a null competitionInstance passes null to the tag instead of throwing here.
            invokeTag('formatBoolean','g',55,['boolean':(competitionInstance?.enabled)] as GroovyPageAttributes,null)
            printHtmlPart(17)
            invokeTag('message','g',57,['code':("competition.current.label"),'default':("Current")] as GroovyPageAttributes,null)
            printHtmlPart(18)
            invokeTag('formatBoolean','g',61,['boolean':(competitionInstance?.current)] as GroovyPageAttributes,null)
            printHtmlPart(19)
            invokeTag('message','g',64,['code':("competition.currentCompetitionTime.label"),'default':("Current Competition Time")] as GroovyPageAttributes,null)
            printHtmlPart(18)
            invokeTag('formatDate','g',68,['date':(competitionInstance?.currentCompetitionTime)] as GroovyPageAttributes,null)
            printHtmlPart(20)
            invokeTag('message','g',71,['code':("competition.competitionStatus.label"),'default':("Competition Status")] as GroovyPageAttributes,null)
            printHtmlPart(15)
            out.print(Codec.encode(competitionInstance?.competitionStatus?.encodeAsHTML()))
            printHtmlPart(16)
            invokeTag('message','g',80,['code':("competition.description.label"),'default':("Description")] as GroovyPageAttributes,null)
            printHtmlPart(15)
            out.print(Codec.encode(fieldValue(bean: competitionInstance, field: "description")))
            printHtmlPart(16)
            invokeTag('message','g',87,['code':("competition.initialDuration.label"),'default':("Initial Duration")] as GroovyPageAttributes,null)
            printHtmlPart(15)
            out.print(Codec.encode(fieldValue(bean: competitionInstance, field: "initialDuration")))
            printHtmlPart(16)
            invokeTag('message','g',94,['code':("competition.durationBetweenShifts.label"),'default':("Duration Between Shifts")] as GroovyPageAttributes,null)
            printHtmlPart(15)
            out.print(Codec.encode(fieldValue(bean: competitionInstance, field: "durationBetweenShifts")))
            printHtmlPart(16)
            invokeTag('message','g',102,['code':("competition.timeslotLength.label"),'default':("Timeslot Length")] as GroovyPageAttributes,null)
            printHtmlPart(15)
            out.print(Codec.encode(fieldValue(bean: competitionInstance, field: "timeslotLength")))
            printHtmlPart(16)
            invokeTag('message','g',108,['code':("competition.timeslotsOverall.label"),'default':("Timeslots Overall")] as GroovyPageAttributes,null)
            printHtmlPart(15)
            out.print(Codec.encode(fieldValue(bean: competitionInstance, field: "timeslotsOverall")))
            printHtmlPart(16)
            invokeTag('message','g',115,['code':("competition.timeslotsOpen.label"),'default':("Timeslots Open")] as GroovyPageAttributes,null)
            printHtmlPart(15)
            out.print(Codec.encode(fieldValue(bean: competitionInstance, field: "timeslotsOpen")))
            printHtmlPart(16)
            invokeTag('message','g',122,['code':("competition.deactivateTimeslotsAhead.label"),'default':("Deactivate Timeslots Ahead")] as GroovyPageAttributes,null)
            printHtmlPart(15)
            out.print(Codec.encode(fieldValue(bean: competitionInstance, field: "deactivateTimeslotsAhead")))
            printHtmlPart(16)
            invokeTag('message','g',131,['code':("competition.simulationStartTime.label"),'default':("Simulation Start Time")] as GroovyPageAttributes,null)
            printHtmlPart(15)
            invokeTag('formatDate','g',132,['date':(competitionInstance?.simulationStartTime)] as GroovyPageAttributes,null)
            printHtmlPart(16)
            invokeTag('message','g',136,['code':("competition.participantCount.label"),'default':("Participant Count")] as GroovyPageAttributes,null)
            printHtmlPart(15)
            out.print(Codec.encode(fieldValue(bean: competitionInstance, field: "participantCount")))
            printHtmlPart(21)
            invokeTag('message','g',143,['code':("competition.balancingCostOver.label"),'default':("Balancing Cost Over")] as GroovyPageAttributes,null)
            printHtmlPart(18)
            out.print(Codec.encode(fieldValue(bean: competitionInstance, field: "balancingCostOver")))
            printHtmlPart(19)
            invokeTag('message','g',148,['code':("competition.balancingCostUnder.label"),'default':("Balancing Cost Under")] as GroovyPageAttributes,null)
            printHtmlPart(18)
            out.print(Codec.encode(fieldValue(bean: competitionInstance, field: "balancingCostUnder")))
            printHtmlPart(19)
            invokeTag('message','g',156,['code':("competition.dateCreated.label"),'default':("Date Created")] as GroovyPageAttributes,null)
            printHtmlPart(15)
            invokeTag('formatDate','g',161,['date':(competitionInstance?.dateCreated)] as GroovyPageAttributes,null)
            printHtmlPart(16)
            invokeTag('message','g',163,['code':("competition.lastUpdated.label"),'default':("Last Updated")] as GroovyPageAttributes,null)
            printHtmlPart(15)
            invokeTag('formatDate','g',168,['date':(competitionInstance?.lastUpdated)] as GroovyPageAttributes,null)
            printHtmlPart(17)
            invokeTag('message','g',171,['code':("competition.participants.status.label"),'default':("Participant Status")] as GroovyPageAttributes,null)
            printHtmlPart(18)
            // Hands the whole competition to participantReadyList, which renders the participant
            // status entries itself.
            invokeTag('participantReadyList','g',175,['competition':(competitionInstance)] as GroovyPageAttributes,null)
            printHtmlPart(22)
            body2 = new GroovyPageTagBody(this, binding.webRequest, {
                printHtmlPart(23)
                // The hidden id sends the competition's identity with whichever action button
                // submits the form.
                invokeTag('hiddenField','g',178,['name':("id"),'value':(competitionInstance?.id)] as GroovyPageAttributes,null)
                printHtmlPart(24)
                // The onclick returns the browser's confirm result, so choosing cancel returns
                // false and stops the submit. The prompt text comes from a message lookup with an
                // English default.
                invokeTag('actionSubmit','g',184,['class':("start"),'action':("start"),'value':(message(code: 'button.start.label', default: 'Start')),'onclick':("return confirm('${message(code: 'button.start.competition.message', default: 'Do you really want to start the competition?')}');")] as GroovyPageAttributes,null)
                printHtmlPart(25)
                invokeTag('actionSubmit','g',193,['class':("stop"),'action':("stop"),'value':(message(code: 'button.stop.label', default: 'Stop')),'onclick':("return confirm('${message(code: 'button.stop.competition.message', default: 'Do you really want to stop the competition?')}');")] as GroovyPageAttributes,null)
                printHtmlPart(25)
                invokeTag('actionSubmit','g',194,['class':("reset"),'action':("reset"),'value':(message(code: 'button.reset.label', default: 'Reset')),'onclick':("return confirm('${message(code: 'button.reset.competition.message', default: 'Do you really want to completely reset the competition and all corresponding data?')}');")] as GroovyPageAttributes,null)
                printHtmlPart(25)
                // Edit is the only button in this form without a confirmation prompt.
                invokeTag('actionSubmit','g',195,['class':("edit"),'action':("edit"),'value':(message(code: 'default.button.edit.label', default: 'Edit'))] as GroovyPageAttributes,null)
                printHtmlPart(25)
                invokeTag('actionSubmit','g',196,['class':("delete"),'action':("delete"),'value':(message(code: 'default.button.delete.label', default: 'Delete')),'onclick':("return confirm('${message(code: 'default.button.delete.confirm.message', default: 'Are you sure?')}');")] as GroovyPageAttributes,null)
                printHtmlPart(26)
            })
            // Runs body2 inside a form tag with no attributes; the action named on the clicked
            // actionSubmit decides which action handles the submission.
            invokeTag('form','g',196,[:],body2)
            printHtmlPart(27)
        })
        // Captures the whole body closure as the page body, and fragment 28 is printed after the
        // capture ends.
        invokeTag('captureBody','sitemesh',196,[:],body1)
        printHtmlPart(28)
    }
}
