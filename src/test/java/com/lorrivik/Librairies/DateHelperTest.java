/*
 * Tests the static DateHelper utilities: shifting dates by days or minutes, checking expiry from a
 * day count, converting date strings between day-first, month-first and database order, and
 * reading year, month and day out of slash-separated strings. Each expected value is built with
 * at, so results are compared as exact instants. The 2024 dates cover a leap-year February.
 */
package com.lorrivik.Librairies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

import org.junit.Test;

public class DateHelperTest {

	/**
	 * Calling clear first zeroes the seconds and milliseconds that getInstance would carry from
	 * now, so two dates built from the same fields are equal; month is the zero-based Calendar
	 * constant.
	 */
	private static Date at(int year, int month, int day, int hour, int minute) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(year, month, day, hour, minute);
		return c.getTime();
	}

	@Test
	public void datesMoveByDaysAndMinutesAcrossMonths() {
		Date first = at(2024, Calendar.MARCH, 1, 10, 30);
		// 2024 is a leap year, so one day back from March 1 lands on February 29.
		assertEquals(at(2024, Calendar.FEBRUARY, 29, 10, 30), DateHelper.deplacerDateAvant(first, 1));
		assertEquals(at(2024, Calendar.APRIL, 1, 10, 30), DateHelper.deplacerDateAfter(first, 31));
		assertEquals(at(2024, Calendar.MARCH, 1, 11, 15), DateHelper.deplacerDateTimeAfter(first, 45));
		// Unlike the other moves, deplacerDate drops the time: March 1 10:30 plus 2 days gives
		// March 3 at midnight.
		assertEquals(at(2024, Calendar.MARCH, 3, 0, 0), DateHelper.deplacerDate(first, 2));
		assertEquals(at(2024, Calendar.MARCH, 1, 7, 5), DateHelper.InitDateWithTime(first, 7, 5));
	}

	@Test
	public void aDateExpiresFromMidnightOfItsLastDay() {
		// A start of 2020-01-01 with 5 days ended long ago, so it counts as expired, while today
		// with 1 day has not expired yet.
		assertTrue(DateHelper.bDateExpire("2020-01-01", 5));
		assertFalse(DateHelper.bDateExpire(DateHelper.GetDateToDay(), 1));
		// Empty or unparseable strings return false rather than throwing.
		assertFalse(DateHelper.bDateExpire("", 5));
		assertFalse(DateHelper.bDateExpire("not a date", 5));
	}

	@Test
	public void dateStringsConvertBetweenDayFirstAndMonthFirst() throws ParseException {
		// With flag 1 the first two fields swap places (05/03 becomes 03/05); with 0 the string is
		// returned as is.
		assertEquals("03/05/2024", DateHelper.convertDateSearchIn("05/03/2024", 1));
		assertEquals("05/03/2024", DateHelper.convertDateSearchIn("05/03/2024", 0));
		assertEquals("05/03/2024", DateHelper.convertDateSearch("03/05/2024", 1));
		// A two-digit year comes back as four digits, 24 becoming 2024.
		assertEquals("05/03/2024", DateHelper.convertDateSearch("03/05/24", 1));
		assertEquals("05/03/2024", DateHelper.convertDateSearch("05/03/24", 0));
		assertEquals("2024-03-05", DateHelper.convertDateForDB("05/03/2024"));
		assertEquals("", DateHelper.convertDateForDB(""));
		assertEquals(at(2024, Calendar.MARCH, 5, 0, 0), DateHelper.GetDate("2024-03-05", "yyyy-MM-dd"));
		assertNull(DateHelper.GetDate("", "yyyy-MM-dd"));
		assertEquals("2024-03-05", DateHelper.DateTimeToString(at(2024, Calendar.MARCH, 5, 0, 0), "yyyy-MM-dd"));
	}

	@Test
	public void datePartsAreReadAtTheirPlaceForEachFormat() {
		assertEquals(2024, DateHelper.GetYearsOfDate("05/03/2024"));
		assertEquals(2024, DateHelper.GetYearsOfDate("05/03/24"));
		// With the boolean false, flag 0 reads the month from the second field and flag 1 from the
		// first; with true the month is read from the second field even though the flag is 1.
		assertEquals(3, DateHelper.GetMonthOfDate("05/03/2024", false, 0));
		assertEquals(5, DateHelper.GetMonthOfDate("05/03/2024", false, 1));
		assertEquals(3, DateHelper.GetMonthOfDate("05/03/2024", true, 1));
		assertEquals(5, DateHelper.GetDayOfDate("05/03/2024", false, 0));
		assertEquals(3, DateHelper.GetDayOfDate("05/03/2024", false, 1));
		assertEquals(5, DateHelper.GetDayOfDate("05/03/2024", true, 1));
	}
}
