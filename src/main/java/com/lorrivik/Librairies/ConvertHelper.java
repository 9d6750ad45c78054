/*
 * Converts between strings, numbers and dates for display and storage, each as a static method.
 * Number parsing and formatting pass through parseLocalNum, so a comma decimal separator from the
 * default locale becomes a dot. Most number methods catch exceptions and fall back to 0 or an
 * empty string. Most date methods read or write the yyyy-MM-dd HH:mm:ss pattern on one side. The
 * Histo methods choose a day-first or month-first display pattern by comparing their format
 * argument with DATE_FORMAT_FR.
 */
package com.lorrivik.Librairies;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ConvertHelper
{
	public static int DATE_FORMAT_US = 1;
	/**
	 * Never assigned, so it holds the int default 0; a format argument of 0 selects day-first
	 * patterns, and any other value, such as DATE_FORMAT_US, selects month-first ones.
	 */
	public static int DATE_FORMAT_FR;
	
	/**
	 * Turns a comma decimal separator into a dot before parsing, so "3,5" gives 3.5; any parse
	 * failure, including a null argument, returns 0.
	 */
	public static float StringToFloat(String s)
	{
		try{
			if (s == "") s = "0";
			return Float.parseFloat(parseLocalNum(s));
		}
		catch(Exception ex)
		{
			return 0;
		}
	}

	/**
	 * Uses the same comma handling as StringToFloat, but "3,5" becomes "3.5", which parseInt
	 * rejects, so it returns 0 like any other failure.
	 */
	public static Integer StringToInt(String s)
	{
		try{
			if (s == "") s = "0";
			return Integer.parseInt(parseLocalNum(s));
		}
		catch(Exception ex)
		{
			return 0;
		}
	}

	/**
	 * Formats with one decimal place in the default locale, then turns a comma into a dot, so
	 * 2.46f gives "2.5".
	 */
	public static String FloatToString(float f) {
		try{
			return parseLocalNum(String.format("%.01f",f));
		}
		catch(Exception ex)
		{
			return parseLocalNum(String.format("%.01f", 0));
		}
	}

	/**
	 * Zero and negative values give an empty string; positive values are formatted like
	 * FloatToString.
	 */
	public static String FloatToStringNoZero(float f) {
		if (f>0){
			try{
				return parseLocalNum(String.format("%.01f",f));
			}
			catch(Exception ex)
			{
				return "";
			}
		}
		return "";
	}

	public static String FloatIntToString(float f){
		if (f>0){
			// Truncates toward zero; for 0 < f < 1 this is 0, so the float remainder is NaN, which
			// never equals 0, and such values take the one-decimal branch, e.g. 0.5 gives "0.5".
			int intPart = (int) f;
			float decPart = f%intPart;
			try{
				// Whole numbers print without decimals: 3.0 gives intPart 3, remainder 0 and "3",
				// while 2.5 leaves remainder 0.5 and prints "2.5".
				if (decPart == 0){
					return parseLocalNum(String.format("%d",intPart));
				}else{
					return parseLocalNum(String.format("%.01f",f));
				}
			}
			catch(Exception ex)
			{
				return "";
			}
		}
		return "";
	}

	/**
	 * Replaces every comma with a dot and changes nothing else, so the result suits
	 * Float.parseFloat.
	 */
	public static String parseLocalNum(String localNum){
		return localNum.replace(",", ".");
	}

	public static String IntToString(Integer i)
	{
		try{
			return String.format("%d", i);
		}catch (Exception ex){
			return "";
		}

	}

	/**
	 * Left-pads single-digit values with one zero, e.g. 7 gives "07" and 12 stays "12"; a null
	 * argument fails unboxing in the comparison and yields an empty string.
	 */
	public static String IntToString2car(Integer i)
	{
		try{
			if (i >= 10)
			{
				return String.format("%d", i);
			}
			else
			{
				return String.format("0%d", i);
			}
		}catch (Exception ex){
			return "";
		}

	}

	/**
	 * Returns text only for positive values; zero, negatives and null (whose unboxing throws
	 * inside the try) all give an empty string.
	 */
	public static String IntToStringNoZero(Integer i)
	{
		try{
			if (i>0){
				return String.format("%d", i);
			}
		}catch (Exception ex){
		}
		return "";
	}

	// convert from internal Java Date format to format sql
	public static String convertDateTimeToSQL(Date date) throws ParseException {
		// A new SimpleDateFormat is built on each call, so no formatter state is shared between
		// callers; the output uses the default time zone.
		SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return outputFormat.format(date);
	}

	// convert from internal format
	public static  Date convertDateTimeToNotification(String sDate) throws ParseException {
		// An empty string yields null instead of a Date, and text that does not match the pattern
		// throws ParseException to the caller.
		if (sDate.length() > 0)
		{
			SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			return inputFormat.parse(sDate);
		}
		else{
			return null;
		}

	}

	//convert to view format
	public static String convertDateTimeToHisto(String sDate, int date_format) throws ParseException {
		if (sDate.length()==0) return "";
		SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = inputFormat.parse(sDate);

		SimpleDateFormat outputFormat;
		// Only a value equal to DATE_FORMAT_FR (0) chooses the day-first layout; every other value
		// falls through to month-first, with day and month names from the default locale.
		if(date_format == DATE_FORMAT_FR)
		{
			outputFormat = new SimpleDateFormat("E, d MMM yyyy HH:mm");
		}
		else // us
		{
			outputFormat = new SimpleDateFormat("E, MMM d yyyy HH:mm");
		}
		return outputFormat.format(date);
	}

	//convert to view format
	public static String convertDateTimeToHistoNoHour(String sDate, int date_format) throws ParseException {
		if (sDate.length() == 0 ) return "";
		SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = inputFormat.parse(sDate);

		SimpleDateFormat outputFormat;
		if(date_format == DATE_FORMAT_FR)
		{
			outputFormat = new SimpleDateFormat("E, d MMM yyyy");
		}
		else // us
		{
			outputFormat = new SimpleDateFormat("E, MMM d yyyy");
		}
		return outputFormat.format(date);
	}

	//convert to view format
	public static String convertDateTimeToHistoTableau(String sDate, int date_format) throws ParseException {


		// This method has no empty-string guard, unlike the other Histo methods, so an empty input
		// throws ParseException.
		SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = inputFormat.parse(sDate);

		SimpleDateFormat outputFormat;
		if(date_format == DATE_FORMAT_FR)
		{
			// Outputs a two-digit year, day-first for FR and month-first otherwise.
			outputFormat = new SimpleDateFormat("dd/MM/yy");
		}
		else // us
		{
			outputFormat = new SimpleDateFormat("MM/dd/yy");
		}
		return outputFormat.format(date);
	}

	// only gets dd
	public static String GetJour(String dateTime) throws ParseException {
		SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = inputFormat.parse(dateTime);

		SimpleDateFormat outputFormat = new SimpleDateFormat("dd");
		return outputFormat.format(date);
	}

	// only gets the abbreviated month name
	public static String GetMois(String dateTime) throws ParseException {
		SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = inputFormat.parse(dateTime);

		SimpleDateFormat outputFormat = new SimpleDateFormat("MMM");
		return outputFormat.format(date);
	}

	// only gets the abbreviated month name
	public static String GetMoisNoTime(String dateTime) throws ParseException {
		// Reads a date-only string; a full date-time string also parses, because
		// SimpleDateFormat.parse stops once the pattern is satisfied and ignores trailing text.
		SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
		Date date = inputFormat.parse(dateTime);

		SimpleDateFormat outputFormat = new SimpleDateFormat("MMM");
		return outputFormat.format(date);
	}

	// only gets hh:mm
	public static String GetHeure(String dateTime) throws ParseException {
		SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = inputFormat.parse(dateTime);

		SimpleDateFormat outputFormat = new SimpleDateFormat("HH:mm");
		return outputFormat.format(date);
	}

}
