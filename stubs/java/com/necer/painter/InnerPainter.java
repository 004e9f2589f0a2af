// Replacement for NCalendar (not served by any registry here): the default painter, drawing the day number with a filled circle on checked dates and a ring on today.
package com.necer.painter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.necer.calendar.ICalendar;

import org.threeten.bp.LocalDate;

import java.util.List;

public class InnerPainter implements CalendarPainter {

    private static final int CHECKED_COLOR = Color.parseColor("#E94E4E");

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    /**
     * This stub ignores the calendar argument and uses a fixed text size and fixed colors, unlike
     * NCalendar's InnerPainter, which reads its colors and sizes from the calendar's attributes
     * and can also draw lunar text under the day number.
     */
    public InnerPainter(Context context, ICalendar calendar) {
        density = context.getResources().getDisplayMetrics().density;
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(15 * density);
    }

    @Override
    public void onDrawToday(Canvas canvas, RectF rectF, LocalDate localDate, List<LocalDate> totalCheckedDateList) {
        boolean checked = totalCheckedDateList.contains(localDate);
        if (!checked) {
            circlePaint.setStyle(Paint.Style.STROKE);
            circlePaint.setStrokeWidth(density);
            circlePaint.setColor(CHECKED_COLOR);
            canvas.drawCircle(rectF.centerX(), rectF.centerY(), radius(rectF), circlePaint);
        }
        drawDay(canvas, rectF, localDate, checked, checked ? Color.WHITE : CHECKED_COLOR);
    }

    @Override
    public void onDrawCurrentMonthOrWeek(Canvas canvas, RectF rectF, LocalDate localDate, List<LocalDate> totalCheckedDateList) {
        boolean checked = totalCheckedDateList.contains(localDate);
        drawDay(canvas, rectF, localDate, checked, checked ? Color.WHITE : Color.BLACK);
    }

    @Override
    public void onDrawLastOrNextMonth(Canvas canvas, RectF rectF, LocalDate localDate, List<LocalDate> totalCheckedDateList) {
        boolean checked = totalCheckedDateList.contains(localDate);
        drawDay(canvas, rectF, localDate, checked, checked ? Color.WHITE : Color.GRAY);
    }

    @Override
    public void onDrawDisableDate(Canvas canvas, RectF rectF, LocalDate localDate) {
        drawDay(canvas, rectF, localDate, false, Color.LTGRAY);
    }

    private float radius(RectF rectF) {
        return Math.min(rectF.width(), rectF.height()) * 0.4f;
    }

    private void drawDay(Canvas canvas, RectF rectF, LocalDate localDate, boolean checked, int textColor) {
        if (checked) {
            circlePaint.setStyle(Paint.Style.FILL);
            circlePaint.setColor(CHECKED_COLOR);
            canvas.drawCircle(rectF.centerX(), rectF.centerY(), radius(rectF), circlePaint);
        }
        textPaint.setColor(textColor);
        float baseline = rectF.centerY() - (textPaint.ascent() + textPaint.descent()) / 2;
        canvas.drawText(String.valueOf(localDate.getDayOfMonth()), rectF.centerX(), baseline, textPaint);
    }
}
