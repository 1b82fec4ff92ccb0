/*
 * Renders a tutorial page by printing numbered static HTML parts in a fixed order, interleaved
 * with generated links and image URLs. Head and body content are built as closures and handed to
 * sitemesh capture tags rather than printed directly. The head closure captures the title and a
 * layout meta tag naming "main". The body closure inserts the home link, tutorial image URLs and
 * two tag-rendered links.
 */
import org.codehaus.groovy.grails.web.pages.GroovyPage
import org.codehaus.groovy.grails.web.taglib.GroovyPageAttributes
import org.codehaus.groovy.grails.web.taglib.GroovyPageTagBody

public class gsp_tacenergytutorial_gsp extends GroovyPage {
    public static final Map JSP_TAGS = new HashMap()
    public static final String CONTENT_TYPE = "text/html;charset=UTF-8"
    public static final long LAST_MODIFIED = 1272919455000L
    public static final String DEFAULT_CODEC = (null as String)
    
    public String getGroovyPageFileName() { return "/WEB-INF/grails-app/views/tutorial.gsp" }
    public Object run() {
        def params = binding.params
        def request = binding.request
        def flash = binding.flash
        def response = binding.response
        def out = binding.out
        registerSitemeshPreprocessMode(request)
        printHtmlPart(0)
        printHtmlPart(1)
        // The closure only runs when the captureHead tag invokes it, so its output lands inside
        // the captured head.
        body1 = new GroovyPageTagBody(this, binding.webRequest, {
            printHtmlPart(2)
            body2 = createClosureForHtmlPart(3)
            invokeTag('captureTitle','sitemesh',5,[:],body2)
            printHtmlPart(2)
            // Names the "main" layout; the "/" attribute makes the emitted empty meta tag
            // self-closing.
            invokeTag('captureMeta','sitemesh',8,(['gsp_sm_xmlClosingForEmptyTag':("/"),'name':("layout"),'content':("main")] as GroovyPageAttributes),null)
            printHtmlPart(4)
        })
        invokeTag('captureHead','sitemesh',8,[:],body1)
        printHtmlPart(4)
        body1 = new GroovyPageTagBody(this, binding.webRequest, {
            printHtmlPart(5)
            // Each dynamic URL goes through Codec.encode before printing, between the surrounding
            // static parts.
            out.print(Codec.encode(createLink(uri: '/')))
            printHtmlPart(6)
            out.print(Codec.encode(resource(dir: 'images/tutorial', file: 'download.jpg')))
            printHtmlPart(7)
            out.print(Codec.encode(resource(dir: 'images/tutorial', file: 'Config.jpg')))
            printHtmlPart(8)
            body2 = createClosureForHtmlPart(9)
            // Both link tags share the same url and differ only in their body part, 9 versus 11.
            invokeTag('link','g',47,(['url':("user-list.gsp")] as GroovyPageAttributes),body2)
            printHtmlPart(10)
            body2 = createClosureForHtmlPart(11)
            invokeTag('link','g',61,(['url':("user-list.gsp")] as GroovyPageAttributes),body2)
            printHtmlPart(12)
            out.print(Codec.encode(resource(dir: 'images/tutorial', file: 'AgentStrategyService.jpg')))
            printHtmlPart(13)
            out.print(Codec.encode(resource(dir: 'images/tutorial', file: 'Run.jpg')))
            printHtmlPart(14)
        })
        invokeTag('captureBody','sitemesh',91,[:],body1)
        printHtmlPart(15)
    }
    /**
     * JSP_TAGS is created empty and nothing here fills it, so the page registers no JSP tags.
     */
    protected void init() {
        this.jspTags = JSP_TAGS
    }
}
