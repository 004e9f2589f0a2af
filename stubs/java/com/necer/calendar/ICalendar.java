// Replacement for NCalendar (not served by any registry here): the calendar operations that painters and screens call.
package com.necer.calendar;

import com.necer.enumeration.CalendarState;
import com.necer.enumeration.CheckModel;
import com.necer.listener.OnCalendarChangedListener;
import com.necer.painter.CalendarPainter;

import org.threeten.bp.LocalDate;

import java.util.List;

public interface ICalendar {

    void setCheckMode(CheckModel checkModel);

    CheckModel getCheckModel();

    void setOnCalendarChangedListener(OnCalendarChangedListener onCalendarChangedListener);

    /** Dates as "yyyy-MM-dd"; dates outside the interval are drawn disabled and cannot be picked. */
    void setDateInterval(String startFormatDate, String endFormatDate);

    /** Same as {@link #setDateInterval(String, String)}, then shows and checks defaultSelectFormatDate. */
    void setDateInterval(String startFormatDate, String endFormatDate, String defaultSelectFormatDate);

    /** Shows and checks the date given as "yyyy-MM-dd". */
    void jumpDate(String formatDate);

    void jumpDate(int year, int month, int day);

    void toToday();

    void toLastPager();

    void toNextPager();

    void setCalendarPainter(CalendarPainter calendarPainter);

    CalendarPainter getCalendarPainter();

    /** Redraws every cell, e.g. after the painter's data changed. */
    void notifyCalendar();

    CalendarState getCalendarState();

    List<LocalDate> getTotalCheckedDateList();
}
