/*
 * Maps a moment in time to the categories used to key load profiles: a quarter-hour slot of the
 * day from 0 to 95, a season and a day type. Each Date overload wraps the date in a
 * GregorianCalendar and hands it to the Calendar overload. The Calendar overloads read calendar
 * fields and pass them on to the int-based helpers. No state is kept between calls.
 */
package edu.kit.iism.cdamarket.profile

public class TimeSeriesUtils {
	
	/** @return int of 0 to 95 according to the timeslot of the day in local time zone */
	public static int getTimeslot(Date d){
		// A new GregorianCalendar uses the JVM's default time zone, so the same Date can fall into
		// a different slot on another machine.
		def c = new GregorianCalendar()
		c.setTime(d)
		return TimeSeriesUtils.getTimeslot(c)
	}
	
	/** @return int of 0 to 95 according to the timeslot of the day */
	public static int getTimeslot(Calendar c){
		def hour = c.get(Calendar.HOUR_OF_DAY)
		def minute = c.get(Calendar.MINUTE)
	
		TimeSeriesUtils.getTimeslot(hour, minute)
	}
	
	/** @return int of 0 to 95 according to the timeslot of the day */	
	public static int getTimeslot(int hour, int minute){
		def quarter = TimeSeriesUtils.getQuarter(minute)
		// For example, 13:40 gives quarter 2, so the slot is 13*4+2 = 54; 23:59 gives 95.
		return hour*4+quarter
	}
	
	//@FIXME: check holiday seasons (Weekend or not?)
	
	/** SeasonType Enum which is Summer (June, July, August),
	 *  Winter (November - March, even if March is only to the 20th included)
	 *  and Intermediate (April, May, September, October and the rest of March)
	 */
	public static SeasonType getSeasonType(Date d) {
		def c = new GregorianCalendar()
		c.setTime(d)
		return TimeSeriesUtils.getSeasonType(c)
	}
	
	/** SeasonType Enum which is Summer (June, July, August),
	 *  Winter (November - March, even if March is only to the 20th included)
	 *  and Intermediate (April, May, September, October and the rest of March)
	 */
	public static SeasonType getSeasonType(Calendar c) {
		def dayOfMonth = c.get(Calendar.DAY_OF_MONTH)
		// Calendar.MONTH is zero-based, so it is compared against the Calendar constants rather
		// than month numbers.
		def month = c.get(Calendar.MONTH)

		if (month == Calendar.JUNE || month == Calendar.JULY || month == Calendar.AUGUST) {
			return SeasonType.Summer
		}
		// March 20 still counts as Winter, while March 21 falls through to Intermediate.
		if (month == Calendar.NOVEMBER || month == Calendar.DECEMBER || month == Calendar.JANUARY ||
				month == Calendar.FEBRUARY || (month == Calendar.MARCH && dayOfMonth <= 20)) {
			return SeasonType.Winter
		}

		return SeasonType.Intermediate
	}
	
	public static DayType getDayType(Date d) {
		def c = new GregorianCalendar()
		c.setTime(d)
		return TimeSeriesUtils.getDayType(c)
	}
	
	/** @Return DayType which is Weekday or Saturday or Sunday*/
	public static DayType getDayType(Calendar c) {
		if (c.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) {
			return DayType.Saturday
		}
		if (c.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY){
			return DayType.Sunday
		}
		return DayType.Weekday
	}
	
	/** @Return int of 0 to 3 according to the quarter of the hour*/
	public static int getQuarter(Calendar c){
		return TimeSeriesUtils.getQuarter(c.get(Calendar.MINUTE))
	}
	
	/** @Return int of 0 to 3 according to the quarter of the hour*/
	public static int getQuarter(int minute){
		Integer quarter = null
		// Minute 14 gives 0, 15 gives 1 and 45 gives 3. A value above 59 also gives 3, and a
		// negative one gives 0.
		if (minute<15) {
			quarter = 0
		} else 	if (minute < 30) {
			quarter = 1
		} else 	if (minute < 45) {
			quarter = 2
		} else quarter = 3
		
		return quarter
	}

}
