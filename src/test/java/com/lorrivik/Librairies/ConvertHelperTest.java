/*
 * Pins the ConvertHelper parsers and formatters: numbers are read with a comma and fall back to 0,
 * floats and ints format with one decimal, none or two digits, and dates convert between the
 * stored form and the forms shown on screen.
 */
package com.lorrivik.Librairies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.text.ParseException;
import java.util.Calendar;

import org.junit.Test;

public class ConvertHelperTest {

	@Test
	public void numbersParseWithACommaAndFallBackToZero() {
		// A comma decimal separator is accepted for floats, but StringToInt rejects 4,2 and
		// returns 0, as it does for any other unparsable text.
		assertEquals(3.5f, ConvertHelper.StringToFloat("3,5"), 0);
		assertEquals(0f, ConvertHelper.StringToFloat("abc"), 0);
		assertEquals(0f, ConvertHelper.StringToFloat(""), 0);
		assertEquals(Integer.valueOf(42), ConvertHelper.StringToInt("42"));
		assertEquals(Integer.valueOf(0), ConvertHelper.StringToInt("4,2"));
	}

	@Test
	public void numbersFormatWithOneDecimalOrNone() {
		assertEquals("2.3", ConvertHelper.FloatToString(2.345f));
		assertEquals("", ConvertHelper.FloatToStringNoZero(0f));
		assertEquals("1.5", ConvertHelper.FloatToStringNoZero(1.5f));
		// FloatIntToString drops the decimals of whole numbers and gives a blank for -1.
		assertEquals("3", ConvertHelper.FloatIntToString(3.0f));
		assertEquals("3.5", ConvertHelper.FloatIntToString(3.5f));
		assertEquals("", ConvertHelper.FloatIntToString(-1f));
		// IntToString2car pads to two digits and gives a blank for null.
		assertEquals("07", ConvertHelper.IntToString2car(7));
		assertEquals("12", ConvertHelper.IntToString2car(12));
		assertEquals("", ConvertHelper.IntToString2car(null));
		assertEquals("", ConvertHelper.IntToStringNoZero(null));
		assertEquals("", ConvertHelper.IntToStringNoZero(0));
		assertEquals("5", ConvertHelper.IntToString(5));
	}

	@Test
	public void datesConvertBetweenTheStoredAndTheShownForms() throws ParseException {
		Calendar c = Calendar.getInstance();
		// clear() also zeroes the milliseconds, so the Date parsed back from the seconds-only
		// string equals c.getTime().
		c.clear();
		c.set(2024, Calendar.MARCH, 5, 14, 7, 9);
		assertEquals("2024-03-05 14:07:09", ConvertHelper.convertDateTimeToSQL(c.getTime()));
		assertEquals(c.getTime(), ConvertHelper.convertDateTimeToNotification("2024-03-05 14:07:09"));
		assertNull(ConvertHelper.convertDateTimeToNotification(""));
		// The same stored date shows as day/month/year under DATE_FORMAT_FR and as month/day/year
		// under DATE_FORMAT_US, both with a two-digit year; empty input gives an empty string.
		assertEquals("05/03/24", ConvertHelper.convertDateTimeToHistoTableau("2024-03-05 14:07:09", ConvertHelper.DATE_FORMAT_FR));
		assertEquals("03/05/24", ConvertHelper.convertDateTimeToHistoTableau("2024-03-05 14:07:09", ConvertHelper.DATE_FORMAT_US));
		assertEquals("", ConvertHelper.convertDateTimeToHisto("", ConvertHelper.DATE_FORMAT_FR));
		assertEquals("", ConvertHelper.convertDateTimeToHistoNoHour("", ConvertHelper.DATE_FORMAT_US));
		assertEquals("05", ConvertHelper.GetJour("2024-03-05 14:07:09"));
		assertEquals("14:07", ConvertHelper.GetHeure("2024-03-05 14:07:09"));
	}
}
