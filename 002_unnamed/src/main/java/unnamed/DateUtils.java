/*
 * Converts between Date values and text using shared SimpleDateFormat instances, and offers
 * calendar-day comparisons and offsets. formatDate and parseDate route through formatWith and
 * parseWith with the "yyyy-MM-dd HH:mm:ss" format, and those two lock the format object for each
 * call.
 */
package unnamed;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public final class DateUtils
{
	public static final DateFormat	dateTimeFormat		= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	public static final DateFormat	compactDateFormat		= new SimpleDateFormat("yyyyMMdd");
	public static final DateFormat	dateFormat	= new SimpleDateFormat("yyyy-MM-dd");

	public static String formatWith(java.util.Date date, DateFormat dateFormat) {
		// SimpleDateFormat keeps mutable state, so every user of a shared instance must lock on
		// that same object.
		synchronized (dateFormat) {
			return dateFormat.format(date);
		}
	}

	public static Date parseWith(String dataText, DateFormat dateTimeFormat) {

		// Stays null when parsing throws, so callers must check for null rather than catch an
		// exception.
		Date date = null;
		try {
			synchronized (dateTimeFormat) { // the formats are shared by the UI and loader threads
				date = dateTimeFormat.parse(dataText);
			}
		} catch (ParseException e) {
			// unparseable text yields null
		}

		return date;
	}
	
	/**
	 * 判断两个日期是否在同一天（忽略时间）
	 */
	public static boolean isSameDay(Date date1, Date date2)
	{
		// A fresh formatter per call needs no lock, and both dates are reduced to their day in the
		// default time zone.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		String strDate1 = dateFormat.format(date1);
		String strDate2 = dateFormat.format(date2);
		if (strDate1.equals(strDate2))
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	public static long daysBetween(Date smdate, Date bdate)
	{
		Calendar cal = Calendar.getInstance();
		cal.setTime(smdate);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);

		Calendar cal2 = Calendar.getInstance();
		cal2.setTime(bdate);
		cal2.set(Calendar.HOUR_OF_DAY, 0);
		cal2.set(Calendar.MINUTE, 0);
		cal2.set(Calendar.SECOND, 0);
		cal2.set(Calendar.MILLISECOND, 0);

		Date date1 = cal.getTime();
		Date date2 = cal2.getTime();

		long time1 = date1.getTime();
		long time2 = date2.getTime();

		// Both times are first cut to midnight, so the 1st at 23:00 and the 3rd at 01:00 give 2,
		// and a bdate earlier than smdate gives a negative count.
		return (time2 - time1) / (1000 * 60 * 60 * 24);
	}

	public static String formatDate(java.util.Date date) {
		return formatWith(date, DateUtils.dateTimeFormat);
	}

	public static Date getDateAfterDays(int days) {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DATE, days);
		return calendar.getTime();
	}

	public static java.util.Date parseDate(String stringDate) {
		return DateUtils.parseWith(stringDate, DateUtils.dateTimeFormat);
	}
}
