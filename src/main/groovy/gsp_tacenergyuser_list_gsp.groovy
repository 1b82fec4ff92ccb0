/*
 * Renders the user list the tutorial links to, a root view decorated by the "main" layout: a home
 * link and a table of all persons with the user name and API key an agent's configuration needs.
 */
import edu.kit.iism.cdamarket.Person
import org.codehaus.groovy.grails.web.pages.GroovyPage
import org.codehaus.groovy.grails.web.taglib.GroovyPageAttributes
import org.codehaus.groovy.grails.web.taglib.GroovyPageTagBody

/**
 * Only request and out are taken from the binding; the persons are read straight from the database
 * through Person.list instead of being passed in a model.
 */
public class gsp_tacenergyuser_list_gsp extends GroovyPage {
    public static final Map JSP_TAGS = new HashMap()
    public static final String CONTENT_TYPE = "text/html;charset=UTF-8"
    public static final long LAST_MODIFIED = 1272919455000L
    public static final String DEFAULT_CODEC = (null as String)

    public String getGroovyPageFileName() { return "/WEB-INF/grails-app/views/user-list.gsp" }
    public Object run() {
        def request = binding.request
        def out = binding.out
        registerSitemeshPreprocessMode(request)
        body1 = new GroovyPageTagBody(this, binding.webRequest, {
            invokeTag('captureMeta','sitemesh',3,(['gsp_sm_xmlClosingForEmptyTag':("/"),'name':("layout"),'content':("main")] as GroovyPageAttributes),null)
            // The title is a fixed fragment wrapped as a tag body, so captureTitle receives
            // constant text.
            body2 = createClosureForHtmlPart(0)
            invokeTag('captureTitle','sitemesh',4,[:],body2)
        })
        invokeTag('captureHead','sitemesh',5,[:],body1)
        body1 = new GroovyPageTagBody(this, binding.webRequest, {
            printHtmlPart(1)
            out.print(Codec.encode(createLink(uri: '/')))
            printHtmlPart(2)
            // Persons come sorted ascending by username, and i counts from 0, so the first row
            // gets 'odd', the second 'even', and so on alternately.
            Person.list(sort: 'username').eachWithIndex { person, i ->
                printHtmlPart(3)
                out.print(Codec.encode((i % 2) == 0 ? 'odd' : 'even'))
                printHtmlPart(4)
                out.print(Codec.encode(person.username))
                printHtmlPart(5)
                out.print(Codec.encode(person.apiKey))
                printHtmlPart(6)
            }
            printHtmlPart(7)
        })
        // The head is captured first, then the whole table goes to captureBody for the main layout
        // to place.
        invokeTag('captureBody','sitemesh',20,[:],body1)
    }
    protected void init() {
        this.jspTags = JSP_TAGS
    }
}
