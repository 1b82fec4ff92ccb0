/*
 * Grails domain class holding a market competition's settings, timeslot layout and lifecycle
 * status, checked by the constraints block before saving. toCompetitionNotification copies these
 * values into a CompetitionNotification. toCompetitionNotificationXml renders that copy as XML.
 */
package edu.kit.iism.cdamarket

import edu.kit.iism.cdamarket.notification.CompetitionNotification

import grails.converters.XML

@grails.gorm.annotation.Entity
class Competition {

    String name
    Boolean enabled = false
    Boolean current = false
    Date currentCompetitionTime
    /**
     * New competitions start in the Created status, and the status can never be null.
     */
    CompetitionStatus competitionStatus = CompetitionStatus.Created

    String description
    /**
     * Both durations default to 60 and must be at least 1.
     */
    Long initialDuration = 60
    Long durationBetweenShifts = 60
    Integer timeslotLength = 60
    Integer timeslotsOverall = 24
    /**
     * The two cross-field validators together require timeslotsOpen + deactivateTimeslotsAhead <=
     * timeslotsOverall, so the defaults pass because 12 + 1 <= 24. Raising timeslotsOpen to 24
     * with one timeslot deactivated ahead fails both checks.
     */
    Integer timeslotsOpen = 12
    Integer deactivateTimeslotsAhead = 1

    Date simulationStartTime = new Date()
    /**
     * The constraints limit this to the range 0 to 20.
     */
    Integer participantCount = 6

    Date dateCreated = new Date()
    Date lastUpdated = new Date()

    /**
     * Both balancing costs start at zero and are validated to two decimal places.
     */
    BigDecimal balancingCostOver = 0
    BigDecimal balancingCostUnder = 0

    static constraints = {
        name(unique: true, blank: false)
        enabled(nullable: false)
        current(nullable:true)
        currentCompetitionTime(nullable: true)
        competitionStatus(nullable: false)
        description(nullable:true)
        initialDuration(nullable: false, min:1L)
        durationBetweenShifts(nullable: false, min:1L)
        timeslotLength(nullable: false, min:1)
        timeslotsOverall(nullable: false, min:1)
        timeslotsOpen(nullable: false, min:1, validator: { timeslotsOpen, competition ->
            return (timeslotsOpen <= competition.timeslotsOverall-competition.deactivateTimeslotsAhead)? true : false
        })
        deactivateTimeslotsAhead(nullable: false, min:0, validator: { deactivateTimeslotsAhead, competition ->
            return (deactivateTimeslotsAhead <= competition.timeslotsOverall-competition.timeslotsOpen)? true : false
        })
        simulationStartTime(nullable: false)
        participantCount(nullable: false, min:0, max:20)
        dateCreated(nullable: false)
        lastUpdated(nullable: false)
        balancingCostOver(nullable: false, scale: 2)
        balancingCostUnder(nullable: false, scale: 2)
    }

    @Override
    String toString() { name }


    /**
     * serverId takes the persisted id, which stays null until the competition is saved. Both dates
     * become epoch milliseconds, and the safe navigation keeps a null date as null.
     */
    CompetitionNotification toCompetitionNotification() {
        def competitionNotification = new CompetitionNotification()

        competitionNotification.serverId = id
        competitionNotification.name = name
        competitionNotification.competitionStatus = competitionStatus
        competitionNotification.description = description
        competitionNotification.current = current
        competitionNotification.currentCompetitionTime = currentCompetitionTime?.getTime()
        competitionNotification.initialDuration = initialDuration
        competitionNotification.durationBetweenShifts = durationBetweenShifts
        competitionNotification.timeslotLength = timeslotLength
        competitionNotification.timeslotsOverall = timeslotsOverall
        competitionNotification.timeslotsOpen = timeslotsOpen
        competitionNotification.deactivateTimeslotsAhead = deactivateTimeslotsAhead
        competitionNotification.simulationStartTime = simulationStartTime?.getTime()
        competitionNotification.participantCount = participantCount
        competitionNotification.balancingCostOver = balancingCostOver
        competitionNotification.balancingCostUnder = balancingCostUnder

        competitionNotification
    }

    /**
     * Relies on the Grails XML converter through the as coercion.
     */
    String toCompetitionNotificationXml() {
        this.toCompetitionNotification() as XML
    }

}
