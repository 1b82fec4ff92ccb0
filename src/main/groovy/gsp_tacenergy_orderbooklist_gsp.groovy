/*
 * Renders an order book listing page as HTML for a layout called main, writing fixed markup
 * fragments by index between tag calls and encoded model values. Head content (meta tags, an
 * entityName page variable and a title) and body content are each built as a tag-body closure and
 * passed to the sitemesh capture tags, head first and then body. The body emits navigation links,
 * optional flash message and error boxes, a table whose rows come from productInstanceList and a
 * GET filter form back to the list action. The body1, body2 and body3 variables are reused for
 * each new nested body.
 */
import edu.kit.iism.cdamarket.Product
import org.codehaus.groovy.grails.web.pages.GroovyPage
import org.codehaus.groovy.grails.web.taglib.GroovyPageAttributes
import org.codehaus.groovy.grails.web.taglib.GroovyPageTagBody

class gsp_tacenergy_orderbooklist_gsp extends GroovyPage {
    /**
     * Empty shared map that init installs as this page's tag table.
     */
    public static final Map JSP_TAGS = new HashMap()
    public static final String CONTENT_TYPE = 'text/html;charset=UTF-8'
    public static final long LAST_MODIFIED = 1272919455000L
    public static final String DEFAULT_CODEC = null

    String getGroovyPageFileName() { '/WEB-INF/grails-app/views/orderbook/list.gsp' }

    /**
     * Reads the request-scoped objects from the binding and then writes the page top to bottom, so
     * the order of statements below is the order of the output.
     */
    public Object run() {
        def params = binding.params
        def request = binding.request
        def flash = binding.flash
        def response = binding.response
        def out = binding.out
        registerSitemeshPreprocessMode(request)
        printHtmlPart(0)
        printHtmlPart(1)
        // The closure runs only when captureHead invokes it, so its output goes to the head
        // capture and not straight to the response.
        body1 = new GroovyPageTagBody(this, binding.webRequest, {
            printHtmlPart(2)
            invokeTag('captureMeta', 'sitemesh', 6, ['gsp_sm_xmlClosingForEmptyTag': '/', 'http-equiv': 'Content-Type', 'content': 'text/html; charset=UTF-8'] as GroovyPageAttributes, null)
            printHtmlPart(2)
            invokeTag('captureMeta', 'sitemesh', 8, ['gsp_sm_xmlClosingForEmptyTag': '/', 'name': 'layout', 'content': 'main'] as GroovyPageAttributes, null)
            printHtmlPart(2)
            invokeTag('set', 'g', 11, ['var': 'entityName', 'value': message('code': 'orderbook.label', 'default': 'Orderbook')] as GroovyPageAttributes, null)
            printHtmlPart(2)
            body2 = createClosureForHtmlPart(3)
            invokeTag('captureTitle', 'sitemesh', 13, [:], body2)
            printHtmlPart(4)
        })
        invokeTag('captureHead', 'sitemesh', 13, [:], body1)
        printHtmlPart(4)
        body1 = new GroovyPageTagBody(this, binding.webRequest, {
            printHtmlPart(5)
            out.print(Codec.encode(createLink('uri': '/')))
            printHtmlPart(6)
            body2 = createClosureForHtmlPart(7)
            invokeTag('link', 'g', 20, ['class': 'list', 'controller': 'shout', 'action': 'list'] as GroovyPageAttributes, body2)
            printHtmlPart(8)
            body2 = createClosureForHtmlPart(9)
            invokeTag('link', 'g', 22, ['class': 'list', 'controller': 'transactionLog', 'action': 'quotes'] as GroovyPageAttributes, body2)
            printHtmlPart(8)
            body2 = createClosureForHtmlPart(10)
            invokeTag('link', 'g', 24, ['class': 'list', 'controller': 'transactionLog', 'action': 'trades'] as GroovyPageAttributes, body2)
            printHtmlPart(11)
            // Each flash box is written only when its value is Groovy-true, so a null or empty
            // string skips both its markup and the encoded text.
            if (true && flash.message) {
                printHtmlPart(12)
                out.print(Codec.encode(flash.message))
                printHtmlPart(13)
            }
            printHtmlPart(14)
            if (true && flash.error) {
                printHtmlPart(15)
                out.print(Codec.encode(flash.error))
                printHtmlPart(13)
            }
            printHtmlPart(16)
            out.print(Codec.encode(message('code': 'orderbook.id.label', 'default': 'Id')))
            printHtmlPart(17)
            out.print(Codec.encode(message('code': 'orderbook.id.product', 'default': 'Product')))
            printHtmlPart(17)
            out.print(Codec.encode(message('code': 'orderbook.dateExecuted.label', 'default': 'Last change')))
            printHtmlPart(17)
            out.print(Codec.encode(message('code': 'orderbook.transactionID.label', 'default': 'Transaction ID')))
            printHtmlPart(18)
            // j is the zero-based product position; a product with a null or empty orderbooks
            // collection still gets the fragments written before and after this block but no rows.
            productInstanceList.eachWithIndex { productInstance, j ->
                printHtmlPart(19)
                if (true && productInstance.orderbooks) {
                    printHtmlPart(20)
                    // The row layout depends on the history model value, while the link targets
                    // below depend on flash.history instead.
                    if (true && history) {
                        printHtmlPart(21)
                        // The extra fragment goes before every product group except the first, for
                        // example it is written for j = 1 and j = 2 but not for j = 0.
                        if (true && j > 0) {
                            printHtmlPart(22)
                        }
                        printHtmlPart(21)
                        productInstance.orderbooks.eachWithIndex { orderbookInstance, i ->
                            printHtmlPart(23)
                            // Zero-based row parity: i = 0 gives 'odd', i = 1 gives 'even', so
                            // each product's first row is always styled 'odd'.
                            out.print(Codec.encode(i % 2 == 0 ? 'odd' : 'even'))
                            printHtmlPart(24)
                            // When flash.history is truthy the link goes to show with the order
                            // book's own id; otherwise it goes to latest with the id of the order
                            // book's product.
                            out.print(Codec.encode(createLink('action': flash.history ? 'show' : 'latest', 'id': flash.history ? orderbookInstance.id : orderbookInstance.product.id)))
                            printHtmlPart(25)
                            out.print(Codec.encode(fieldValue('bean': orderbookInstance, 'field': 'id')))
                            printHtmlPart(26)
                            out.print(Codec.encode(productInstance))
                            printHtmlPart(26)
                            invokeTag('formatDate', 'g', 58, ['date': orderbookInstance.dateExecuted] as GroovyPageAttributes, null)
                            printHtmlPart(26)
                            out.print(Codec.encode(fieldValue('bean': orderbookInstance, 'field': 'transactionID')))
                            printHtmlPart(27)
                        }
                        printHtmlPart(20)
                    } else {
                        // Only this branch calls first(), and it is reached only when the outer
                        // check has already found orderbooks non-empty.
                        printHtmlPart(21)
                        // without history only the first orderbook of the product is shown
                        invokeTag('set', 'g', 64, ['var': 'orderbookInstance', 'value': productInstance.orderbooks.first()] as GroovyPageAttributes, null)
                        printHtmlPart(28)
                        // orderbookInstance here refers to the page variable that the set tag
                        // above just assigned.
                        out.print(Codec.encode(createLink('action': flash.history ? 'show' : 'latest', 'id': flash.history ? orderbookInstance.id : orderbookInstance.product.id)))
                        printHtmlPart(29)
                        out.print(Codec.encode(fieldValue('bean': orderbookInstance, 'field': 'id')))
                        printHtmlPart(30)
                        out.print(Codec.encode(productInstance))
                        printHtmlPart(30)
                        invokeTag('formatDate', 'g', 68, ['date': orderbookInstance.dateExecuted] as GroovyPageAttributes, null)
                        printHtmlPart(30)
                        out.print(Codec.encode(fieldValue('bean': orderbookInstance, 'field': 'transactionID')))
                        printHtmlPart(31)
                    }
                    printHtmlPart(32)
                }
                printHtmlPart(33)
            }
            printHtmlPart(34)
            // Fields for filtering the list, submitted by GET to the list action so the choices
            // travel in the query string.
            body2 = new GroovyPageTagBody(this, binding.webRequest, {
                printHtmlPart(35)
                invokeTag('message', 'g', 74, ['code': 'shout.product.label', 'default': 'Product'] as GroovyPageAttributes, null)
                printHtmlPart(36)
                // Offers every Product from Product.list(), keyed by id, with a blank first
                // option; the previous choice is preselected from flash.product.
                invokeTag('select', 'g', 76, ['name': 'product', 'from': Product.list(), 'optionKey': 'id', 'value': flash?.product, 'noSelection': ['': '']] as GroovyPageAttributes, null)
                printHtmlPart(37)
                invokeTag('message', 'g', 78, ['code': 'orderbook.history.label', 'default': 'Show History:'] as GroovyPageAttributes, null)
                printHtmlPart(36)
                invokeTag('checkBox', 'g', 78, ['name': 'history', 'value': flash.history] as GroovyPageAttributes, null)
                printHtmlPart(38)
                body3 = createClosureForHtmlPart(39)
                // Links to the list action with no parameters, which reloads the page without the
                // filter values in the query string.
                invokeTag('link', 'g', 91, ['class': 'delete', 'action': 'list'] as GroovyPageAttributes, body3)
                printHtmlPart(40)
            })
            invokeTag('form', 'g', 93, ['action': 'list', 'method': 'get'] as GroovyPageAttributes, body2)
            printHtmlPart(41)
        })
        // Runs body1 inside the body capture; the head capture has already run, so layout
        // decoration sees the head first.
        invokeTag('captureBody', 'sitemesh', 93, [:], body1)
        printHtmlPart(42)
    }

    @Override
    protected void init() {
        this.jspTags = JSP_TAGS
    }
}
