/*
 * Builds numeric IDs from the clock plus a counter, and reads the competition flagged current and
 * its time.
 */
package edu.kit.iism.cdamarket

class IdGeneratorService {
    private static long counter = 0
    boolean transactional = true

    // Current time in milliseconds followed by a six-digit running counter
    public synchronized long nextId() {
        // The static counter is shared by all callers of the one service instance and incremented
        // first, so the first ID ends in 000001.
        Long.valueOf(new Date().getTime().toString() + String.format("%06d", ++counter))
    }

    public Date getCurrentCompetitionTime() {
        def competition = getCompetition()
        // Null when no competition is flagged current.
        return competition?.currentCompetitionTime
    }

    public Competition getCompetition() {
        return Competition.findByCurrent(true)
    }
}
