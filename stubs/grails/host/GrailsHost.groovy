/*
 * Stand-in for the Grails host: finds the app's artefacts by naming convention (domain classes,
 * *Service, *Controller, *Job, *TagLib) under a package, starts GORM for Hibernate on the given
 * data source, makes one instance of each service and injects beans by property name (into domain
 * instances too), gives artefacts a `log`, gives services the JMS plugin's send methods and
 * listeners, schedules jobs on Quartz and serves controllers over HTTP. Every unit of work runs
 * inside a GORM session and transaction; a call into a public method of a service that declares
 * `transactional = true` runs in a nested transaction that rolls back on an exception.
 */
package grails.host

import grails.converters.XML
import org.codehaus.groovy.runtime.DefaultGroovyMethods
import org.hibernate.engine.spi.CascadeStyles
import org.grails.datastore.gorm.GormEntity
import org.grails.datastore.mapping.engine.event.AbstractPersistenceEventListener
import org.grails.datastore.mapping.engine.event.AbstractPersistenceEvent
import org.grails.datastore.mapping.engine.event.PreInsertEvent
import org.grails.datastore.mapping.engine.event.PostLoadEvent
import org.grails.orm.hibernate.HibernateDatastore
import org.slf4j.LoggerFactory
import org.springframework.context.ApplicationEvent
import org.springframework.core.io.support.PathMatchingResourcePatternResolver
import org.springframework.core.type.classreading.SimpleMetadataReaderFactory
import org.springframework.transaction.TransactionDefinition
import org.springframework.transaction.support.DefaultTransactionDefinition
import org.springframework.transaction.support.TransactionSynchronizationManager
import org.springframework.transaction.support.TransactionTemplate

import java.lang.reflect.Modifier

class GrailsHost {
	final Map settings
	final Map beans = [:]
	final List<Class> domainClasses = []
	final Map<String, Class> controllers = [:]
	final List<Class> jobs = []
	final List<Class> tagLibs = []
	final List<Class> pages = []
	private static final ThreadLocal<Boolean> IN_SERVICE_TRANSACTION = new ThreadLocal<>()
	HibernateDatastore datastore
	JmsSupport jms
	QuartzSupport quartz
	WebServer web

	/**
	 * settings: packageName, dataSource (GORM data source map), beans (extra beans by name),
	 * brokerUrl (JMS, optional), port (HTTP, optional)
	 */
	GrailsHost(Map settings) {
		this.settings = settings
	}

	GrailsHost start() {
		ExpandoMetaClass.enableGlobally()
		Object.metaClass.asType = { Class c -> c == XML ? new XML(delegate) : DefaultGroovyMethods.asType(delegate, c) }
		// The Groovy of Grails 1.x read private fields such as BigDecimal.scale; Java 17 modules refuse that.
		BigDecimal.metaClass.getScale = { -> delegate.scale() }
		findArtefacts()
		datastore = new HibernateDatastore([dataSource: settings.dataSource, 'hibernate.hbm2ddl.auto': 'create-drop', 'hibernate.flush.mode': 'AUTO'], domainClasses as Class[])
		datastore.applicationEventPublisher.@applicationListeners.add(0, new DomainInjector(datastore))
		beans.sessionFactory = datastore.sessionFactory
		datastore.transactionManager.nestedTransactionAllowed = true
		// Grails 1.x cascaded no save over a many-to-one without belongsTo; GORM 7 cascades save-update.
		domainClasses.each { Class c ->
			def model = datastore.sessionFactory.metamodel.entityPersister(c.name).entityMetamodel
			model.properties.eachWithIndex { property, i ->
				if (property.type.entityType) {
					model.cascadeStyles[i] = CascadeStyles.NONE
				}
			}
		}
		beans.putAll(settings.beans ?: [:])
		jms = new JmsSupport(this)
		quartz = new QuartzSupport(this)
		beans.quartzScheduler = quartz.scheduler
		serviceClasses.each { Class c -> beans[propertyName(c)] = c.newInstance() }
		(serviceClasses + controllers.values() + jobs + tagLibs).each { Class c -> addLog(c) }
		serviceClasses.each { Class c -> jms.enhance(c) }
		serviceClasses.findAll { beans[propertyName(it)].hasProperty('transactional') && beans[propertyName(it)].transactional }.each { makeTransactional(it) }
		serviceClasses.each { Class c -> inject(beans[propertyName(c)]) }
		if (settings.brokerUrl) {
			jms.start(serviceClasses.collect { beans[propertyName(it)] })
		}
		quartz.start(jobs)
		if (settings.port != null) {
			web = new WebServer(this).start(settings.port as int)
		}
		this
	}

	void stop() {
		web?.stop()
		quartz?.stop()
		jms?.stop()
		datastore?.close()
	}

	List<Class> serviceClasses = []

	private void findArtefacts() {
		def resolver = new PathMatchingResourcePatternResolver()
		def readers = new SimpleMetadataReaderFactory()
		def loader = Thread.currentThread().contextClassLoader
		def pattern = 'classpath*:' + settings.packageName.replace('.', '/') + '/**/*.class'
		(resolver.getResources(pattern) + resolver.getResources('classpath*:gsp_*.class')).each { resource ->
			def name = readers.getMetadataReader(resource).classMetadata.className
			if (name.contains('$') || name.contains('_closure')) {
				return
			}
			Class c = Class.forName(name, false, loader)
			if (GormEntity.isAssignableFrom(c)) {
				domainClasses << c
			} else if (name.endsWith('Service')) {
				serviceClasses << c
			} else if (name.endsWith('Controller')) {
				controllers[propertyName(c) - 'Controller'] = c
			} else if (name.endsWith('Job')) {
				jobs << c
			} else if (name.endsWith('TagLib')) {
				tagLibs << c
			} else if (c.simpleName.startsWith('gsp_')) {
				pages << c
			}
		}
	}

	static String propertyName(Class c) {
		c.simpleName[0].toLowerCase() + c.simpleName.substring(1)
	}

	private static void addLog(Class c) {
		def logger = LoggerFactory.getLogger(c)
		c.metaClass.getLog = { -> logger }
	}

	/** Sets each property of the object that names a bean to that bean. */
	def inject(object) {
		object.metaClass.properties.each { property ->
			if (beans.containsKey(property.name) && !beans[property.name].is(object)) {
				object[property.name] = beans[property.name]
			}
		}
		object
	}

	/** Runs the closure inside a GORM session and transaction, as Grails did for each unit of work. */
	def withUnitOfWork(Closure work) {
		new TransactionTemplate(datastore.transactionManager).execute { status -> work() }
	}

	private void makeTransactional(Class c) {
		def host = this
		def names = c.declaredMethods.findAll { Modifier.isPublic(it.modifiers) && !it.synthetic && !(it.name ==~ /(get|set|is)[A-Z].*/) }*.name as Set
		c.metaClass.invokeMethod = { String name, args ->
			def service = delegate
			def method = service.metaClass.getMetaMethod(name, args)
			if (!method) {
				return service.metaClass.invokeMissingMethod(service, name, args)
			}
			name in names ? host.withServiceTransaction { method.invoke(service, args) } : method.invoke(service, args)
		}
	}

	/**
	 * Runs the outermost transactional service call on a savepoint of the unit of work: an exception
	 * rolls its changes back and clears the session, as Grails' service transaction did.
	 */
	def withServiceTransaction(Closure work) {
		if (IN_SERVICE_TRANSACTION.get()) {
			return work()
		}
		def outer = TransactionSynchronizationManager.actualTransactionActive
		if (outer) {
			datastore.sessionFactory.currentSession.flush()
		}
		def manager = datastore.transactionManager
		def status = manager.getTransaction(new DefaultTransactionDefinition(TransactionDefinition.PROPAGATION_NESTED))
		IN_SERVICE_TRANSACTION.set(true)
		def result
		try {
			result = work()
		} catch (Throwable e) {
			manager.rollback(status)
			if (outer) {
				datastore.sessionFactory.currentSession.clear()
			}
			throw e
		} finally {
			IN_SERVICE_TRANSACTION.remove()
		}
		manager.commit(status)
		result
	}

	private class DomainInjector extends AbstractPersistenceEventListener {
		DomainInjector(datastore) {
			super(datastore)
		}

		protected void onPersistenceEvent(AbstractPersistenceEvent event) {
			if (event.entityObject != null) {
				inject(event.entityObject)
			}
		}

		boolean supportsEventType(Class<? extends ApplicationEvent> eventType) {
			eventType in [PreInsertEvent, PostLoadEvent]
		}
	}
}
