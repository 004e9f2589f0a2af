// Replacement for NCalendar (not served by any registry here): the interface that draws one date cell of the calendar grid.
package com.necer.painter;

import android.graphics.Canvas;
import android.graphics.RectF;

import org.threeten.bp.LocalDate;

import java.util.List;

public interface CalendarPainter {

    /** Today's cell, when today lies in the shown month or week. */
    void onDrawToday(Canvas canvas, RectF rectF, LocalDate localDate, List<LocalDate> totalCheckedDateList);

    /** A cell of the shown month (month view) or of the shown week (week view). */
    void onDrawCurrentMonthOrWeek(Canvas canvas, RectF rectF, LocalDate localDate, List<LocalDate> totalCheckedDateList);

    /** A leading or trailing cell of the month grid that belongs to the previous or next month. */
    void onDrawLastOrNextMonth(Canvas canvas, RectF rectF, LocalDate localDate, List<LocalDate> totalCheckedDateList);

    /** A cell outside the date interval set with setDateInterval. */
    void onDrawDisableDate(Canvas canvas, RectF rectF, LocalDate localDate);
}
