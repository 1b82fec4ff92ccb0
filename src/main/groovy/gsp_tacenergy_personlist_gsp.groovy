/*
 * Renders the person listing page as HTML inside a SiteMesh layout. run() first builds a head body
 * that declares the "main" layout and a title, and hands it to captureHead. It then builds the
 * page body: a create link, an optional flash message, a header row of sortable columns, one table
 * row per entry in personList, and pagination sized by the total Person count. Static HTML
 * fragments are written by index through printHtmlPart between the dynamic values, so the order of
 * the calls is the order of the output.
 */
import edu.kit.iism.cdamarket.Person
import org.codehaus.groovy.grails.web.pages.GroovyPage
import org.codehaus.groovy.grails.web.taglib.GroovyPageAttributes
import org.codehaus.groovy.grails.web.taglib.GroovyPageTagBody

class gsp_tacenergy_personlist_gsp extends GroovyPage {
    public static final Map JSP_TAGS = new HashMap()
    public static final String CONTENT_TYPE = 'text/html;charset=UTF-8'
    public static final long LAST_MODIFIED = 1272919455000L
    public static final String DEFAULT_CODEC = null
    
    String getGroovyPageFileName() { '/WEB-INF/grails-app/views/person/list.gsp' }
    public Object run() {
        def params = binding.params
        def request = binding.request
        def flash = binding.flash
        def response = binding.response
        def out = binding.out
        // Registered before any capture tag runs so that SiteMesh can pick up the captured head
        // and body.
        registerSitemeshPreprocessMode(request)
        body1 = new GroovyPageTagBody(this, binding.webRequest, {
            printHtmlPart(0)
            invokeTag('captureMeta','sitemesh',2,['gsp_sm_xmlClosingForEmptyTag':("/"),'name':("layout"),'content':("main")] as GroovyPageAttributes,null)
            printHtmlPart(0)
            body2 = createClosureForHtmlPart(1)
            invokeTag('captureTitle','sitemesh',3,[:],body2)
            printHtmlPart(2)
        })
        // body1 is rendered here, before it is reassigned to the body closure below, so reusing
        // the variable does not lose the head content.
        invokeTag('captureHead','sitemesh',4,[:],body1)
        printHtmlPart(3)
        body1 = new GroovyPageTagBody(this, binding.webRequest, {
            printHtmlPart(4)
            out.print(Codec.encode(resource(dir: '')))
            printHtmlPart(5)
            body2 = createClosureForHtmlPart(6)
            invokeTag('link','g',12,['class':("create"),'action':("create")] as GroovyPageAttributes,body2)
            printHtmlPart(7)
            // The message block is written only when flash.message is Groovy-truthy, so a null or
            // empty message skips it entirely.
            if(true && (flash.message)) {
                printHtmlPart(8)
                out.print(Codec.encode(flash.message))
                printHtmlPart(9)
            }
            printHtmlPart(10)
            invokeTag('sortableColumn','g',19,['property':("id"),'title':("Id")] as GroovyPageAttributes,null)
            printHtmlPart(11)
            invokeTag('sortableColumn','g',21,['property':("username"),'title':("Login Name")] as GroovyPageAttributes,null)
            printHtmlPart(11)
            invokeTag('sortableColumn','g',23,['property':("userRealName"),'title':("Full Name")] as GroovyPageAttributes,null)
            printHtmlPart(11)
            invokeTag('sortableColumn','g',23,['property':("enabled"),'title':("Enabled")] as GroovyPageAttributes,null)
            printHtmlPart(11)
            invokeTag('sortableColumn','g',24,['property':("ready"),'title':("Ready")] as GroovyPageAttributes,null)
            printHtmlPart(11)
            invokeTag('sortableColumn','g',28,['property':("description"),'title':("Description")] as GroovyPageAttributes,null)
            printHtmlPart(12)
            // personList is not a local variable, so it is resolved as a page property;
            // eachWithIndex supplies a zero-based index for row striping.
            personList.eachWithIndex { person, i ->
                printHtmlPart(13)
                // Row classes alternate by index: index 0 gets 'odd', index 1 gets 'even', index 2
                // gets 'odd' again.
                out.print(Codec.encode((i % 2) == 0 ? 'odd' : 'even'))
                printHtmlPart(14)
                out.print(Codec.encode(person.id))
                printHtmlPart(15)
                out.print(Codec.encode(person.username?.encodeAsHTML()))
                printHtmlPart(15)
                out.print(Codec.encode(person.userRealName?.encodeAsHTML()))
                printHtmlPart(16)
                // The label is chosen by Groovy truth, so a null enabled value shows 'Disabled',
                // just as false does.
                out.print(Codec.encode(person.enabled ? 'Enabled' : 'Disabled'))
                printHtmlPart(17)
                out.print(Codec.encode(person.enabled?.encodeAsHTML()))
                printHtmlPart(16)
                out.print(Codec.encode(person.ready ? 'Enabled' : 'Disabled'))
                printHtmlPart(17)
                out.print(Codec.encode(person.ready?.encodeAsHTML()))
                printHtmlPart(15)
                out.print(Codec.encode(person.description?.encodeAsHTML()))
                printHtmlPart(18)
                body3 = createClosureForHtmlPart(19)
                // Each row's link passes that person's id to the show action.
                invokeTag('link','g',46,['action':("show"),'id':(person.id)] as GroovyPageAttributes,body3)
                printHtmlPart(20)
            }
            printHtmlPart(21)
            // The total is the count of all persons, not the size of personList, so paginate can
            // build links for every page.
            invokeTag('paginate','g',53,['total':(Person.count())] as GroovyPageAttributes,null)
            printHtmlPart(22)
        })
        invokeTag('captureBody','sitemesh',53,[:],body1)
        printHtmlPart(2)
    }

    protected void init() {
        // Points jspTags at the shared static map, which nothing in this class fills.
        this.jspTags = JSP_TAGS
    }
}
