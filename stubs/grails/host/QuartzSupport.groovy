/*
 * Stand-in for the Grails Quartz plugin on Quartz 1.8: each *Job is scheduled under the simple
 * trigger its `static triggers` names, paused until the app reschedules it; `concurrent = false`
 * keeps runs from overlapping; execute() runs on a new, injected job inside a unit of work.
 */
package grails.host

import org.quartz.Job
import org.quartz.JobDetail
import org.quartz.JobExecutionContext
import org.quartz.Scheduler
import org.quartz.SimpleTrigger
import org.quartz.StatefulJob
import org.quartz.impl.StdSchedulerFactory

class QuartzSupport {
	final GrailsHost host
	final Scheduler scheduler

	QuartzSupport(GrailsHost host) {
		this.host = host
		def properties = new Properties()
		properties.putAll([
				'org.quartz.scheduler.instanceName': 'grailsHost' + System.identityHashCode(host),
				'org.quartz.scheduler.skipUpdateCheck': 'true',
				'org.quartz.threadPool.class': 'org.quartz.simpl.SimpleThreadPool',
				'org.quartz.threadPool.threadCount': '2',
				'org.quartz.jobStore.class': 'org.quartz.simpl.RAMJobStore'])
		scheduler = new StdSchedulerFactory(properties).scheduler
		scheduler.context.put('host', host)
	}

	void start(List<Class> jobs) {
		jobs.each { Class c ->
			Map spec = [:]
			def triggers = (Closure) c.triggers.clone()
			triggers.delegate = new Object() {
				def simple(Map m) { spec = m }
			}
			triggers.resolveStrategy = Closure.DELEGATE_FIRST
			triggers()
			boolean concurrent = c.hasProperty('concurrent') ? c.concurrent : true
			def detail = new JobDetail(c.name, 'GRAILS_JOBS', concurrent ? JobAdapter : StatefulJobAdapter)
			detail.jobDataMap.put('jobClass', c)
			def trigger = new SimpleTrigger(spec.name, spec.group, SimpleTrigger.REPEAT_INDEFINITELY, (spec.repeatInterval ?: 60000L) as long)
			scheduler.scheduleJob(detail, trigger)
			scheduler.pauseTrigger(spec.name, spec.group)
		}
		scheduler.start()
	}

	void stop() {
		scheduler.shutdown(true)
	}

	static class JobAdapter implements Job {
		void execute(JobExecutionContext context) {
			GrailsHost host = context.scheduler.context.get('host')
			Class jobClass = context.jobDetail.jobDataMap.get('jobClass')
			host.withUnitOfWork { host.inject(jobClass.newInstance()).execute() }
		}
	}

	static class StatefulJobAdapter extends JobAdapter implements StatefulJob {}
}
