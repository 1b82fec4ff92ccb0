/*
 * Renders the HTML list page for roles: a table with sortable ID, role name and description
 * columns, alternating row styles, a show link per row and pagination. The head closure selects
 * the "main" layout and captures the title, and the body closure writes the create link, any flash
 * message and the table. Static markup is emitted by index through printHtmlPart, with dynamic
 * values interleaved between those fragments.
 */
import edu.kit.iism.cdamarket.Role
import org.codehaus.groovy.grails.web.pages.GroovyPage
import org.codehaus.groovy.grails.web.taglib.GroovyPageAttributes
import org.codehaus.groovy.grails.web.taglib.GroovyPageTagBody

class gsp_tacenergy_rolelist_gsp extends GroovyPage {
    public static final Map JSP_TAGS = new HashMap()
    public static final String CONTENT_TYPE = 'text/html;charset=UTF-8'
    public static final long LAST_MODIFIED = 1272919455000L
    public static final String DEFAULT_CODEC = null

    public String getGroovyPageFileName() { "/WEB-INF/grails-app/views/role/list.gsp" }
    public Object run() {
        def params = binding.params
        def request = binding.request
        def flash = binding.flash
        def response = binding.response
        def out = binding.out
        registerSitemeshPreprocessMode(request)
        // The layout meta and title are collected here and passed to captureHead, so the layout
        // decides where they end up.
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
            out.print(Codec.encode(resource(dir:"")))
            printHtmlPart(5)
            body2 = createClosureForHtmlPart(6)
            invokeTag('link','g',12,['class':("create"),'action':("create")] as GroovyPageAttributes,body2)
            printHtmlPart(7)
            // The message box is written only when flash.message is truthy, so a null or empty
            // message produces no box at all.
            if(true && (flash.message)) {
                printHtmlPart(8)
                out.print(Codec.encode(flash.message))
                printHtmlPart(9)
            }
            printHtmlPart(10)
            invokeTag('sortableColumn','g',18,['property':("id"),'title':("ID")] as GroovyPageAttributes,null)
            printHtmlPart(11)
            invokeTag('sortableColumn','g',21,['property':("authority"),'title':("Role Name")] as GroovyPageAttributes,null)
            printHtmlPart(11)
            invokeTag('sortableColumn','g',23,['property':("description"),'title':("Description")] as GroovyPageAttributes,null)
            printHtmlPart(12)
            // One row per role in authorityList, which is resolved from the page binding; i is
            // zero-based.
            authorityList.eachWithIndex { authority, i ->
                printHtmlPart(13)
                // alternating row style
                out.print(Codec.encode((i % 2) == 0 ? 'odd' : 'even'))
                printHtmlPart(14)
                out.print(Codec.encode(authority.id))
                printHtmlPart(15)
                // The safe-navigation operator keeps a null authority or description null instead
                // of throwing before encoding.
                out.print(Codec.encode(authority.authority?.encodeAsHTML()))
                printHtmlPart(15)
                out.print(Codec.encode(authority.description?.encodeAsHTML()))
                printHtmlPart(16)
                body3 = createClosureForHtmlPart(17)
                invokeTag('link','g',37,['action':("show"),'id':(authority.id)] as GroovyPageAttributes,body3)
                printHtmlPart(18)
            }
            printHtmlPart(19)
            // Role.count() counts every role, not just this page's rows, so paginate can work out
            // how many page links to show.
            invokeTag('paginate','g',42,['total':(Role.count())] as GroovyPageAttributes,null)
            printHtmlPart(20)
        })
        invokeTag('captureBody','sitemesh',42,[:],body1)
        printHtmlPart(2)
    }

    protected void init() {
        // Every instance shares the static JSP_TAGS map as its tag registry.
        this.jspTags = JSP_TAGS
    }
}
