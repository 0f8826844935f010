/*
 * Wraps a Calendar to handle dates in whole-hour GMT offsets. Constructors set the zone before the
 * time, so fields read back in that offset. getInstance hands out one shared instance set to
 * today's midnight, and daysFromToday changes the calendar it is called on. elapsedSeconds fixes a
 * clock base on its first call and reuses it afterwards.
 */
package unnamed;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public final class CalendarDate {
	private Calendar calendar;
	private static CalendarDate instance;
	/**
	 * Zone id last built by setTimeZone, shared by all instances.
	 */
	private static String timeZoneId;
	/**
	 * Fixed by the first elapsedSeconds call together with initialized; later calls reuse it, so
	 * their timezone argument has no effect.
	 */
	private static long baseTimeMillis;
	private static boolean initialized;
	
	static {
		final int[] daysInMonth = new int[] { 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };
		final int[] daysInLeapMonth = new int[] { 31, 29, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };
		final int[] weekdays = new int[] { 2, 3, 4, 5, 6, 7, 1 };
		CalendarDate.timeZoneId = null;
		CalendarDate.baseTimeMillis = 0L;
		CalendarDate.initialized = false;
	}
	
	/**
	 * Builds a two-digit GMT id and applies it: 5 gives GMT+05, 12 gives GMT+12, -3 gives GMT-03,
	 * and 0 falls to the negative branch as GMT-00. Throws when the calendar is not yet created.
	 */
	private void setTimeZone(final int hours) {
		if (this.calendar != null) {
			if (hours > 0) {
				if (hours < 10) {
					CalendarDate.timeZoneId = new StringBuffer().append("GMT+0").append(hours).toString();
				} else {
					CalendarDate.timeZoneId = new StringBuffer().append("GMT+").append(hours).toString();
				}
			} else if (hours > -10) {
				CalendarDate.timeZoneId = new StringBuffer().append("GMT-0").append(-hours).toString();
			} else {
				CalendarDate.timeZoneId = new StringBuffer().append("GMT-").append(-hours).toString();
			}
			this.calendar.setTimeZone(TimeZone.getTimeZone(CalendarDate.timeZoneId));
			return;
		}
		throw new IllegalArgumentException("Cannot change timezone, Calendar not inited yet");
	}
	
	/**
	 * Lazily creates one instance for the current date with the time cleared to 00:00:00.000 in
	 * the default zone; callers share it and can change it.
	 */
	public static synchronized CalendarDate getInstance() {
		if (CalendarDate.instance == null) {
			(CalendarDate.instance = new CalendarDate()).setField(Calendar.HOUR_OF_DAY, 0);
			CalendarDate.instance.setField(Calendar.MINUTE, 0);
			CalendarDate.instance.setField(Calendar.SECOND, 0);
			CalendarDate.instance.setField(Calendar.MILLISECOND, 0);
		}
		return CalendarDate.instance;
	}
	
	/**
	 * Counts whole days from today to this date's next occurrence. Both sides are cut to midnight
	 * in the device's zone, and this calendar is switched to that zone. A date already past moves
	 * one year ahead: with today 31 Dec and this date 1 Jan of the same year, it becomes 1 Jan
	 * next year and the result is 1. Only one year is added, and the change stays in this
	 * calendar.
	 */
	public final int daysFromToday() {
		final Calendar now = Calendar.getInstance();
		now.set(Calendar.HOUR_OF_DAY, 0);
		now.set(Calendar.MINUTE, 0);
		now.set(Calendar.SECOND, 0);
		now.set(Calendar.MILLISECOND, 0);
		final long then = now.getTime().getTime();
		this.calendar.setTimeZone(now.getTimeZone());
		this.calendar.set(Calendar.HOUR_OF_DAY, 0);
		this.calendar.set(Calendar.MINUTE, 0);
		this.calendar.set(Calendar.SECOND, 0);
		this.calendar.set(Calendar.MILLISECOND, 0);
		long thenTime = this.calendar.getTime().getTime();
		if (thenTime == then) {
			return 0;
		}
		if (thenTime < then) {
			this.setField(Calendar.YEAR, this.getField(Calendar.YEAR) + 1);
			thenTime = this.calendar.getTime().getTime();
		}
		// Adding half a day before dividing rounds to the nearest whole day, absorbing any
		// leftover hour from daylight saving shifts.
		return (int)((thenTime - then + 43200000L) / 86400000L);
	}
	
	public CalendarDate() {
		this.calendar = null;
		this.calendar = Calendar.getInstance();
	}
	
	/**
	 * The zone is set before the time so the fields read back in the given offset.
	 */
	public CalendarDate(final long milliseconds, final int hourOffset) {
		this.calendar = null;
		this.calendar = Calendar.getInstance();
		this.setTimeZone(hourOffset);
		final Date date = new Date(milliseconds);
		this.calendar.setTime(date);
	}
	
	/**
	 * Starting from epoch zero leaves hour and minute at what that instant shows in the zone, e.g.
	 * 00:00 for offset 0 but 05:00 for offset 5; month is zero-based as in Calendar.
	 */
	public CalendarDate(final int day, final int month, final int year, final int hourOffset) {
		this();
		final Date date = new Date();
		date.setTime(0L);
		this.setTimeZone(hourOffset);
		this.calendar.setTime(date);
		this.calendar.set(Calendar.DAY_OF_MONTH, day);
		this.calendar.set(Calendar.MONTH, month);
		this.calendar.set(Calendar.YEAR, year);
	}
	
	/**
	 * Seconds and milliseconds stay at zero, the values epoch zero has in any whole-hour zone.
	 */
	private CalendarDate(final int day, final int month, final int year, final int hour, final int minute, final int hourOffset) {
		this();
		final Date date = new Date();
		date.setTime(0L);
		this.setTimeZone(hourOffset);
		this.calendar.setTime(date);
		this.calendar.set(Calendar.HOUR_OF_DAY, hour);
		this.calendar.set(Calendar.MINUTE, minute);
		this.calendar.set(Calendar.DAY_OF_MONTH, day);
		this.calendar.set(Calendar.MONTH, month);
		this.calendar.set(Calendar.YEAR, year);
	}
	
	public final int getDay() {
		return this.calendar.get(Calendar.DAY_OF_MONTH);
	}
	
	public final int getYear() {
		return this.calendar.get(Calendar.YEAR);
	}
	
	/**
	 * Pads to two digits, e.g. 7 becomes 07; getMinuteText does the same for minutes.
	 */
	public final String getHourText() {
		final int h = this.calendar.get(Calendar.HOUR_OF_DAY);
		if (h < 10) {
			return new StringBuffer().append("0").append(h).toString();
		}
		return new StringBuffer().append("").append(h).toString();
	}
	
	public final String getMinuteText() {
		final int h = this.calendar.get(Calendar.MINUTE);
		if (h < 10) {
			return new StringBuffer().append("0").append(h).toString();
		}
		return new StringBuffer().append("").append(h).toString();
	}
	
	/**
	 * The first call reads the device's local date, hour and minute, treats them as wall time in
	 * the given offset, and stores how far that lies from the real clock. Every call then returns
	 * the current time shifted by that base, in seconds. E.g. a device two hours ahead of GMT
	 * called with offset 0 gets about 7200 more than real epoch seconds, less the seconds of the
	 * minute dropped on the first call.
	 */
	public static long elapsedSeconds(final int timezone) {
		if (!CalendarDate.initialized) {
			CalendarDate.initialized = true;
			final Calendar now = Calendar.getInstance();
			final CalendarDate nowDate = new CalendarDate(now.get(Calendar.DAY_OF_MONTH), now.get(Calendar.MONTH), now.get(Calendar.YEAR), now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), timezone);
			CalendarDate.baseTimeMillis = System.currentTimeMillis() - nowDate.calendar.getTime().getTime();
		}
		final long tmp = System.currentTimeMillis() - CalendarDate.baseTimeMillis;
		return tmp / 1000L;
	}
	
	public final int getField(final int i) {
		return this.calendar.get(i);
	}
	
	private void setField(final int i, final int j) {
		this.calendar.set(i, j);
	}
	
	/**
	 * Matches a bare Calendar or another CalendarDate by comparing the wrapped calendars; hashCode
	 * uses only the time instant.
	 */
	public final boolean equals(final Object obj) {
		if (obj instanceof Calendar) {
			return this.calendar.equals(obj);
		}
		if (obj instanceof CalendarDate) {
			return this.calendar.equals(((CalendarDate)obj).calendar);
		}
		return false;
	}
	
	public final String toString() {
		return this.calendar.getTime().toString();
	}
	
	public final int hashCode() {
		return this.calendar.getTime().hashCode();
	}
}
