/*
 * Renders the HTML detail page for one order book record as a compiled Grails view. run() takes
 * the request objects from the binding, writes fixed HTML chunks by index with printHtmlPart, and
 * places tag calls and escaped values between them. Head and body content are built as closures
 * and handed to sitemesh capture tags, so the "main" layout named in the head wraps the page. The
 * body shows navigation links, optional flash notices, the linked product, the execution date, and
 * ten levels of bid size and price followed by ten levels of ask price and size. The head closure
 * sets entityName before the body closure reads it, so the head must be captured first.
 */
import org.codehaus.groovy.grails.web.pages.GroovyPage
import org.codehaus.groovy.grails.web.taglib.GroovyPageAttributes
import org.codehaus.groovy.grails.web.taglib.GroovyPageTagBody

class gsp_tacenergy_orderbookshow_gsp extends GroovyPage {
	public static final String CONTENT_TYPE = 'text/html;charset=UTF-8'
	public static final long LAST_MODIFIED = 1272919455000L
	public static final String DEFAULT_CODEC = null
	public static final Map JSP_TAGS = new HashMap()

	/**
	 * Path of the view source this class was built from; Grails uses it to identify the page.
	 */
	String getGroovyPageFileName() { "/WEB-INF/grails-app/views/orderbook/show.gsp" }
	public Object run() {
		def params = binding.params
		def request = binding.request
		def flash = binding.flash
		def response = binding.response
		def out = binding.out

		// Called before any output so that sitemesh can capture the head and body sections written
		// below.
		registerSitemeshPreprocessMode(request)
		printHtmlPart(0)
		printHtmlPart(1)
		// The closure does not run here; captureHead runs it, so its output goes into the captured
		// head instead of straight to out.
		body1 = new GroovyPageTagBody(this, binding.webRequest, {
			printHtmlPart(2)
			invokeTag('captureMeta','sitemesh',6,['gsp_sm_xmlClosingForEmptyTag':("/"),'http-equiv':("Content-Type"),'content':("text/html; charset=UTF-8")] as GroovyPageAttributes,null)
			printHtmlPart(2)
			invokeTag('captureMeta','sitemesh',8,['gsp_sm_xmlClosingForEmptyTag':("/"),'name':("layout"),'content':("main")] as GroovyPageAttributes,null)
			printHtmlPart(2)
			// Label from the message bundle, or 'Orderbook' when the key is missing; reused as the
			// argument of the title and both headings.
			invokeTag('set','g',11,['var':("entityName"),'value':(message(code: 'orderbook.label', default: 'Orderbook'))] as GroovyPageAttributes,null)
			printHtmlPart(2)
			// body2 is reassigned for each tag that needs a body; every tag runs right after its
			// body is built, so the reuse never mixes bodies.
			body2 = new GroovyPageTagBody(this, binding.webRequest, {
				invokeTag('message','g',13,['code':("default.show.label"),'args':([entityName])] as GroovyPageAttributes,null)
			})
			invokeTag('captureTitle','sitemesh',13,[:],body2)
			printHtmlPart(3)
		})
		invokeTag('captureHead','sitemesh',15,[:],body1)
		printHtmlPart(3)
		body1 = new GroovyPageTagBody(this, binding.webRequest, {
			printHtmlPart(4)
			out.print(Codec.encode(createLink(uri: '/')))
			printHtmlPart(5)
			body2 = new GroovyPageTagBody(this, binding.webRequest, {
				invokeTag('message','g',22,['code':("default.list.label"),'args':([entityName])] as GroovyPageAttributes,null)
			})
			invokeTag('link','g',22,['class':("list"),'action':("list")] as GroovyPageAttributes,body2)
			printHtmlPart(6)
			// Builds a body that only emits fixed HTML part 7, which serves as the link text.
			body2 = createClosureForHtmlPart(7)
			invokeTag('link','g',23,['class':("list"),'controller':("shout"),'action':("list")] as GroovyPageAttributes,body2)
			printHtmlPart(6)
			body2 = createClosureForHtmlPart(8)
			invokeTag('link','g',24,['class':("list"),'controller':("transactionLog"),'action':("quotes")] as GroovyPageAttributes,body2)
			printHtmlPart(6)
			body2 = createClosureForHtmlPart(9)
			invokeTag('link','g',25,['class':("list"),'controller':("transactionLog"),'action':("trades")] as GroovyPageAttributes,body2)
			printHtmlPart(10)
			invokeTag('message','g',29,['code':("default.show.label"),'args':([entityName])] as GroovyPageAttributes,null)
			printHtmlPart(11)
			// Groovy truth applies, so a null or empty flash message skips the whole block, markup
			// included.
			if (true && (flash.message)) {
				printHtmlPart(12)
				out.print(Codec.encode(flash.message))
				printHtmlPart(13)
			}
			printHtmlPart(2)
			if (true && (flash.error)) {
				printHtmlPart(14)
				out.print(Codec.encode(flash.error))
				printHtmlPart(15)
			}
			printHtmlPart(16)
			body2 = new GroovyPageTagBody(this, binding.webRequest, {
				// Safe navigation means a missing product gives null here and a null id for the
				// link, instead of an exception.
				out.print(Codec.encode(orderbookInstance?.product?.encodeAsHTML()))
			})
			invokeTag('link','g',32,['controller':("product"),'action':("show"),'id':(orderbookInstance?.product?.id)] as GroovyPageAttributes,body2)
			printHtmlPart(17)
			invokeTag('formatDate','g',33,['date':(orderbookInstance?.dateExecuted)] as GroovyPageAttributes,null)
			printHtmlPart(18)
			// The Elvis operator prints an empty cell for a null size and also for zero, e.g.
			// bidSize1 of 0 shows blank and 250 shows 250.
			out.print(Codec.encode(orderbookInstance.bidSize1?:''))
			printHtmlPart(19)
			// DecimalFormat pattern with a literal EUR suffix, e.g. bid1 of 1234.5 renders as
			// "1,234.50 EUR" and 0.5 as "0.50 EUR".
			invokeTag('formatNumber','g',43,['number':(orderbookInstance.bid1),'format':("###,##0.00 EUR")] as GroovyPageAttributes,null)
			printHtmlPart(20)
			out.print(Codec.encode(orderbookInstance.bidSize2?:''))
			printHtmlPart(19)
			invokeTag('formatNumber','g',45,['number':(orderbookInstance.bid2),'format':("###,##0.00 EUR")] as GroovyPageAttributes,null)
			printHtmlPart(20)
			out.print(Codec.encode(orderbookInstance.bidSize3?:''))
			printHtmlPart(19)
			invokeTag('formatNumber','g',46,['number':(orderbookInstance.bid3),'format':("###,##0.00 EUR")] as GroovyPageAttributes,null)
			printHtmlPart(20)
			out.print(Codec.encode(orderbookInstance.bidSize4?:''))
			printHtmlPart(19)
			invokeTag('formatNumber','g',49,['number':(orderbookInstance.bid4),'format':("###,##0.00 EUR")] as GroovyPageAttributes,null)
			printHtmlPart(20)
			out.print(Codec.encode(orderbookInstance.bidSize5?:''))
			printHtmlPart(19)
			invokeTag('formatNumber','g',50,['number':(orderbookInstance.bid5),'format':("###,##0.00 EUR")] as GroovyPageAttributes,null)
			printHtmlPart(20)
			out.print(Codec.encode(orderbookInstance.bidSize6?:''))
			printHtmlPart(19)
			invokeTag('formatNumber','g',51,['number':(orderbookInstance.bid6),'format':("###,##0.00 EUR")] as GroovyPageAttributes,null)
			printHtmlPart(20)
			out.print(Codec.encode(orderbookInstance.bidSize7?:''))
			printHtmlPart(19)
			invokeTag('formatNumber','g',52,['number':(orderbookInstance.bid7),'format':("###,##0.00 EUR")] as GroovyPageAttributes,null)
			printHtmlPart(20)
			out.print(Codec.encode(orderbookInstance.bidSize8?:''))
			printHtmlPart(19)
			invokeTag('formatNumber','g',53,['number':(orderbookInstance.bid8),'format':("###,##0.00 EUR")] as GroovyPageAttributes,null)
			printHtmlPart(20)
			out.print(Codec.encode(orderbookInstance.bidSize9?:''))
			printHtmlPart(19)
			invokeTag('formatNumber','g',54,['number':(orderbookInstance.bid9),'format':("###,##0.00 EUR")] as GroovyPageAttributes,null)
			printHtmlPart(20)
			out.print(Codec.encode(orderbookInstance.bidSize10?:''))
			printHtmlPart(19)
			invokeTag('formatNumber','g',55,['number':(orderbookInstance.bid10),'format':("###,##0.00 EUR")] as GroovyPageAttributes,null)
			// Part 21 ends the bid rows and opens the ask rows; from here each row prints price
			// before size, the reverse of the bid rows.
			printHtmlPart(21)
			invokeTag('formatNumber','g',57,['number':(orderbookInstance.ask1),'format':("###,##0.00 EUR")] as GroovyPageAttributes,null)
			printHtmlPart(19)
			out.print(Codec.encode(orderbookInstance.askSize1?:''))
			printHtmlPart(20)
			invokeTag('formatNumber','g',58,['number':(orderbookInstance.ask2),'format':("###,##0.00 EUR")] as GroovyPageAttributes,null)
			printHtmlPart(19)
			out.print(Codec.encode(orderbookInstance.askSize2?:''))
			printHtmlPart(20)
			invokeTag('formatNumber','g',59,['number':(orderbookInstance.ask3),'format':("###,##0.00 EUR")] as GroovyPageAttributes,null)
			printHtmlPart(19)
			out.print(Codec.encode(orderbookInstance.askSize3?:''))
			printHtmlPart(20)
			invokeTag('formatNumber','g',63,['number':(orderbookInstance.ask4),'format':("###,##0.00 EUR")] as GroovyPageAttributes,null)
			printHtmlPart(19)
			out.print(Codec.encode(orderbookInstance.askSize4?:''))
			printHtmlPart(20)
			invokeTag('formatNumber','g',64,['number':(orderbookInstance.ask5),'format':("###,##0.00 EUR")] as GroovyPageAttributes,null)
			printHtmlPart(19)
			out.print(Codec.encode(orderbookInstance.askSize5?:''))
			printHtmlPart(20)
			invokeTag('formatNumber','g',65,['number':(orderbookInstance.ask6),'format':("###,##0.00 EUR")] as GroovyPageAttributes,null)
			printHtmlPart(19)
			out.print(Codec.encode(orderbookInstance.askSize6?:''))
			printHtmlPart(20)
			invokeTag('formatNumber','g',66,['number':(orderbookInstance.ask7),'format':("###,##0.00 EUR")] as GroovyPageAttributes,null)
			printHtmlPart(19)
			out.print(Codec.encode(orderbookInstance.askSize7?:''))
			printHtmlPart(20)
			invokeTag('formatNumber','g',67,['number':(orderbookInstance.ask8),'format':("###,##0.00 EUR")] as GroovyPageAttributes,null)
			printHtmlPart(19)
			out.print(Codec.encode(orderbookInstance.askSize8?:''))
			printHtmlPart(20)
			invokeTag('formatNumber','g',68,['number':(orderbookInstance.ask9),'format':("###,##0.00 EUR")] as GroovyPageAttributes,null)
			printHtmlPart(19)
			out.print(Codec.encode(orderbookInstance.askSize9?:''))
			printHtmlPart(20)
			invokeTag('formatNumber','g',69,['number':(orderbookInstance.ask10),'format':("###,##0.00 EUR")] as GroovyPageAttributes,null)
			printHtmlPart(19)
			out.print(Codec.encode(orderbookInstance.askSize10?:''))
			// Part 22 ends the last ask row and closes the table and body markup.
			printHtmlPart(22)
		})
		// Runs the body closure under sitemesh so the layout can place it in the page.
		invokeTag('captureBody','sitemesh',70,[:],body1)
		printHtmlPart(23)
	}
	/**
	 * Hands the shared static tag map to the page instance; this view registers no JSP tags, so
	 * the map stays empty.
	 */
	protected void init() {
		this.jspTags = JSP_TAGS
	}
}
