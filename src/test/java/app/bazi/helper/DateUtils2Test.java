/*
 * Pins DateUtils2 on text dates. Two-hour shifts carry across midnight, month ends and leap
 * February, and unparsable input gives "". The last-hour and range checks are covered, along with
 * signed day counts, format conversion and weekday names from Calendar constants.
 */
package app.bazi.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;

import org.junit.Test;

/** The date rules the calendar and chart screens rest on. */
public class DateUtils2Test {

    @Test
    public void hourShiftsCarryAcrossDaysAndLeapFebruary() {
        // 2024 is a leap year, so the shift lands on 02-29; in 2023 it rolls to 03-01.
        assertEquals("2024-02-29 01:30", DateUtils2.addTwoHours("2024-02-28 23:30"));
        assertEquals("2023-03-01 01:30", DateUtils2.addTwoHours("2023-02-28 23:30"));
        assertEquals("2024-02-29 23:00", DateUtils2.subtractTwoHours("2024-03-01 01:00"));
        assertEquals("", DateUtils2.addTwoHours("not a time"));
    }

    @Test
    public void ratHourAndRangeChecks() {
        // The whole 23:00–23:59 hour counts, and bad input gives false rather than throwing.
        assertTrue(DateUtils2.isLastHourOfDay("2024-01-01 23:00"));
        assertTrue(DateUtils2.isLastHourOfDay("2024-01-01 23:59"));
        assertFalse(DateUtils2.isLastHourOfDay("2024-01-01 22:59"));
        assertFalse(DateUtils2.isLastHourOfDay("bad"));
        // Both range ends are inclusive; one minute past the end is outside.
        assertTrue(DateUtils2.isWithinRange("2024-01-01 00:00", "2024-01-01 00:00", "2024-01-02 00:00"));
        assertTrue(DateUtils2.isWithinRange("2024-01-02 00:00", "2024-01-01 00:00", "2024-01-02 00:00"));
        assertFalse(DateUtils2.isWithinRange("2024-01-02 00:01", "2024-01-01 00:00", "2024-01-02 00:00"));
    }

    @Test
    public void dayCountsFormatsAndWeekdays() {
        // Counting 1 day to Jan 31, 29 through leap February and 1 to Mar 1 gives 31. Swapping the
        // arguments flips the sign.
        assertEquals(31, DateUtils2.daysBetween("2024-01-30", "2024-03-01"));
        assertEquals(-31, DateUtils2.daysBetween("2024-03-01", "2024-01-30"));
        assertEquals("2024年02月09日", DateUtils2.convertFormat("2024-02-09", "yyyy-MM-dd", "yyyy年MM月dd日"));
        // Input that does not match the source pattern comes back unchanged.
        assertEquals("2024/02/09", DateUtils2.convertFormat("2024/02/09", "yyyy-MM-dd", "yyyy年MM月dd日"));
        assertEquals("星期日", DateUtils2.getWeekdayName(Calendar.SUNDAY));
        assertEquals("星期六", DateUtils2.getWeekdayName(Calendar.SATURDAY));
    }
}
