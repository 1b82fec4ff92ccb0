/*
 * Looks up a load value for a moment in time from arrays of timeslot values, grouped by season and
 * day type, that a subclass fills in, then multiplies it by scaling. A Date becomes a Calendar,
 * and TimeSeriesUtils turns that into season, day type and timeslot.
 */
package edu.kit.iism.cdamarket.profile

/**
 * three season type three day type load profile
 */
abstract class AbstractThreeSeasonThreeDayGenerator implements Generator {

	Map<SeasonType, Map> loadProfile

	Double scaling

	AbstractThreeSeasonThreeDayGenerator() {
		scaling = 1d
		initLoadProfile()
	}

	abstract void initLoadProfile()

	@Override
	Double retrieveLoad(Date date) {
		def cal = new GregorianCalendar()
		cal.setTime(date)
		retrieveLoad(cal)
	}

	@Override
	Double retrieveLoad(Calendar cal) {
		retrieveLoad(TimeSeriesUtils.getSeasonType(cal), TimeSeriesUtils.getDayType(cal),  TimeSeriesUtils.getTimeslot(cal))
	}

	Double retrieveLoad(SeasonType seasonType, DayType dayType, int timeslot) {
		// By Groovy truth, a null or empty map runs the subclass setup again before the lookup.
		if (!loadProfile) {
			initLoadProfile()
		}
		double[] currentProfile =  loadProfile.get(seasonType).get(dayType)
		currentProfile[timeslot] * scaling
	}
}
