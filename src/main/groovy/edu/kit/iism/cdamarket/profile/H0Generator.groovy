/*
 * Standard household load profile H0: three seasons by three day types, 96 quarter-hour values
 * each, read from the resource profile/h0.csv (see the note at its top on where the values come
 * from).
 */
package edu.kit.iism.cdamarket.profile

class H0Generator extends AbstractThreeSeasonThreeDayGenerator {

	@Override
	void initLoadProfile() {
		loadProfile = [:]
		H0Generator.getResourceAsStream('/profile/h0.csv').eachLine('UTF-8') { String line ->
			if (!line.startsWith('#')) {
				def fields = line.split(';')
				def seasonType = SeasonType.valueOf(fields[0])
				loadProfile.get(seasonType, [:])[DayType.valueOf(fields[1])] = fields[2..-1].collect { it as double } as double[]
			}
		}
	}
}
