/*
 * Renders an HTML list page of transaction log entries inside a layout named "main". The head
 * section captures meta tags and a title, and the body section holds navigation links, a GET
 * filter form for product and type, and a table with one row per entry. Each row shows the entry's
 * fields. The table has sortable headers and pagination links below it. The page reads the params,
 * request, flash, response and out values from its binding, and the entry list and its total count
 * come from the model.
 */
import org.codehaus.groovy.grails.web.pages.GroovyPage
import org.codehaus.groovy.grails.web.taglib.GroovyPageAttributes
import org.codehaus.groovy.grails.web.taglib.GroovyPageTagBody

import edu.kit.iism.cdamarket.Product
import edu.kit.iism.cdamarket.TransactionType

class gsp_tacenergy_transactionLoglist_gsp extends GroovyPage {
    /**
     * Empty tag map shared by every instance of the page class and handed to each instance in
     * init.
     */
    public static final Map JSP_TAGS = new HashMap()
    public static final String CONTENT_TYPE = 'text/html;charset=UTF-8'
    public static final long LAST_MODIFIED = 1272919455000L
    public static final String DEFAULT_CODEC = null
    /**
     * Path of the view this class renders, returned as a fixed string.
     */
    String getGroovyPageFileName() {
        '/WEB-INF/grails-app/views/transactionLog/list.gsp'
    }
    /**
     * Output is written strictly in call order, so HTML parts and tag calls interleave exactly as
     * the page layout requires.
     */
    public Object run() {
        def params = binding.params
        def request
        def flash
        def response
        def out
        request = binding.request
        flash = binding.flash
        response = binding.response
        out = binding.out
        // Registered before anything is printed, so the layout can handle the head and body
        // captures that follow.
        registerSitemeshPreprocessMode(request)
        printHtmlPart(0)
        printHtmlPart(1)
        // body1 and body2 are reused for several bodies. Each tag receives its body object at the
        // moment of its call, so later reassignment does not change a body already passed.
        body1 = new GroovyPageTagBody(this, binding.webRequest, {
            printHtmlPart(2)
            invokeTag('captureMeta','sitemesh',6,['gsp_sm_xmlClosingForEmptyTag':("/"),'http-equiv':("Content-Type"),'content':("text/html; charset=UTF-8")] as GroovyPageAttributes,null)
            printHtmlPart(2)
            invokeTag('captureMeta','sitemesh',8,['gsp_sm_xmlClosingForEmptyTag':("/"),'name':("layout"),'content':("main")] as GroovyPageAttributes,null)
            printHtmlPart(2)
            // Defines entityName for the page, so it must run before the title message here and
            // the heading message further down, which both pass it as an argument.
            invokeTag('set','g',11,['var':("entityName"),'value':(message(code: 'transactionLog.label', default: 'TransactionLog'))] as GroovyPageAttributes,null)
            printHtmlPart(2)
            body2 = new GroovyPageTagBody(this, binding.webRequest, {
                invokeTag('message','g',13,['code':("default.list.label"),'args':([entityName])] as GroovyPageAttributes,null)
            })
            invokeTag('captureTitle','sitemesh',13,[:],body2)
            printHtmlPart(3)
        })
        invokeTag('captureHead','sitemesh',15,[:],body1)
        printHtmlPart(3)
        // Everything printed inside this body is captured as the page body for the layout, rather
        // than written directly.
        body1 = new GroovyPageTagBody(this, binding.webRequest, {
            printHtmlPart(4)
            out.print(Codec.encode(createLink(uri: '/')))
            printHtmlPart(5)
            body2 = createClosureForHtmlPart(6)
            // Four navigation links; each link's text comes from a fixed HTML part rendered as the
            // tag body.
            invokeTag('link','g',22,['class':("list"),'controller':("shout"),'action':("list")] as GroovyPageAttributes,body2)
            printHtmlPart(7)
            body2 = createClosureForHtmlPart(8)
            invokeTag('link','g',23,['class':("list"),'controller':("orderbook"),'action':("list")] as GroovyPageAttributes,body2)
            printHtmlPart(7)
            body2 = createClosureForHtmlPart(9)
            invokeTag('link','g',24,['class':("list"),'controller':("transactionLog"),'action':("quotes")] as GroovyPageAttributes,body2)
            printHtmlPart(7)
            body2 = createClosureForHtmlPart(10)
            invokeTag('link','g',25,['class':("list"),'controller':("transactionLog"),'action':("trades")] as GroovyPageAttributes,body2)
            printHtmlPart(11)
            body2 = new GroovyPageTagBody(this, binding.webRequest, {
                printHtmlPart(12)
                invokeTag('message','g',30,['code':("shout.product.label"),'default':("Product")] as GroovyPageAttributes,null)
                printHtmlPart(13)
                // Offers every Product by id and preselects the product stored in flash. The empty
                // noSelection entry gives a blank first option so the filter can be left unset.
                invokeTag('select','g',31,['name':("product"),'from':(Product.list()),'optionKey':("id"),'value':(flash?.product),'noSelection':(['':''])] as GroovyPageAttributes,null)
                printHtmlPart(14)
                invokeTag('message','g',32,['code':("transactionLog.type.label"),'default':("Type")] as GroovyPageAttributes,null)
                printHtmlPart(13)
                // Lists all TransactionType values and preselects the type stored in flash; the
                // blank first option again means no type filter.
                invokeTag('select','g',33,['name':("type"),'from':(TransactionType?.values()),'value':(flash?.type),'noSelection':(['':''])] as GroovyPageAttributes,null)
                printHtmlPart(15)
                body3 = createClosureForHtmlPart(16)
                // Links to the list action without filter parameters, so following it shows the
                // unfiltered list.
                invokeTag('link','g',40,['class':("delete"),'action':("list")] as GroovyPageAttributes,body3)
                printHtmlPart(17)
            })
            // The form uses GET, so the chosen product and type travel as query parameters to the
            // list action.
            invokeTag('form','g',40,['action':("list"),'method':("get")] as GroovyPageAttributes,body2)
            printHtmlPart(18)
            invokeTag('message','g',41,['code':("default.list.label"),'args':([entityName])] as GroovyPageAttributes,null)
            printHtmlPart(19)
            // Groovy truth skips the message box when flash.message is null or an empty string.
            if(true && (flash.message)) {
                printHtmlPart(20)
                out.print(Codec.encode(flash.message))
                printHtmlPart(21)
            }
            printHtmlPart(22)
            // Sortable headers link back to the list with sort and order parameters. The product
            // column at the next tag is a plain label, so it cannot be sorted.
            invokeTag('sortableColumn','g',43,['property':("id"),'title':(message(code: 'transactionLog.id.label', default: 'Id'))] as GroovyPageAttributes,null)
            printHtmlPart(23)
            invokeTag('message','g',45,['code':("transactionLog.product.label"),'default':("Product")] as GroovyPageAttributes,null)
            printHtmlPart(24)
            invokeTag('sortableColumn','g',48,['property':("type"),'title':(message(code: 'transactionLog.type.label', default: 'Type'))] as GroovyPageAttributes,null)
            printHtmlPart(25)
            invokeTag('sortableColumn','g',52,['property':("price"),'title':(message(code: 'transactionLog.price.label', default: 'Price'))] as GroovyPageAttributes,null)
            printHtmlPart(25)
            invokeTag('sortableColumn','g',54,['property':("quantity"),'title':(message(code: 'transactionLog.quantity.label', default: 'Quantity'))] as GroovyPageAttributes,null)
            printHtmlPart(25)
            invokeTag('sortableColumn','g',61,['property':("bid"),'title':(message(code: 'transactionLog.bid.label', default: 'Bid'))] as GroovyPageAttributes,null)
            printHtmlPart(25)
            invokeTag('sortableColumn','g',63,['property':("bidSize"),'title':(message(code: 'transactionLog.bidSize.label', default: 'BidSize'))] as GroovyPageAttributes,null)
            printHtmlPart(25)
            invokeTag('sortableColumn','g',65,['property':("ask"),'title':(message(code: 'transactionLog.ask.label', default: 'Ask'))] as GroovyPageAttributes,null)
            printHtmlPart(25)
            invokeTag('sortableColumn','g',67,['property':("askSize"),'title':(message(code: 'transactionLog.askSize.label', default: 'AskSize'))] as GroovyPageAttributes,null)
            printHtmlPart(25)
            invokeTag('sortableColumn','g',69,['property':("dateCreated"),'title':(message(code: 'transactionLog.dateCreated.label', default: 'Date Created'))] as GroovyPageAttributes,null)
            printHtmlPart(25)
            invokeTag('sortableColumn','g',72,['property':("transactionID"),'title':(message(code: 'transactionLog.transactionID.label', default: 'Transaction ID'))] as GroovyPageAttributes,null)
            printHtmlPart(26)
            // transactionLogInstanceList is not declared here and comes from the model; an empty
            // list prints only the header row.
            transactionLogInstanceList.eachWithIndex { transactionLogInstance, i ->
                printHtmlPart(27)
                // Row classes alternate from a zero-based index: i = 0 gives 'odd', i = 1 gives
                // 'even', i = 2 gives 'odd' again.
                out.print(Codec.encode( (i % 2 == 0) ? 'odd' : 'even' ))
                printHtmlPart(28)
                // Link to the show action for this entry's id, printed as raw attribute text into
                // the row markup.
                out.print(Codec.encode(createLink(action: 'show', id: transactionLogInstance.id)))
                printHtmlPart(29)
                body3 = new GroovyPageTagBody(this, binding.webRequest, {
                    out.print(Codec.encode(fieldValue(bean: transactionLogInstance, field: "id")))
                })
                // The id cell links to the show action, and its text is the entry's id formatted
                // by fieldValue.
                invokeTag('link','g',79,['action':("show"),'id':(transactionLogInstance.id)] as GroovyPageAttributes,body3)
                printHtmlPart(30)
                out.print(Codec.encode(fieldValue(bean: transactionLogInstance, field: "product")))
                printHtmlPart(30)
                out.print(Codec.encode(fieldValue(bean: transactionLogInstance, field: "type")))
                printHtmlPart(30)
                out.print(Codec.encode(fieldValue(bean: transactionLogInstance, field: "price")))
                printHtmlPart(30)
                out.print(Codec.encode(fieldValue(bean: transactionLogInstance, field: "quantity")))
                printHtmlPart(30)
                out.print(Codec.encode(fieldValue(bean: transactionLogInstance, field: "bid")))
                printHtmlPart(30)
                out.print(Codec.encode(fieldValue(bean: transactionLogInstance, field: "bidSize")))
                printHtmlPart(30)
                out.print(Codec.encode(fieldValue(bean: transactionLogInstance, field: "ask")))
                printHtmlPart(30)
                out.print(Codec.encode(fieldValue(bean: transactionLogInstance, field: "askSize")))
                printHtmlPart(30)
                // dateCreated is rendered by formatDate instead of fieldValue, so the date's
                // format is decided by that tag.
                invokeTag('formatDate','g',91,['date':(transactionLogInstance.dateCreated)] as GroovyPageAttributes,null)
                printHtmlPart(30)
                out.print(Codec.encode(fieldValue(bean: transactionLogInstance, field: "transactionID")))
                printHtmlPart(31)
            }
            printHtmlPart(32)
            // the list filter (product, type) is kept in flash, so paging passes it on
            invokeTag('paginate','g',99,['total':(transactionLogInstanceList.getTotalCount()),'params':(flash)] as GroovyPageAttributes,null)
            printHtmlPart(33)
        })
        // Hands the captured body to the layout after the paginate links, closing the table and
        // body section.
        invokeTag('captureBody','sitemesh',99,[:],body1)
        printHtmlPart(34)
    }
    /**
     * Installs the shared empty tag map on this instance.
     */
    @Override
    protected void init() {
        this.jspTags = JSP_TAGS
    }
}
