/*
 * Shifts, builds, parses and reformats dates; every method is static and creates its formatter or
 * Calendar per call. The shifting methods copy a date's fields into a cleared Calendar and add an
 * offset to one field. The lenient Calendar rolls any overflow into the next month, hour or year
 * and drops seconds and milliseconds. The string helpers convert search text between day-first and
 * month-first layouts, using a date_format argument where 0 means day-first and 1 month-first.
 * convertDateForDB produces the yyyy-MM-dd form that bDateExpire reads.
 */
package com.lorrivik.Librairies;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateHelper {

	public static final String formatConvertDateTime = "yyyy-MM-dd HH:mm:ss";

	public static int mYear;
	public static int mMonth;
	public static int mDay;

	/**
	 * Rebuilds the date nbJour days earlier at the same hour and minute; a negative count moves
	 * forward, and a day that drops below 1 rolls back, e.g. day 3 minus 5 lands in the previous
	 * month.
	 */
	public static Date deplacerDateAvant(Date date, int nbJour)
	{
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH)-nbJour,
				calendar.get(Calendar.HOUR_OF_DAY),calendar.get(Calendar.MINUTE));
		return c.getTime();
	}

	/**
	 * Gives today's date in the default time zone at hours:mins with zero seconds; both arguments
	 * are unboxed, so null throws, and out-of-range values roll over, e.g. 25 hours gives 01:00
	 * the next day.
	 */
	public static Date InitDateNow(Integer hours, Integer mins)
	{
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date());
		
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH),hours,mins);
		return c.getTime();
	}

	/**
	 * Keeps only the calendar day of date and replaces its time with hours:mins, zeroing seconds
	 * and milliseconds.
	 */
	public static Date InitDateWithTime(Date date, Integer hours, Integer mins)
	{
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);

		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH),hours,mins);
		return c.getTime();
	}
	
	public static Date deplacerDateAfter(Date date, int nbJour)
	{
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH)+nbJour,
				calendar.get(Calendar.HOUR_OF_DAY),calendar.get(Calendar.MINUTE));
		return c.getTime();
	}
	
	/**
	 * Adds nbMin to the minute field and lets the calendar carry, so 10:50 plus 20 gives 11:10;
	 * negative values move backward.
	 */
	public static Date deplacerDateTimeAfter(Date date, int nbMin)
	{
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH),
				calendar.get(Calendar.HOUR_OF_DAY),calendar.get(Calendar.MINUTE)+nbMin);
		return c.getTime();
	}
	
	/**
	 * Sets only year, month and day, unlike the other shifts, so the result is at midnight nbJour
	 * days away.
	 */
	public static Date deplacerDate(Date date, int nbJour)
	{
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);

		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH)+nbJour);

		return c.getTime();
	}
	
	/**
	 * Parses a yyyy-MM-dd day, moves it nbJour days ahead to midnight, and returns true once the
	 * current time is at or after that moment; with nbJour 0 the day counts as expired from its
	 * own start. Empty or unparseable input returns false, meaning not expired.
	 */
	public static boolean bDateExpire(String dateAVerifier, int nbJour)
	{
		if (dateAVerifier.length() > 0)
		{
			SimpleDateFormat curFormater = new SimpleDateFormat("yyyy-MM-dd");
			Date dateObj = null;
			try {
				dateObj = curFormater.parse(dateAVerifier);
				dateObj = deplacerDate(dateObj, nbJour);
				Date date = new Date();
				return !(date.before(dateObj));
			} catch (Exception e) {
				return false;
			}
		}
		else
		{
			return false;
		}
	}

	/**
	 * Gives today's date as yyyy-MM-dd in the default time zone, or an empty string if formatting
	 * throws.
	 */
	public static String GetDateToDay(){
		try {
			SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
			Date date = new Date();
			return inputFormat.format(date);
		}catch (Exception ex){
			return "";
		}
	}

	public static String GetDateTimeNow(String format){
		try {
			// An invalid pattern makes the SimpleDateFormat constructor throw
			// IllegalArgumentException, which is caught and becomes an empty string.
			SimpleDateFormat inputFormat = new SimpleDateFormat(format);
			Date date = new Date();
			return inputFormat.format(date);
		}catch (Exception ex){
			return "";
		}
	}

	/**
	 * Returns null for an empty string, a null string or text the pattern cannot parse, so callers
	 * must null-check the result.
	 */
	public static Date GetDate(String strDate, String format) {
		try {
			if (strDate.length() > 0) {
				SimpleDateFormat inputFormat = new SimpleDateFormat(format);
				Date date = inputFormat.parse(strDate);
				return date;
			} else {
				return null;
			}
		} catch (Exception ex) {
			return null;
		}
	}

	public static String DateTimeToString(Date date, String format){
		SimpleDateFormat outputFormat = new SimpleDateFormat(format);
		return outputFormat.format(date);
	}

	/**
	 * Returns the current day of week as a Calendar constant, from 1 for Sunday to 7 for Saturday.
	 */
	public static int getDayOfWeek()
	{
		Calendar cal = Calendar.getInstance();
		return cal.get(Calendar.DAY_OF_WEEK);
	}
	
	/**
	 * With date_format 1 it reads day-first dd/MM/yyyy and rewrites it month-first as MM/dd/yyyy;
	 * any other format, and an empty string, come back unchanged.
	 */
	public static String convertDateSearchIn(String sDate, int date_format) throws ParseException
	{		
		String sFormat;
		if (sDate.length() > 0)
		{
			if (date_format == 1) // us
			{				
				SimpleDateFormat inputFormat = new SimpleDateFormat("dd/MM/yyyy");
				Date date = inputFormat.parse(sDate);
				SimpleDateFormat outputFormat = new SimpleDateFormat("MM/dd/yyyy");
				sFormat = outputFormat.format(date);
			}
			else
			{
				sFormat = sDate;
			}
			return sFormat;
		}
		else
		{
			return sDate;
		}
	}

	/**
	 * Reads the year by position: a 10-character string supplies characters 6 to 9, and any other
	 * length supplies characters 6 and 7 prefixed with "20", so a yy value of 31 becomes 2031.
	 * Strings shorter than 8 characters throw StringIndexOutOfBoundsException.
	 */
	public static int GetYearsOfDate(String sDate)
	{		
		String sYear = "";				
		if (sDate.length() == 10)
		{
			
			for (int i = 6; i < 10; i++)
			{
				sYear += String.format("%c", sDate.charAt(i));
			}
		}
		else
		{
			
			for (int i = 6; i < 8; i++)
			{
				sYear += String.format("%c", sDate.charAt(i));
			}
			sYear = "20" + sYear;
		}
		return Integer.parseInt(sYear);
	}
	
	public static int GetMonthOfDate(String sDate, boolean bLower14, int date_format)
	{		
		String sMonth = "";
		// bLower14 forces the day-first reading regardless of date_format.
		if (date_format == 0 || bLower14) // FR: month after the day
		{
			for (int i = 3; i < 5; i++)
			{
				String sTest = String.format("%c", sDate.charAt(i)); 
				// Skips a zero in the month's first digit, so "07" gives "7" and month 7; the
				// second digit is always kept, so "10" stays 10.
				if (i != 3 || !sTest.equals("0"))
				{
					sMonth += sTest;
				}					
			}
		}
		else // Us: month first
		{
			for (int i = 0; i < 2; i++)
			{
				String sTest = String.format("%c", sDate.charAt(i)); 
				if (i != 0 || !sTest.equals("0"))
				{
					sMonth += sTest;
				}					
			}				
		}
		return Integer.parseInt(sMonth);
	}
	
	/**
	 * Mirrors GetMonthOfDate: month-first layouts keep the day in characters 3 and 4, otherwise
	 * characters 0 and 1 hold it, with the same leading-zero skip.
	 */
	public static int GetDayOfDate(String sDate, boolean bLower14, int date_format)
	{		
		String sDay = "";
		if (date_format != 0 && !bLower14) // Us
		{
			for (int i = 3; i < 5; i++)
			{
				String sTest = String.format("%c", sDate.charAt(i)); 
				if (i != 3 || !sTest.equals("0"))
				{
					sDay += sTest;
				}					
			}
		}
		else // FR
		{
			for (int i = 0; i < 2; i++)
			{
				String sTest = String.format("%c", sDate.charAt(i)); 
				if (i != 0 || !sTest.equals("0"))
				{
					sDay += sTest;
				}					
			}				
		}
		return Integer.parseInt(sDay);
	}
	
	public static String convertDateSearch(String sDate, int date_format) throws ParseException
	{		
		String sFormat;
		// A 10-character string is treated as having a four-digit year, and any other length as
		// having a two-digit year.
		if (sDate.length() == 10)
		{
			if (sDate.length() > 0)
			{
				// Month-first input is reordered to day-first dd/MM/yyyy; any other format is
				// returned as is.
				if (date_format == 1) // us
				{				
					SimpleDateFormat inputFormat = new SimpleDateFormat("MM/dd/yyyy");
					Date date = inputFormat.parse(sDate);
					SimpleDateFormat outputFormat = new SimpleDateFormat("dd/MM/yyyy");
					sFormat = outputFormat.format(date);
				}
				else
				{
					sFormat = sDate;
				}

				return sFormat;
			}
			else
			{
				return sDate;
			}
		}
		else
		{
			// SimpleDateFormat expands two-digit years to within 80 years before and 20 years
			// after the moment the formatter is created. An empty string falls to the FR branch,
			// where its parse throws ParseException.
			if (sDate.length() > 0 && date_format == 1) // us
			{				
				SimpleDateFormat inputFormat = new SimpleDateFormat("MM/dd/yy");
				Date date = inputFormat.parse(sDate);
				SimpleDateFormat outputFormat = new SimpleDateFormat("dd/MM/yyyy");
				sFormat = outputFormat.format(date);
			}
			else // FR
			{
				SimpleDateFormat inputFormat = new SimpleDateFormat("dd/MM/yy");
				Date date = inputFormat.parse(sDate);
				SimpleDateFormat outputFormat = new SimpleDateFormat("dd/MM/yyyy");
				sFormat = outputFormat.format(date);
			}
			return sFormat;
		}
	}	
	
	/**
	 * Turns a day-first dd/MM/yyyy string into yyyy-MM-dd and returns an empty string for empty
	 * input; malformed text throws ParseException.
	 */
	public static String convertDateForDB(String sDate) throws ParseException
	{
		if (sDate.length() != 0)
		{
			SimpleDateFormat inputFormat = new SimpleDateFormat("dd/MM/yyyy");
			Date date = inputFormat.parse(sDate);			
			SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd");
			String sFormat = outputFormat.format(date);
			return sFormat;			
		}
		else
		{
			return "";
		}
	}
	
}
