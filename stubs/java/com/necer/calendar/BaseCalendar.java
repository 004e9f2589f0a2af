// Replacement for NCalendar (not served by any registry here): the grid view inside NCalendar; it lays out the shown dates in rows of seven, has the painter draw each cell, and turns taps and horizontal flings into date picks and page changes.
package com.necer.calendar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import com.necer.painter.CalendarPainter;

import org.threeten.bp.LocalDate;

import java.util.List;

/**
 * Draws the shown page of dates as one plain View. Cells sit seven to a row, and each is handed to
 * the owner's painter by kind: disabled, other month or week, today, or current. A tap is mapped
 * back to a date through the padding and the cell size, and a mostly horizontal fling moves the
 * owner one page. Unlike the library's ViewPager-based calendar, this stub changes the page at
 * once, with no slide between pages.
 */
@SuppressLint("ViewConstructor")
public class BaseCalendar extends View {

    private final NCalendar owner;
    private final GestureDetector gestureDetector;
    private final RectF cellRect = new RectF();

    BaseCalendar(Context context, NCalendar owner) {
        super(context);
        this.owner = owner;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                LocalDate date = dateAt(e.getX(), e.getY());
                if (date != null) {
                    playSoundEffect(android.view.SoundEffectConstants.CLICK);
                    BaseCalendar.this.owner.onDateClicked(date);
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // A mostly horizontal drag belongs to the calendar, not to a scrolling parent.
                if (Math.abs(distanceX) > Math.abs(distanceY)) {
                    ViewParent parent = getParent();
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                }
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (Math.abs(velocityX) > Math.abs(velocityY)) {
                    if (velocityX < 0) {
                        BaseCalendar.this.owner.toNextPager();
                    } else {
                        BaseCalendar.this.owner.toLastPager();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int rowHeight = owner.getRowHeight();
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? rowHeight * 7 : MeasureSpec.getSize(widthMeasureSpec);
        int height = owner.getRowCount() * rowHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        CalendarPainter painter = owner.getCalendarPainter();
        List<LocalDate> dates = owner.getPageDates();
        List<LocalDate> checked = owner.getTotalCheckedDateList();
        LocalDate today = LocalDate.now();
        float cellWidth = cellWidth();
        int rowHeight = owner.getRowHeight();
        for (int i = 0; i < dates.size(); i++) {
            LocalDate date = dates.get(i);
            float left = getPaddingLeft() + (i % 7) * cellWidth;
            float top = getPaddingTop() + (i / 7) * rowHeight;
            cellRect.set(left, top, left + cellWidth, top + rowHeight);
            if (!owner.isAvailable(date)) {
                painter.onDrawDisableDate(canvas, cellRect, date);
            } else if (!owner.isOnPage(date)) {
                painter.onDrawLastOrNextMonth(canvas, cellRect, date, checked);
            } else if (date.equals(today)) {
                painter.onDrawToday(canvas, cellRect, date, checked);
            } else {
                painter.onDrawCurrentMonthOrWeek(canvas, cellRect, date, checked);
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    private float cellWidth() {
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / 7f;
    }

    private LocalDate dateAt(float x, float y) {
        float cellWidth = cellWidth();
        int rowHeight = owner.getRowHeight();
        if (cellWidth <= 0 || rowHeight <= 0) {
            return null;
        }
        int column = (int) ((x - getPaddingLeft()) / cellWidth);
        int row = (int) ((y - getPaddingTop()) / rowHeight);
        if (x < getPaddingLeft() || y < getPaddingTop() || column > 6) {
            return null;
        }
        int index = row * 7 + column;
        List<LocalDate> dates = owner.getPageDates();
        return index < dates.size() ? dates.get(index) : null;
    }
}
