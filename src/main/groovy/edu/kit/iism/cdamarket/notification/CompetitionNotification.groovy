/*
 * Plain Groovy data holder describing a competition's status, timing and timeslot settings,
 * participant count and balancing costs.
 */
package edu.kit.iism.cdamarket.notification

class CompetitionNotification {

    Long serverId
    String name
    String competitionStatus
    String description
    Boolean current
    Long currentCompetitionTime
    Long initialDuration
    Long durationBetweenShifts
    Integer timeslotLength
    Integer timeslotsOverall
    Integer timeslotsOpen
    Integer deactivateTimeslotsAhead
    Long simulationStartTime
    Integer participantCount
    Double balancingCostOver
    Double balancingCostUnder
    /**
     * Keeps a bracketed placeholder when no action is assigned.
     */
    String action = '[Unspecified]'
}
