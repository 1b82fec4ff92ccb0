/*
 * Renders the edit form for a single cash position record inside the "main" Sitemesh layout. run
 * first captures the head: two meta tags, an entityName variable resolved from the message bundle,
 * and a localized title. It then captures the body: links to the list and create actions, an
 * optional flash message, any validation errors, and a POST form with one input per property. The
 * head closure sets entityName and the later body closures read it, so the head must be captured
 * before the body.
 */
import org.codehaus.groovy.grails.web.pages.GroovyPage
import org.codehaus.groovy.grails.web.taglib.GroovyPageAttributes
import org.codehaus.groovy.grails.web.taglib.GroovyPageTagBody

class gsp_tacenergy_cashPositionedit_gsp extends GroovyPage {
public String getGroovyPageFileName() { "/WEB-INF/grails-app/views/cashPosition/edit.gsp" }
public Object run() {
def params = binding.params
def request = binding.request
def flash = binding.flash
def response = binding.response
def out = binding.out
registerSitemeshPreprocessMode(request)
printHtmlPart(0)
printHtmlPart(1)
// body1 holds the head content and is later reassigned to the body content; body2 is reused in the
// same way for each nested tag body, which the receiving tag runs.
body1 = new GroovyPageTagBody(this, binding.webRequest, {
printHtmlPart(2)
invokeTag('captureMeta','sitemesh',7,['gsp_sm_xmlClosingForEmptyTag':("/"),'http-equiv':("Content-Type"),'content':("text/html; charset=UTF-8")] as GroovyPageAttributes,null)
printHtmlPart(2)
invokeTag('captureMeta','sitemesh',11,['gsp_sm_xmlClosingForEmptyTag':("/"),'name':("layout"),'content':("main")] as GroovyPageAttributes,null)
printHtmlPart(2)
// Falls back to 'CashPosition' when the message code is missing, so the title and links always get
// a name.
invokeTag('set','g',12,['var':("entityName"),'value':(message(code: 'cashPosition.label', default: 'CashPosition'))] as GroovyPageAttributes,null)
printHtmlPart(2)
body2 = new GroovyPageTagBody(this, binding.webRequest, {
invokeTag('message','g',16,['code':("default.edit.label"),'args':([entityName])] as GroovyPageAttributes,null)
})
invokeTag('captureTitle','sitemesh',16,[:],body2)
printHtmlPart(3)
})
invokeTag('captureHead','sitemesh',16,[:],body1)
printHtmlPart(3)
body1 = new GroovyPageTagBody(this, binding.webRequest, {
printHtmlPart(4)
out.print(Codec.encode(createLink(uri: '/')))
printHtmlPart(5)
body2 = new GroovyPageTagBody(this, binding.webRequest, {
invokeTag('message','g',23,['code':("default.list.label"),'args':([entityName])] as GroovyPageAttributes,null)
})
invokeTag('link','g',23,['class':("list"),'action':("list")] as GroovyPageAttributes,body2)
printHtmlPart(6)
body2 = new GroovyPageTagBody(this, binding.webRequest, {
invokeTag('message','g',25,['code':("default.new.label"),'args':([entityName])] as GroovyPageAttributes,null)
})
invokeTag('link','g',25,['class':("create"),'action':("create")] as GroovyPageAttributes,body2)
printHtmlPart(7)
invokeTag('message','g',26,['code':("default.edit.label"),'args':([entityName])] as GroovyPageAttributes,null)
printHtmlPart(8)
// The block is skipped when flash.message is null or empty; the leading true has no effect on the
// result.
if(true && (flash.message)) {
printHtmlPart(9)
out.print(Codec.encode(flash.message))
printHtmlPart(10)
}
printHtmlPart(11)
body2 = new GroovyPageTagBody(this, binding.webRequest, {
printHtmlPart(12)
invokeTag('renderErrors','g',31,['bean':(cashPositionInstance),'as':("list")] as GroovyPageAttributes,null)
printHtmlPart(13)
})
// hasErrors runs body2, and therefore the renderErrors list, only when cashPositionInstance has
// validation errors.
invokeTag('hasErrors','g',31,['bean':(cashPositionInstance)] as GroovyPageAttributes,body2)
printHtmlPart(11)
body2 = new GroovyPageTagBody(this, binding.webRequest, {
printHtmlPart(14)
// id and version are posted back with the form, and version is the field GORM uses for optimistic
// locking; the ?. operator turns a null instance into empty values instead of an exception.
invokeTag('hiddenField','g',32,['name':("id"),'value':(cashPositionInstance?.id)] as GroovyPageAttributes,null)
printHtmlPart(14)
invokeTag('hiddenField','g',34,['name':("version"),'value':(cashPositionInstance?.version)] as GroovyPageAttributes,null)
printHtmlPart(15)
invokeTag('message','g',41,['code':("cashPosition.person.label"),'default':("Person")] as GroovyPageAttributes,null)
printHtmlPart(16)
// Yields the text 'errors' when the person field failed validation, otherwise nothing, and prints
// it into the surrounding markup; the same pattern repeats for every field below.
out.print(Codec.encode(hasErrors(bean: cashPositionInstance, field: 'person', 'errors')))
printHtmlPart(17)
// Every Person is queried on each render. The name person.id binds the selection to the
// association by key, and the current person is preselected.
invokeTag('select','g',48,['name':("person.id"),'from':(edu.kit.iism.cdamarket.Person.list()),'optionKey':("id"),'value':(cashPositionInstance?.person?.id)] as GroovyPageAttributes,null)
printHtmlPart(18)
invokeTag('message','g',54,['code':("cashPosition.change.label"),'default':("Change")] as GroovyPageAttributes,null)
printHtmlPart(16)
out.print(Codec.encode(hasErrors(bean: cashPositionInstance, field: 'change', 'errors')))
printHtmlPart(17)
// fieldValue shows the rejected input after a failed update, unlike the raw property reads used
// for description, dateCreated and latest.
invokeTag('textField','g',56,['name':("change"),'value':(fieldValue(bean: cashPositionInstance, field: 'change'))] as GroovyPageAttributes,null)
printHtmlPart(19)
invokeTag('message','g',62,['code':("cashPosition.balance.label"),'default':("Balance")] as GroovyPageAttributes,null)
printHtmlPart(16)
out.print(Codec.encode(hasErrors(bean: cashPositionInstance, field: 'balance', 'errors')))
printHtmlPart(17)
invokeTag('textField','g',65,['name':("balance"),'value':(fieldValue(bean: cashPositionInstance, field: 'balance'))] as GroovyPageAttributes,null)
printHtmlPart(20)
invokeTag('message','g',72,['code':("cashPosition.description.label"),'default':("Description")] as GroovyPageAttributes,null)
printHtmlPart(16)
out.print(Codec.encode(hasErrors(bean: cashPositionInstance, field: 'description', 'errors')))
printHtmlPart(17)
invokeTag('textField','g',74,['name':("description"),'value':(cashPositionInstance?.description)] as GroovyPageAttributes,null)
printHtmlPart(21)
invokeTag('message','g',80,['code':("cashPosition.dateCreated.label"),'default':("Date Created")] as GroovyPageAttributes,null)
printHtmlPart(16)
out.print(Codec.encode(hasErrors(bean: cashPositionInstance, field: 'dateCreated', 'errors')))
printHtmlPart(17)
// With day precision only day, month and year selectors are shown.
invokeTag('datePicker','g',84,['name':("dateCreated"),'precision':("day"),'value':(cashPositionInstance?.dateCreated)] as GroovyPageAttributes,null)
printHtmlPart(22)
invokeTag('message','g',90,['code':("cashPosition.transactionID.label"),'default':("Transaction ID")] as GroovyPageAttributes,null)
printHtmlPart(16)
out.print(Codec.encode(hasErrors(bean: cashPositionInstance, field: 'transactionID', 'errors')))
printHtmlPart(17)
invokeTag('textField','g',93,['name':("transactionID"),'value':(fieldValue(bean: cashPositionInstance, field: 'transactionID'))] as GroovyPageAttributes,null)
printHtmlPart(23)
invokeTag('message','g',99,['code':("cashPosition.latest.label"),'default':("Latest")] as GroovyPageAttributes,null)
printHtmlPart(16)
out.print(Codec.encode(hasErrors(bean: cashPositionInstance, field: 'latest', 'errors')))
printHtmlPart(17)
invokeTag('checkBox','g',101,['name':("latest"),'value':(cashPositionInstance?.latest)] as GroovyPageAttributes,null)
printHtmlPart(24)
invokeTag('actionSubmit','g',108,['class':("save"),'action':("update"),'value':(message(code: 'default.button.update.label', default: 'Update'))] as GroovyPageAttributes,null)
printHtmlPart(25)
// The delete button submits only when the confirm dialog returns true; the confirmation text is
// interpolated into the JavaScript string.
invokeTag('actionSubmit','g',111,['class':("delete"),'action':("delete"),'value':(message(code: 'default.button.delete.label', default: 'Delete')),'onclick':("return confirm('${message(code: 'default.button.delete.confirm.message', default: 'Are you sure?')}');")] as GroovyPageAttributes,null)
printHtmlPart(26)
})
// The form has no action of its own, so the clicked actionSubmit button decides whether update or
// delete handles the post.
invokeTag('form','g',113,['method':("post")] as GroovyPageAttributes,body2)
printHtmlPart(27)
})
invokeTag('captureBody','sitemesh',114,[:],body1)
printHtmlPart(28)
}
/**
 * JSP_TAGS is an empty static map that init assigns to every page instance.
 */
public static final Map JSP_TAGS = new HashMap()
protected void init() {
	this.jspTags = JSP_TAGS
}
public static final String CONTENT_TYPE = 'text/html;charset=UTF-8'
public static final long LAST_MODIFIED = 1272919455000L
public static final String DEFAULT_CODEC = null
}
