/*
 * Renders the site-wide HTML layout that wraps each page. It prints fixed HTML fragments by index
 * and, between them, calls tags that pull in the decorated page's title, head and body. Each
 * closure wrapped in a GroovyPageTagBody is the body of the tag call that follows it, and it runs
 * only if that tag renders its body. That is why body1 to body4 can be reassigned once their tag
 * has taken them. The head and body are each captured by a sitemesh tag so the layout can merge
 * them with the page being decorated.
 */
import org.codehaus.groovy.grails.web.pages.GroovyPage
import org.codehaus.groovy.grails.web.taglib.GroovyPageAttributes
import org.codehaus.groovy.grails.web.taglib.GroovyPageTagBody

class gsp_tacenergy_layoutsmain_gsp extends GroovyPage {
public static final Map JSP_TAGS = new HashMap()
public static final String CONTENT_TYPE = 'text/html;charset=UTF-8'
public static final long LAST_MODIFIED = 1272919455000L
/**
 * A null value means no default codec is set for expression output.
 */
public static final String DEFAULT_CODEC = null
String getGroovyPageFileName() { "/WEB-INF/grails-app/views/layouts/main.gsp" }
public Object run() {
def params = binding.params
def request = binding.request
def flash = binding.flash
def response = binding.response
def out = binding.out
// Runs before any output so the sitemesh capture tags below see preprocess mode on the request.
registerSitemeshPreprocessMode(request)
printHtmlPart(0)
// head section
body1 = new GroovyPageTagBody(this, binding.webRequest, {
printHtmlPart(1)
body2 = new GroovyPageTagBody(this, binding.webRequest, {
printHtmlPart(2)
// Falls back to the default title when the decorated page supplies none.
invokeTag('layoutTitle','g',4,['default':("Northwind Fuels")] as GroovyPageAttributes,null)
})
invokeTag('captureTitle','sitemesh',4,[:],body2)
printHtmlPart(1)
invokeTag('resources','blueprint',6,['plugins':("fancy-type, buttons")] as GroovyPageAttributes,null)
printHtmlPart(3)
// Each resource URL is passed through Codec before it is printed.
out.print(Codec.encode(resource(dir: 'css', file: 'main.css')))
printHtmlPart(4)
out.print(Codec.encode(resource(dir: 'images', file: 'favicon.ico')))
printHtmlPart(5)
invokeTag('layoutHead','g',12,[:],null)
printHtmlPart(1)
invokeTag('javascript','g',12,['library':("application")] as GroovyPageAttributes,null)
printHtmlPart(6)
})
invokeTag('captureHead','sitemesh',12,[:],body1)
printHtmlPart(6)
// body section
body1 = new GroovyPageTagBody(this, binding.webRequest, {
printHtmlPart(7)
out.print(Codec.encode(resource(dir: 'images', file: 'spinner.gif')))
printHtmlPart(8)
out.print(Codec.encode(resource(dir: 'images', file: 'tac_energy_logo.png')))
printHtmlPart(9)
body2 = new GroovyPageTagBody(this, binding.webRequest, {
printHtmlPart(10)
body3 = new GroovyPageTagBody(this, binding.webRequest, {
body4 = new GroovyPageTagBody(this, binding.webRequest, {
invokeTag('message','g',29,['code':("auth.guest")] as GroovyPageAttributes,null)
})
invokeTag('loggedInUserInfo','g',29,['field':("userRealName")] as GroovyPageAttributes,body4)
})
// The link's id comes from the logged-in user's id field, and the user's real name forms the link
// text, with the guest message passed as that tag's body.
invokeTag('link','g',29,['controller':("person"),'action':("show"),'id':(loggedInUserInfo(field: 'id'))] as GroovyPageAttributes,body3)
printHtmlPart(11)
body3 = new GroovyPageTagBody(this, binding.webRequest, {
invokeTag('message','g',30,['code':("auth.logout")] as GroovyPageAttributes,null)
})
invokeTag('link','g',30,['controller':("logout")] as GroovyPageAttributes,body3)
printHtmlPart(12)
})
// This block and the one guarded by isNotLoggedIn cover opposite states, so only one of them shows
// for a given request.
invokeTag('isLoggedIn','g',30,[:],body2)
printHtmlPart(12)
body2 = new GroovyPageTagBody(this, binding.webRequest, {
printHtmlPart(10)
invokeTag('message','g',34,['code':("auth.welcome.anonymous")] as GroovyPageAttributes,null)
printHtmlPart(13)
body3 = new GroovyPageTagBody(this, binding.webRequest, {
invokeTag('message','g',35,['code':("auth.login")] as GroovyPageAttributes,null)
})
invokeTag('link','g',35,['controller':("login"),'action':("auth")] as GroovyPageAttributes,body3)
printHtmlPart(12)
})
invokeTag('isNotLoggedIn','g',35,[:],body2)
printHtmlPart(14)
invokeTag('layoutBody','g',36,[:],null)
printHtmlPart(15)
// Prints the server's current time, freshly on every render.
out.print(Codec.encode(new Date()))
printHtmlPart(16)
invokeTag('meta','g',39,['name':("app.version")] as GroovyPageAttributes,null)
printHtmlPart(17)
})
invokeTag('captureBody','sitemesh',42,[:],body1)
printHtmlPart(18)
}
protected void init() {
// Hands the shared, empty JSP tag map to this page instance.
this.jspTags = JSP_TAGS
}
}
