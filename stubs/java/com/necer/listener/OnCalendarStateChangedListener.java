// Replacement for NCalendar (not served by any registry here): callback when the calendar switches between week, month and stretched month.
package com.necer.listener;

import com.necer.enumeration.CalendarState;

public interface OnCalendarStateChangedListener {
    void onCalendarStateChange(CalendarState calendarState);
}
