/*
 * Runs the life cycle of a market competition, moving it from Initialized to Running to Finished
 * and back through reset or delete. initCompetition saves the competition, then sets up products,
 * participant Person records, forecasts and JMS destinations. start enables those participants,
 * announces the start, opens the first products, marks the competition Running and reschedules the
 * Quartz trigger that advances products. stop reverses this by announcing, pausing that same
 * trigger, disabling participants and removing the JMS destinations. reset and delete both run
 * stop and then bulk-delete the competition's dependent records; reset initializes again, while
 * delete removes the competition itself.
 */
package edu.kit.iism.cdamarket

/**
 * This class acts as the control component of this broker. 
 * It is responsible for handling core competition functions
 * such as: initializing, starting, stopping, deleting, etc.
 */
class CompetitionControlService {

    /**
     * Grails reads this flag and runs the service's public methods inside a transaction.
     */
    boolean transactional = true
    private static final Random rand = new Random(new GregorianCalendar().getTimeInMillis())

    /**
     * The untyped properties here are injected by Grails through their property names.
     */
    def idGeneratorService
    def productManagementService
    def topicManagementService
    def queueManagementService
    def forecastGenerationService
    def jmsBrokerManagementService
    def quartzScheduler

    /**
     *  The participants' password, also their API key: the setting cdamarket.participantPassword
     */
    private static final String participantPassword = System.getProperty('cdamarket.participantPassword', 'secret')

    /**
     *  A mapping of participant id to user credentials
     */
    private static final def jmsparticipants = [
        1:[user:'tacenergy1', password:participantPassword],
        2:[user:'tacenergy2', password:participantPassword],
        3:[user:'tacenergy3', password:participantPassword],
        4:[user:'tacenergy4', password:participantPassword],
        5:[user:'tacenergy5', password:participantPassword],
        6:[user:'tacenergy6', password:participantPassword],
        7:[user:'tacenergy7', password:participantPassword],
        8:[user:'tacenergy8', password:participantPassword],
        9:[user:'tacenergy9', password:participantPassword],
        10:[user:'tacenergy10', password:participantPassword],
        11:[user:'tacenergy11', password:participantPassword],
        12:[user:'tacenergy12', password:participantPassword],
        13:[user:'tacenergy13', password:participantPassword],
        14:[user:'tacenergy14', password:participantPassword],
        15:[user:'tacenergy15', password:participantPassword],
        16:[user:'tacenergy16', password:participantPassword],
        17:[user:'tacenergy17', password:participantPassword],
        18:[user:'tacenergy18', password:participantPassword],
        19:[user:'tacenergy19', password:participantPassword],
        20:[user:'tacenergy20', password:participantPassword]
    ]

    /**
     * Initializes the given competition by setting up participants
     * as well as products and creating the JMS Topics and Queues.
     */
    Competition initCompetition(Competition competition) {
        // Each public and private method starts with this null check, so a missing competition
        // always fails with CompetitionNotFoundException before anything else happens.
        if(!competition) {
            throw new CompetitionNotFoundException("Cannot init competition ${competition}")
        }
        // Marks this competition as the current one; stop clears the flag again.
        competition.current = true
        competition.competitionStatus = CompetitionStatus.Initialized
        // Flushes immediately so the Initialized state is written before the product, participant
        // and forecast setup below runs.
        competition.save(flush:true)
        productManagementService.initProducts(competition)
        createParticipants(competition)
        forecastGenerationService.initForecasts(competition)

        // Takes no competition argument, so the JMS topics and queues it creates are not tied to
        // this competition.
        jmsBrokerManagementService.initTopicsAndQueues()

        return competition
    }

    /**
     * Starts the given competition by enabling participants,
     * announcing competition start to all topic subscribers
     * and starting the CronJob for advancing products.
     */
    void start(Competition competition) {
        if(!competition) {
            throw new CompetitionNotFoundException("Cannot start competition ${competition}")
        }
        try {
            log.debug("Starting competition...")
            // Runs first so that a participant who is not ready aborts the start before any
            // announcement is sent or any product is opened.
            enableParticipants(competition, true)
            log.debug("Participants enabled...")

            /*
             *  Let's announce the start of the competition to each and every
             *  connected client :)
             */
            topicManagementService.sendCompetitionNotification(competition, ActionType.Started)

            // Wait before opening the initial products
            Thread.sleep(2000)
            // Products are opened only after a fixed two-second pause following the start
            // notification.
            log.debug("Comepetition start announced...")

            /*
             * Now open initial products
             */
            productManagementService.openInitialProducts(competition)
            log.debug("Initial products opened")

            // The status changes to Running only after the initial products are open.
            competition.enabled = true
            competition.competitionStatus = CompetitionStatus.Running
            competition.save()

            log.debug("Competition status updated...")

            // The trigger is rescheduled only after the competition is saved as Running, so the
            // first product shift cannot come before that state change.
            reScheduleProductAdvanceJob(competition)

            log.debug("CronJob for product shifting scheduled...")
        } catch(Exception e) {
            // Any failure is logged and wrapped, so callers only see
            // CompetitionManagementException, with the original exception as its cause.
            log.warn("An Exception occurred while starting competition ${competition}: ${e.message}")
            throw new CompetitionManagementException("An Exception occurred while starting competition ${competition}", e)
        }
    }

    /**
     * Stops the given competition by announcing the stop to all clients,
     * pausing the quartz scheduler, disabling all participants and
     * purging JMS queues and topics.
     */
    void stop(Competition competition) {
        if(!competition) {
            throw new CompetitionNotFoundException("Cannot stop competition ${competition}")
        }

        try {
            //Announce competition end to all clients
            topicManagementService.sendCompetitionNotification(competition, ActionType.Stopped)
            log.debug("Competition stop announced...")

            //Stop quartzScheduler
            quartzScheduler.pauseTrigger('mySimpleTrigger', 'mySimpleTriggerGroup')
            log.debug("Quartz scheduler stopped...")

            enableParticipants(competition, false)
            log.debug("Participants disabled...")

            competition.enabled = false
            // Clearing current together with setting Finished takes the competition out of the
            // current slot; initCompetition sets both back.
            competition.current = false
            competition.competitionStatus = CompetitionStatus.Finished
            competition.save()

            log.debug("Competition status updated...")

            // Runs last, after the stop notification has been sent on these destinations and the
            // participants are disabled.
            jmsBrokerManagementService.deleteTopicsAndQueues()
            log.debug("JMS Topics and Queues purged...")
        } catch(Exception e) {
            log.warn("An Exception occurred while stopping competition ${competition}: ${e.message}")
            throw new CompetitionManagementException("An Exception occurred while stopping competition ${competition}", e)
        }
    }

    /**
     * Resets the given competition to an initialized state
     * by stopping the competition and then re-initializing it.
     */
    void reset(Competition competition) {

        if(!competition) {
            throw new CompetitionNotFoundException("Cannot reset competition ${competition}")
        }
        try { 
            //announce competition reset to interested clients
            topicManagementService.sendCompetitionNotification(competition, ActionType.Reset)
            stop(competition)
            // Deletion has to come between stop and initCompetition; otherwise the new products,
            // participants and forecasts would sit next to the old ones.
            deleteCompetionDomainClasses(competition)
            // Sets current back to true and the status to Initialized, then builds participants
            // and products again.
            initCompetition(competition)
        } catch(Exception e) {
            log.warn("An Exception occurred while resetting competition ${competition}: ${e.message}")
            throw new CompetitionManagementException("An Exception occurred while resetting competition ${competition}", e)
        }

    }

    /**
     * Delete the given competition by stopping the comptiion and deleting
     * all related competition domain classes
     */
    void delete(Competition competition) {
        if(!competition) {
            throw new CompetitionNotFoundException("Cannot delete competition ${competition}")
        }
        try {
            // Exceptions from stop are already wrapped, so here they get wrapped a second time.
            stop(competition)

            deleteCompetionDomainClasses(competition)

            // Runs only after the dependent rows have been bulk-deleted.
            competition.delete()
        } catch(Exception e) {
            log.warn("An Exception occurred while deleting competition ${competition}: ${e.message}")
            throw new CompetitionManagementException("An Exception occurred while deleting competition ${competition}", e)
        }
    }

    /**
     * Reschedules the CronJob that advances all products at
     * certain intervals.
     */
    private void reScheduleProductAdvanceJob(Competition competition) {
        if(!competition) {
            throw new CompetitionNotFoundException("Cannot reschedule competition ${competition}")
        }
        def trigger = quartzScheduler.getTrigger('mySimpleTrigger','mySimpleTriggerGroup') 
        // durationBetweenShifts is in seconds and Quartz wants milliseconds; for example 60
        // becomes 60000. The long literal keeps the product from overflowing int.
        trigger.repeatInterval = competition.durationBetweenShifts * 1000L
        def start = new GregorianCalendar()
        // The first shift starts initialDuration seconds from now; for example, an initialDuration
        // of 30 at 12:00:00 gives 12:00:30.
        start.add(Calendar.SECOND, competition.initialDuration as Integer)

        log.info("First shift scheduled for: ${start.getTime()}")
        trigger.startTime = start.getTime() 

        // Rescheduling under the trigger's own name and group replaces the trigger with the new
        // interval and start time. This is how a trigger paused by stop gets running again.
        quartzScheduler.rescheduleJob(trigger.name, trigger.group, trigger)
        // Makes sure the scheduler is running.
        quartzScheduler.start()
    }

    /**
     * Deletes all domain classes that are associated with the given competition.
     */
    private void deleteCompetionDomainClasses(Competition competition) {
        if(!competition) {
            throw new CompetitionNotFoundException("Cannot delete competition domain classes for competition ${competition}")
        }
        // Each HQL bulk update deletes all rows of one type for this competition in a single
        // statement. Person and Product are removed last, after the other types.
        Forecast.executeUpdate("delete from Forecast f where f.competition = ?0", [competition])
        DepotPosition.executeUpdate("delete from DepotPosition d where d.competition = ?0", [competition])
        CashPosition.executeUpdate("delete from CashPosition c where c.competition = ?0", [competition])
        Orderbook.executeUpdate("delete from Orderbook o where o.competition = ?0", [competition])
        Shout.executeUpdate("delete from Shout s where s.competition = ?0", [competition])
        TransactionLog.executeUpdate("delete from TransactionLog t where t.competition = ?0", [competition])
        Person.executeUpdate("delete from Person p where p.competition = ?0", [competition])
        Product.executeUpdate("delete from Product p where p.competition = ?0", [competition])
    }

    /**
     * Enables or disables all participants in the given competition by
     * setting the enabled flag in the respective Person class.
     */
    private void enableParticipants(Competition competition, boolean enable) {
        if(!competition) {
            throw new CompetitionNotFoundException("Cannot enable participants in competition ${competition}")
        }
        // The safe-navigation call skips the loop if the query returns null.
        Person.findAllByCompetition(competition)?.each { person ->
            if(enable && !person.ready) {
                throw new PersonEnableException("Person ${person} is not yet ready and thus cannot be enabled.")
            }
            person.enabled = enable
            // save returns null when validation fails, and that is turned into an exception that
            // carries the validation errors.
            if(!person.save()) {
                throw new PersonEnableException("Failed to set Person.enabled to ${enable}: ${person.errors}")
            }
        }
    }

    /**
     * Create and save participants for the given competition. The number
     * of participants, username and passwort is taken from this classes
     * jmsparticipants and competition properties.
     */
    private void createParticipants(Competition competition) {
        if(!competition) {
            throw new CompetitionNotFoundException("Cannot create participants for ${competition}")
        }
        //Participants are enumerated from 1 .. n
        for(i in 1..(competition?.participantCount)) {
            // Each participant starts disabled and stays that way until start calls
            // enableParticipants. apiKey takes the same value as passwd.
            def participant = new Person(username:jmsparticipants[i]['user'],
                                    userRealName:"Agent ${jmsparticipants[i]['user']}",
                                    enabled:false,
                                    passwd:jmsparticipants[i]['password'],
                                    apiKey:jmsparticipants[i]['password']
                                )
            // The loop stops at the first participant that fails to save; earlier participants
            // have already been saved.
            if(!participant.save()) {
                throw new PersonCreationException("Failed to create person ${participant}: ${participant?.errors}")
            }
            log.debug("Forecasts generated")
       }
    }

}
