// Replacement for NCalendar (not served by any registry here): the calendar's display state (one week row, month grid, or month grid with tall cells).
package com.necer.enumeration;

public enum CalendarState {
    WEEK,
    MONTH,
    MONTH_STRETCH
}
