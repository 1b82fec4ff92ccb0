/*
 * Renders the page for creating a forecast: the head part hands the content-type and layout
 * metadata and a title to Sitemesh for the "main" layout, and the body part adds navigation links,
 * any flash message, validation errors, and a form that posts to the save action. Fixed HTML is
 * written by index through printHtmlPart, interleaved with tag calls whose nested content is a
 * closure wrapped in GroovyPageTagBody. body1 and body2 are reused, so each is rebuilt right
 * before the tag that consumes it. forecastInstance is read from the page's binding and may be
 * null.
 */
import edu.kit.iism.cdamarket.Competition
import edu.kit.iism.cdamarket.Person
import edu.kit.iism.cdamarket.Product
import org.codehaus.groovy.grails.web.pages.GroovyPage
import org.codehaus.groovy.grails.web.taglib.GroovyPageAttributes
import org.codehaus.groovy.grails.web.taglib.GroovyPageTagBody

class gsp_tacenergy_forecastcreate_gsp extends GroovyPage {
public String getGroovyPageFileName() { "/WEB-INF/grails-app/views/forecast/create.gsp" }
public Object run() {
def params = binding.params
def request = binding.request
def flash = binding.flash
def response = binding.response
def out = binding.out
registerSitemeshPreprocessMode(request)
printHtmlPart(0)
printHtmlPart(1)
body1 = new GroovyPageTagBody(this, binding.webRequest, {
printHtmlPart(2)
invokeTag('captureMeta','sitemesh',7,['gsp_sm_xmlClosingForEmptyTag':("/"),'http-equiv':("Content-Type"),'content':("text/html; charset=UTF-8")] as GroovyPageAttributes,null)
printHtmlPart(2)
invokeTag('captureMeta','sitemesh',11,['gsp_sm_xmlClosingForEmptyTag':("/"),'name':("layout"),'content':("main")] as GroovyPageAttributes,null)
printHtmlPart(2)
// Stores the localized entity name ("Forecast" by default) as entityName. The title, list link and
// heading all read it, so this must run before them.
invokeTag('set','g',12,['var':("entityName"),'value':(message(code: 'forecast.label', default: 'Forecast'))] as GroovyPageAttributes,null)
printHtmlPart(2)
// The inner body is built first and passed as the last argument to captureTitle. The same pattern
// holds for every tag that has content.
body2 = new GroovyPageTagBody(this, binding.webRequest, {
invokeTag('message','g',15,['code':("default.create.label"),'args':([entityName])] as GroovyPageAttributes,null)
})
invokeTag('captureTitle','sitemesh',16,[:],body2)
printHtmlPart(3)
})
invokeTag('captureHead','sitemesh',16,[:],body1)
printHtmlPart(3)
body1 = new GroovyPageTagBody(this, binding.webRequest, {
printHtmlPart(4)
// The home link is written through Codec.encode, as is every other dynamic value this page prints
// directly.
out.print(Codec.encode(createLink(uri: '/')))
printHtmlPart(5)
body2 = new GroovyPageTagBody(this, binding.webRequest, {
invokeTag('message','g',23,['code':("default.list.label"),'args':([entityName])] as GroovyPageAttributes,null)
})
invokeTag('link','g',23,['class':("list"),'action':("list")] as GroovyPageAttributes,body2)
printHtmlPart(6)
invokeTag('message','g',25,['code':("default.create.label"),'args':([entityName])] as GroovyPageAttributes,null)
printHtmlPart(7)
// The leading true has no effect. The block runs only when flash.message is Groovy-truthy, so a
// null or empty message prints nothing.
if (true && (flash.message)) {
printHtmlPart(8)
out.print(Codec.encode(flash.message))
printHtmlPart(9)
}
printHtmlPart(10)
body2 = new GroovyPageTagBody(this, binding.webRequest, {
printHtmlPart(11)
invokeTag('renderErrors','g',30,['bean':(forecastInstance),'as':("list")] as GroovyPageAttributes,null)
printHtmlPart(12)
})
// renderErrors runs only if hasErrors finds errors on forecastInstance. A fresh or null instance
// therefore renders no error list.
invokeTag('hasErrors','g',30,['bean':(forecastInstance)] as GroovyPageAttributes,body2)
printHtmlPart(10)
body2 = new GroovyPageTagBody(this, binding.webRequest, {
printHtmlPart(13)
invokeTag('message','g',36,['code':("forecast.competition.label"),'default':("Competition")] as GroovyPageAttributes,null)
printHtmlPart(14)
// Used as an attribute value, hasErrors yields the text 'errors' when this field failed validation
// and nothing otherwise. Each field below repeats this pattern.
out.print(Codec.encode(hasErrors(bean: forecastInstance, field: 'competition', 'errors')))
printHtmlPart(15)
// Loads every Competition on each render. The 'null' key adds a blank first option, so a
// competition need not be chosen.
invokeTag('select','g',47,['name':("competition.id"),'from':(Competition.list()),'optionKey':("id"),'value':(forecastInstance?.competition?.id),'noSelection':(['null': ''])] as GroovyPageAttributes,null)
printHtmlPart(16)
invokeTag('message','g',52,['code':("forecast.person.label"),'default':("Person")] as GroovyPageAttributes,null)
printHtmlPart(14)
out.print(Codec.encode(hasErrors(bean: forecastInstance, field: 'person', 'errors')))
printHtmlPart(15)
// Unlike competition, there is no blank option here. When the value is null, the browser shows the
// first person.
invokeTag('select','g',54,['name':("person.id"),'from':(Person.list()),'optionKey':("id"),'value':(forecastInstance?.person?.id)] as GroovyPageAttributes,null)
printHtmlPart(17)
invokeTag('message','g',60,['code':("forecast.product.label"),'default':("Product")] as GroovyPageAttributes,null)
printHtmlPart(14)
out.print(Codec.encode(hasErrors(bean: forecastInstance, field: 'product', 'errors')))
printHtmlPart(15)
invokeTag('select','g',63,['name':("product.id"),'from':(Product.list()),'optionKey':("id"),'value':(forecastInstance?.product?.id)] as GroovyPageAttributes,null)
printHtmlPart(18)
invokeTag('message','g',70,['code':("forecast.competitionTime.label"),'default':("Competition Time")] as GroovyPageAttributes,null)
printHtmlPart(14)
out.print(Codec.encode(hasErrors(bean: forecastInstance, field: 'competitionTime', 'errors')))
printHtmlPart(15)
// With day precision, the picker offers only day, month and year.
invokeTag('datePicker','g',72,['name':("competitionTime"),'precision':("day"),'value':(forecastInstance?.competitionTime)] as GroovyPageAttributes,null)
printHtmlPart(19)
invokeTag('message','g',78,['code':("forecast.forecastValue.label"),'default':("Forecast Value")] as GroovyPageAttributes,null)
printHtmlPart(14)
out.print(Codec.encode(hasErrors(bean: forecastInstance, field: 'forecastValue', 'errors')))
printHtmlPart(15)
// fieldValue takes the value from the bean, so after a failed save the user's input is shown
// again.
invokeTag('textField','g',81,['name':("forecastValue"),'value':(fieldValue(bean: forecastInstance, field: 'forecastValue'))] as GroovyPageAttributes,null)
printHtmlPart(20)
invokeTag('message','g',87,['code':("forecast.trueValue.label"),'default':("True Value")] as GroovyPageAttributes,null)
printHtmlPart(14)
out.print(Codec.encode(hasErrors(bean: forecastInstance, field: 'trueValue', 'errors')))
printHtmlPart(15)
invokeTag('textField','g',89,['name':("trueValue"),'value':(fieldValue(bean: forecastInstance, field: 'trueValue'))] as GroovyPageAttributes,null)
printHtmlPart(21)
invokeTag('message','g',96,['code':("forecast.idGeneratorService.label"),'default':("Id Generator Service")] as GroovyPageAttributes,null)
printHtmlPart(14)
out.print(Codec.encode(hasErrors(bean: forecastInstance, field: 'idGeneratorService', 'errors')))
printHtmlPart(22)
invokeTag('submitButton','g',104,['name':("create"),'class':("save"),'value':(message(code: 'default.button.create.label', default: 'Create'))] as GroovyPageAttributes,null)
printHtmlPart(23)
})
// The field names competition.id, person.id and product.id let the save action bind the chosen ids
// to those associations.
invokeTag('form','g',105,['action':("save"),'method':("post")] as GroovyPageAttributes,body2)
printHtmlPart(24)
})
invokeTag('captureBody','sitemesh',105,[:],body1)
printHtmlPart(25)
}
public static final Map JSP_TAGS = new HashMap()
protected void init() {
	// Every instance points at the same static JSP_TAGS map, which starts out empty.
	this.jspTags = JSP_TAGS
}
/**
 * This matches the charset in the Content-Type meta tag captured at the start of the head.
 */
public static final String CONTENT_TYPE = "text/html;charset=UTF-8"
public static final long LAST_MODIFIED = 1272919455000L
public static final String DEFAULT_CODEC = null
}
