/*
 * Renders the shout list page inside the "main" layout: navigation links, a table with one row per
 * entry of shoutInstanceList, pagination and a filter form. run prints static HTML parts in a
 * fixed order, interleaved with tag calls. Each nested GroovyPageTagBody closure is built first
 * and then handed to the tag that emits it, so the head and body sections are captured by the
 * sitemesh tags rather than printed straight out. The filter values (product, person,
 * modReasonCode, outdated) are read from flash, both to preselect the form fields and as the
 * params of the pagination links.
 */
import org.codehaus.groovy.grails.web.pages.GroovyPage
import org.codehaus.groovy.grails.web.taglib.GroovyPageAttributes
import org.codehaus.groovy.grails.web.taglib.GroovyPageTagBody
import edu.kit.iism.cdamarket.ModReasonCode
import edu.kit.iism.cdamarket.Person
import edu.kit.iism.cdamarket.Product

class gsp_tacenergy_shoutlist_gsp extends GroovyPage {
public String getGroovyPageFileName() { "/WEB-INF/grails-app/views/shout/list.gsp" }
public Object run() {
def params = binding.params
def request = binding.request
def flash = binding.flash
def response = binding.response
def out = binding.out
// Registered before the first HTML part is printed, so it covers everything this page writes.
registerSitemeshPreprocessMode(request)
printHtmlPart(0)
printHtmlPart(1)
body1 = new GroovyPageTagBody(this, binding.webRequest, {
printHtmlPart(2)
invokeTag('captureMeta','sitemesh',6,['gsp_sm_xmlClosingForEmptyTag':("/"),'http-equiv':("Content-Type"),'content':("text/html; charset=UTF-8")] as GroovyPageAttributes,null)
printHtmlPart(2)
invokeTag('captureMeta','sitemesh',10,['gsp_sm_xmlClosingForEmptyTag':("/"),'name':("layout"),'content':("main")] as GroovyPageAttributes,null)
printHtmlPart(2)
// entityName is set once here and reused by the title, the create link and the heading, so
// changing the shout.label message renames all three.
invokeTag('set','g',11,['var':("entityName"),'value':(message(code: 'shout.label', default: 'Shout'))] as GroovyPageAttributes,null)
printHtmlPart(2)
body2 = new GroovyPageTagBody(this, binding.webRequest, {
invokeTag('message','g',13,['code':("default.list.label"),'args':([entityName])] as GroovyPageAttributes,null)
})
invokeTag('captureTitle','sitemesh',14,[:],body2)
printHtmlPart(3)
})
// The head closure only runs when captureHead invokes it, so the meta tags and title are captured
// for the layout instead of being written inline.
invokeTag('captureHead','sitemesh',15,[:],body1)
printHtmlPart(3)
// Reassigning body1 is harmless because captureHead has already consumed the head closure.
body1 = new GroovyPageTagBody(this, binding.webRequest, {
printHtmlPart(4)
out.print(Codec.encode(createLink(uri: '/')))
printHtmlPart(5)
body2 = new GroovyPageTagBody(this, binding.webRequest, {
invokeTag('message','g',22,['code':("default.new.label"),'args':([entityName])] as GroovyPageAttributes,null)
})
invokeTag('link','g',22,['class':("create"),'action':("create")] as GroovyPageAttributes,body2)
printHtmlPart(6)
// static link bodies are taken from the precompiled html parts
body2 = createClosureForHtmlPart(7)
invokeTag('link','g',23,['class':("list"),'controller':("orderbook"),'action':("list")] as GroovyPageAttributes,body2)
printHtmlPart(6)
body2 = createClosureForHtmlPart(8)
invokeTag('link','g',24,['class':("list"),'controller':("transactionLog"),'action':("quotes")] as GroovyPageAttributes,body2)
printHtmlPart(6)
body2 = createClosureForHtmlPart(9)
invokeTag('link','g',25,['class':("list"),'controller':("transactionLog"),'action':("trades")] as GroovyPageAttributes,body2)
printHtmlPart(10)
invokeTag('message','g',29,['code':("default.list.label"),'args':([entityName])] as GroovyPageAttributes,null)
printHtmlPart(11)
// The message block is printed only when flash.message is Groovy-true, so a null or empty message
// shows nothing.
if(true && (flash.message)) {
printHtmlPart(12)
out.print(Codec.encode(flash.message))
printHtmlPart(13)
}
printHtmlPart(14)
// Only id and the scalar fields get sortableColumn headers; person and product use plain message
// labels, so those two columns offer no sort link.
invokeTag('sortableColumn','g',31,['property':("id"),'title':(message(code: 'shout.id.label', default: 'Id'))] as GroovyPageAttributes,null)
printHtmlPart(15)
invokeTag('message','g',32,['code':("shout.person.label"),'default':("Person")] as GroovyPageAttributes,null)
printHtmlPart(16)
invokeTag('message','g',33,['code':("shout.product.label"),'default':("Product")] as GroovyPageAttributes,null)
printHtmlPart(17)
invokeTag('sortableColumn','g',37,['property':("buySellIndicator"),'title':(message(code: 'shout.buySellIndicator.label', default: 'Buy Sell Indicator'))] as GroovyPageAttributes,null)
printHtmlPart(18)
invokeTag('sortableColumn','g',40,['property':("remainingQuantity"),'title':(message(code: 'shout.remainingQuantity.label', default: 'Remaining Quantity'))] as GroovyPageAttributes,null)
printHtmlPart(18)
invokeTag('sortableColumn','g',47,['property':("limitPrice"),'title':(message(code: 'shout.limitPrice.label', default: 'Limit Price'))] as GroovyPageAttributes,null)
printHtmlPart(18)
invokeTag('sortableColumn','g',49,['property':("modReasonCode"),'title':(message(code: 'shout.modReasonCode.label', default: 'modReasonCode'))] as GroovyPageAttributes,null)
printHtmlPart(18)
invokeTag('sortableColumn','g',53,['property':("outdated"),'title':(message(code: 'shout.outdated.label', default: 'outdated'))] as GroovyPageAttributes,null)
printHtmlPart(18)
invokeTag('sortableColumn','g',55,['property':("shoutID"),'title':(message(code: 'shout.shoutID.label', default: 'shoutID'))] as GroovyPageAttributes,null)
printHtmlPart(19)
// Each shout produces one row, and an empty list prints only the header and the pagination. The
// index i drives the row striping: i=0 gives 'odd' and i=1 gives 'even', so the first row is
// always 'odd'.
shoutInstanceList.eachWithIndex { shoutInstance, i ->
printHtmlPart(20)
// alternating row style
out.print(Codec.encode(i % 2 == 0 ? 'odd' : 'even'))
printHtmlPart(21)
// Builds the show URL for this shout's id and places it into the surrounding row markup, next to
// the id link below that targets the same action.
out.print(Codec.encode(createLink(action: 'show', id: shoutInstance.id)))
printHtmlPart(22)
body3 = new GroovyPageTagBody(this, binding.webRequest, {
out.print(Codec.encode(fieldValue(bean: shoutInstance, field: "id")))
})
invokeTag('link','g',59,['action':("show"),'id':(shoutInstance.id)] as GroovyPageAttributes,body3)
printHtmlPart(23)
out.print(Codec.encode(fieldValue(bean: shoutInstance, field: "person")))
printHtmlPart(23)
out.print(Codec.encode(fieldValue(bean: shoutInstance, field: "product")))
printHtmlPart(23)
out.print(Codec.encode(fieldValue(bean: shoutInstance, field: "buySellIndicator")))
printHtmlPart(23)
out.print(Codec.encode(fieldValue(bean: shoutInstance, field: "remainingQuantity")))
printHtmlPart(23)
out.print(Codec.encode(fieldValue(bean: shoutInstance, field: "limitPrice")))
printHtmlPart(23)
out.print(Codec.encode(fieldValue(bean: shoutInstance, field: "modReasonCode")))
printHtmlPart(23)
out.print(Codec.encode(fieldValue(bean: shoutInstance, field: "outdated")))
printHtmlPart(23)
out.print(Codec.encode(fieldValue(bean: shoutInstance, field: "shoutID")))
printHtmlPart(24)
}
printHtmlPart(25)
// total is the full count from getTotalCount, not just the rows on this page. Passing flash as
// params carries the current filter values into every page link.
invokeTag('paginate','g',77,['total':(shoutInstanceList.getTotalCount()),'params':(flash)] as GroovyPageAttributes,null)
printHtmlPart(26)
body2 = new GroovyPageTagBody(this, binding.webRequest, {
printHtmlPart(27)
invokeTag('message','g',81,['code':("shout.product.label"),'default':("Product")] as GroovyPageAttributes,null)
printHtmlPart(28)
// Loads every product on each render. The empty-key noSelection option lets the filter stay unset,
// and flash?.product preselects the previous choice.
invokeTag('select','g',85,['name':("product"),'from':(Product.list()),'optionKey':("id"),'value':(flash?.product),'noSelection':(['':""])] as GroovyPageAttributes,null)
printHtmlPart(29)
invokeTag('message','g',90,['code':("shout.person.label"),'default':("Person")] as GroovyPageAttributes,null)
printHtmlPart(28)
invokeTag('select','g',95,['name':("person"),'from':(Person.list()),'optionKey':("id"),'value':(flash?.person),'noSelection':(['':""])] as GroovyPageAttributes,null)
printHtmlPart(30)
invokeTag('message','g',100,['code':("shout.modReasonCode.label"),'default':("ModReasonCode")] as GroovyPageAttributes,null)
printHtmlPart(28)
// The options are all the ModReasonCode enum values, preceded by the same empty choice used by the
// other selects.
invokeTag('select','g',103,['name':("modReasonCode"),'from':(ModReasonCode?.values()),'value':(flash?.modReasonCode),'noSelection':(['':""])] as GroovyPageAttributes,null)
printHtmlPart(31)
invokeTag('message','g',106,['code':("shout.outdated.label"),'default':("Show Change History for each order:")] as GroovyPageAttributes,null)
printHtmlPart(28)
invokeTag('checkBox','g',107,['name':("outdated"),'value':(flash.outdated)] as GroovyPageAttributes,null)
printHtmlPart(32)
body3 = createClosureForHtmlPart(33)
// Links back to the list action with no parameters, so following it drops the current filter.
invokeTag('link','g',110,['class':("delete"),'action':("list")] as GroovyPageAttributes,body3)
printHtmlPart(34)
})
// Submitting with GET puts the filter values in the query string, where the list action receives
// them as params.
invokeTag('form','g',110,['action':("list"),'method':("get")] as GroovyPageAttributes,body2)
printHtmlPart(35)
})
invokeTag('captureBody','sitemesh',111,[:],body1)
printHtmlPart(36)
}
public static final Map JSP_TAGS = new HashMap()
@Override
protected void init() {
	// jspTags points at the shared JSP_TAGS map, which nothing here fills, so no JSP tag libraries
	// are registered for this page.
	this.jspTags = JSP_TAGS
}
public static final String CONTENT_TYPE = "text/html;charset=UTF-8"
public static final long LAST_MODIFIED = 1272919455000L
public static final String DEFAULT_CODEC = null
}
