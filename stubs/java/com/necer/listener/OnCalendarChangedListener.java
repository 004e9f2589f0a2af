// Replacement for NCalendar (not served by any registry here): callback for a page change or a checked-date change.
package com.necer.listener;

import com.necer.calendar.BaseCalendar;
import com.necer.enumeration.DateChangeBehavior;

import org.threeten.bp.LocalDate;

public interface OnCalendarChangedListener {

    /**
     * @param year      year of the shown page
     * @param month     month (1-12) of the shown page
     * @param localDate the checked date on the shown page, or null when none is checked there
     */
    void onCalendarChange(BaseCalendar baseCalendar, int year, int month, LocalDate localDate,
                          DateChangeBehavior dateChangeBehavior);
}
