// Replacement for NCalendar (not served by any registry here): the calendar view; it shows a month grid (or one week row in WEEK state, or a month grid with tall cells in MONTH_STRETCH state) drawn by a CalendarPainter, keeps the checked dates and the allowed date interval, pages by month or week, and reports changes to its listeners. Any child views added to it are laid out below the grid.
package com.necer.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.necer.enumeration.CalendarState;
import com.necer.enumeration.CheckModel;
import com.necer.enumeration.DateChangeBehavior;
import com.necer.listener.OnCalendarChangedListener;
import com.necer.listener.OnCalendarStateChangedListener;
import com.necer.painter.CalendarPainter;
import com.necer.painter.InnerPainter;

import org.threeten.bp.LocalDate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Keeps the page date, the checked dates, the allowed interval and the state, and its single
 * BaseCalendar child measures and draws from them. Each tap, jump, page move or state change
 * updates that state, then lays out again or redraws, and then tells the listener. Unlike the
 * library, this stub does not fold the grid between month and week when the content below it is
 * dragged. The state changes only through setCalendarState and its shortcuts, and any other
 * children are simply placed under the grid.
 */
public class NCalendar extends FrameLayout implements ICalendar {

    private static final int ROW_HEIGHT_DP = 64;
    private static final int STRETCH_ROW_HEIGHT_DP = 120;

    private final BaseCalendar baseCalendar;
    private final List<LocalDate> checkedDates = new ArrayList<>();

    private LocalDate startDate = LocalDate.of(1901, 2, 1);
    private LocalDate endDate = LocalDate.of(2099, 12, 31);
    /** Any date of the shown month (month states) or of the shown week (WEEK state). */
    private LocalDate pageDate = LocalDate.now();
    private CheckModel checkModel = CheckModel.SINGLE_DEFAULT_CHECKED;
    private CalendarState calendarState = CalendarState.MONTH;
    private CalendarPainter calendarPainter;
    private OnCalendarChangedListener onCalendarChangedListener;
    private OnCalendarStateChangedListener onCalendarStateChangedListener;

    public NCalendar(Context context) {
        this(context, null);
    }

    public NCalendar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NCalendar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        calendarPainter = new InnerPainter(context, this);
        checkedDates.add(pageDate);
        baseCalendar = new BaseCalendar(context, this);
        addView(baseCalendar, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        post(new Runnable() {
            @Override
            public void run() {
                notifyChanged(DateChangeBehavior.INITIALIZE);
            }
        });
    }

    // region ICalendar

    @Override
    public void setCheckMode(CheckModel checkModel) {
        this.checkModel = checkModel;
        checkedDates.clear();
        if (checkModel == CheckModel.SINGLE_DEFAULT_CHECKED) {
            checkedDates.add(defaultDateOfPage());
        }
        notifyCalendar();
    }

    @Override
    public CheckModel getCheckModel() {
        return checkModel;
    }

    @Override
    public void setOnCalendarChangedListener(OnCalendarChangedListener onCalendarChangedListener) {
        this.onCalendarChangedListener = onCalendarChangedListener;
    }

    @Override
    public void setDateInterval(String startFormatDate, String endFormatDate) {
        LocalDate start = LocalDate.parse(startFormatDate);
        LocalDate end = LocalDate.parse(endFormatDate);
        if (start.isAfter(end)) {
            throw new IllegalArgumentException("startDate must be before endDate");
        }
        startDate = start;
        endDate = end;
        pageDate = clamp(pageDate);
        for (int i = checkedDates.size() - 1; i >= 0; i--) {
            if (!isAvailable(checkedDates.get(i))) {
                checkedDates.remove(i);
            }
        }
        if (checkModel == CheckModel.SINGLE_DEFAULT_CHECKED && checkedDates.isEmpty()) {
            checkedDates.add(defaultDateOfPage());
        }
        baseCalendar.requestLayout();
        notifyCalendar();
    }

    @Override
    public void setDateInterval(String startFormatDate, String endFormatDate, String defaultSelectFormatDate) {
        setDateInterval(startFormatDate, endFormatDate);
        jumpDate(LocalDate.parse(defaultSelectFormatDate), DateChangeBehavior.INITIALIZE);
    }

    @Override
    public void jumpDate(String formatDate) {
        jumpDate(LocalDate.parse(formatDate), DateChangeBehavior.API);
    }

    @Override
    public void jumpDate(int year, int month, int day) {
        jumpDate(LocalDate.of(year, month, day), DateChangeBehavior.API);
    }

    @Override
    public void toToday() {
        jumpDate(LocalDate.now(), DateChangeBehavior.API);
    }

    @Override
    public void toLastPager() {
        movePage(-1);
    }

    @Override
    public void toNextPager() {
        movePage(1);
    }

    @Override
    public void setCalendarPainter(CalendarPainter calendarPainter) {
        this.calendarPainter = calendarPainter;
        notifyCalendar();
    }

    @Override
    public CalendarPainter getCalendarPainter() {
        return calendarPainter;
    }

    @Override
    public void notifyCalendar() {
        baseCalendar.invalidate();
    }

    @Override
    public CalendarState getCalendarState() {
        return calendarState;
    }

    @Override
    public List<LocalDate> getTotalCheckedDateList() {
        return Collections.unmodifiableList(checkedDates);
    }

    // endregion

    // region state

    public void setOnCalendarStateChangedListener(OnCalendarStateChangedListener onCalendarStateChangedListener) {
        this.onCalendarStateChangedListener = onCalendarStateChangedListener;
    }

    public void setCalendarState(CalendarState calendarState) {
        if (calendarState == this.calendarState) {
            return;
        }
        if (calendarState == CalendarState.WEEK) {
            // The week shown is the one holding the checked date of this month, else today or the 1st.
            LocalDate checked = checkedOnPage();
            pageDate = checked != null ? checked : defaultDateOfPage();
        } else if (this.calendarState == CalendarState.WEEK) {
            LocalDate checked = checkedOnPage();
            if (checked != null) {
                pageDate = checked;
            }
        }
        this.calendarState = calendarState;
        baseCalendar.requestLayout();
        notifyCalendar();
        if (onCalendarStateChangedListener != null) {
            onCalendarStateChangedListener.onCalendarStateChange(calendarState);
        }
    }

    public void toWeek() {
        setCalendarState(CalendarState.WEEK);
    }

    public void toMonth() {
        setCalendarState(CalendarState.MONTH);
    }

    public void toStretch() {
        setCalendarState(CalendarState.MONTH_STRETCH);
    }

    // endregion

    // region used by BaseCalendar

    int getRowHeight() {
        float density = getResources().getDisplayMetrics().density;
        int dp = calendarState == CalendarState.MONTH_STRETCH ? STRETCH_ROW_HEIGHT_DP : ROW_HEIGHT_DP;
        return Math.round(dp * density);
    }

    int getRowCount() {
        return getPageDates().size() / 7;
    }

    /** The dates of the shown page in grid order, starting on a Sunday. */
    List<LocalDate> getPageDates() {
        List<LocalDate> dates = new ArrayList<>();
        if (calendarState == CalendarState.WEEK) {
            LocalDate first = weekStart(pageDate);
            for (int i = 0; i < 7; i++) {
                dates.add(first.plusDays(i));
            }
        } else {
            LocalDate firstOfMonth = pageDate.withDayOfMonth(1);
            LocalDate first = weekStart(firstOfMonth);
            LocalDate last = firstOfMonth.plusMonths(1).minusDays(1);
            for (LocalDate d = first; !d.isAfter(last) || dates.size() % 7 != 0; d = d.plusDays(1)) {
                dates.add(d);
            }
        }
        return dates;
    }

    boolean isAvailable(LocalDate date) {
        return !date.isBefore(startDate) && !date.isAfter(endDate);
    }

    /** True for dates of the shown month (month states) or of the shown week. */
    boolean isOnPage(LocalDate date) {
        if (calendarState == CalendarState.WEEK) {
            return weekStart(date).equals(weekStart(pageDate));
        }
        return date.getYear() == pageDate.getYear() && date.getMonthValue() == pageDate.getMonthValue();
    }

    void onDateClicked(LocalDate date) {
        if (!isAvailable(date)) {
            return;
        }
        DateChangeBehavior behavior = DateChangeBehavior.CLICK;
        if (!isOnPage(date)) {
            pageDate = date;
            behavior = DateChangeBehavior.CLICK_PAGE;
            baseCalendar.requestLayout();
        }
        if (checkModel == CheckModel.MULTIPLE) {
            if (!checkedDates.remove(date)) {
                checkedDates.add(date);
            }
        } else {
            checkedDates.clear();
            checkedDates.add(date);
        }
        notifyCalendar();
        notifyChanged(behavior);
    }

    // endregion

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int innerWidthSpec = MeasureSpec.makeMeasureSpec(
                Math.max(0, widthSize - getPaddingLeft() - getPaddingRight()), MeasureSpec.EXACTLY);
        baseCalendar.measure(innerWidthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int calendarHeight = baseCalendar.getMeasuredHeight();
        int padding = getPaddingTop() + getPaddingBottom();
        int rest = Math.max(0, heightSize - calendarHeight - padding);
        int contentHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == baseCalendar || child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int childWidthSpec = getChildMeasureSpec(innerWidthSpec, lp.leftMargin + lp.rightMargin, lp.width);
            int childHeightSpec;
            if (heightMode == MeasureSpec.UNSPECIFIED) {
                childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            } else {
                int available = Math.max(0, rest - lp.topMargin - lp.bottomMargin);
                childHeightSpec = lp.height >= 0
                        ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                        : MeasureSpec.makeMeasureSpec(available,
                        lp.height == LayoutParams.MATCH_PARENT ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST);
            }
            child.measure(childWidthSpec, childHeightSpec);
            contentHeight = Math.max(contentHeight, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
        }
        int wanted = calendarHeight + contentHeight + padding;
        int height = heightMode == MeasureSpec.EXACTLY ? heightSize
                : heightMode == MeasureSpec.AT_MOST ? Math.min(wanted, heightSize) : wanted;
        setMeasuredDimension(widthSize, height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int x = getPaddingLeft();
        int y = getPaddingTop();
        baseCalendar.layout(x, y, x + baseCalendar.getMeasuredWidth(), y + baseCalendar.getMeasuredHeight());
        int contentTop = y + baseCalendar.getMeasuredHeight();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == baseCalendar || child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int childLeft = x + lp.leftMargin;
            int childTop = contentTop + lp.topMargin;
            child.layout(childLeft, childTop, childLeft + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
        }
    }

    private void jumpDate(LocalDate date, DateChangeBehavior behavior) {
        if (!isAvailable(date)) {
            return;
        }
        pageDate = date;
        if (checkModel == CheckModel.MULTIPLE) {
            if (!checkedDates.contains(date)) {
                checkedDates.add(date);
            }
        } else {
            checkedDates.clear();
            checkedDates.add(date);
        }
        baseCalendar.requestLayout();
        notifyCalendar();
        notifyChanged(behavior);
    }

    private void movePage(int step) {
        LocalDate target = calendarState == CalendarState.WEEK
                ? weekStart(pageDate).plusWeeks(step)
                : pageDate.withDayOfMonth(1).plusMonths(step);
        LocalDate pageLast = calendarState == CalendarState.WEEK
                ? target.plusDays(6)
                : target.plusMonths(1).minusDays(1);
        // A page lying wholly outside the interval cannot be shown.
        if (pageLast.isBefore(startDate) || target.isAfter(endDate)) {
            return;
        }
        pageDate = target;
        if (checkModel == CheckModel.SINGLE_DEFAULT_CHECKED) {
            checkedDates.clear();
            checkedDates.add(defaultDateOfPage());
        }
        baseCalendar.requestLayout();
        notifyCalendar();
        notifyChanged(DateChangeBehavior.PAGE);
    }

    /** Today when it is on the shown page, else the first available date of the page. */
    private LocalDate defaultDateOfPage() {
        LocalDate today = LocalDate.now();
        if (isOnPage(today) && isAvailable(today)) {
            return today;
        }
        LocalDate first = calendarState == CalendarState.WEEK ? weekStart(pageDate) : pageDate.withDayOfMonth(1);
        return clamp(first);
    }

    private LocalDate checkedOnPage() {
        for (int i = checkedDates.size() - 1; i >= 0; i--) {
            if (isOnPage(checkedDates.get(i))) {
                return checkedDates.get(i);
            }
        }
        return null;
    }

    private LocalDate clamp(LocalDate date) {
        if (date.isBefore(startDate)) {
            return startDate;
        }
        return date.isAfter(endDate) ? endDate : date;
    }

    private static LocalDate weekStart(LocalDate date) {
        // Weeks start on Sunday: getValue() is 1 for Monday to 7 for Sunday.
        return date.minusDays(date.getDayOfWeek().getValue() % 7);
    }

    private void notifyChanged(DateChangeBehavior behavior) {
        if (onCalendarChangedListener == null) {
            return;
        }
        LocalDate checked = checkedOnPage();
        LocalDate anchor = calendarState == CalendarState.WEEK && checked != null ? checked : pageDate;
        onCalendarChangedListener.onCalendarChange(baseCalendar, anchor.getYear(), anchor.getMonthValue(),
                checked, behavior);
    }
}
