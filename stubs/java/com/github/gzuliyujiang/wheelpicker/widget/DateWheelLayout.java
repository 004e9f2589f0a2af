// Replacement for AndroidPicker (not served by any registry here): linked year/month/day wheels kept inside a date range.
package com.github.gzuliyujiang.wheelpicker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.github.gzuliyujiang.wheelpicker.annotation.DateMode;
import com.github.gzuliyujiang.wheelpicker.contract.DateFormatter;
import com.github.gzuliyujiang.wheelpicker.contract.OnDateSelectedListener;
import com.github.gzuliyujiang.wheelpicker.entity.DateEntity;
import com.github.gzuliyujiang.wheelpicker.impl.SimpleDateFormatter;
import com.github.gzuliyujiang.wheelview.contract.WheelFormatter;
import com.github.gzuliyujiang.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Wheel items are Integers. Months shown depend on the selected year and days on the selected
 * year and month (leap years included), both cut to the range. The default range is today to 30
 * years ahead, with today selected.
 * When the year or month changes, resetWhenLinkage true (the default) moves the lower wheels to
 * their first item; false keeps their values, clamped to what the new lists allow.
 */
public class DateWheelLayout extends BaseWheelLayout {
    private WheelView yearWheelView;
    private WheelView monthWheelView;
    private WheelView dayWheelView;
    private TextView yearLabelView;
    private TextView monthLabelView;
    private TextView dayLabelView;
    private DateEntity startValue;
    private DateEntity endValue;
    private int selectedYear;
    private int selectedMonth;
    private int selectedDay;
    private int dateMode;
    private boolean resetWhenLinkage;
    private DateFormatter dateFormatter;
    private OnDateSelectedListener onDateSelectedListener;

    public DateWheelLayout(Context context) {
        super(context);
    }

    public DateWheelLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DateWheelLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onInit(@NonNull Context context) {
        yearWheelView = new WheelView(context);
        monthWheelView = new WheelView(context);
        dayWheelView = new WheelView(context);
        yearLabelView = createLabelView(context, "年");
        monthLabelView = createLabelView(context, "月");
        dayLabelView = createLabelView(context, "日");
        addWheelColumn(yearWheelView, yearLabelView);
        addWheelColumn(monthWheelView, monthLabelView);
        addWheelColumn(dayWheelView, dayLabelView);
        resetWhenLinkage = true;
        dateMode = DateMode.YEAR_MONTH_DAY;
        setDateFormatter(new SimpleDateFormatter());
        startValue = DateEntity.today();
        endValue = DateEntity.yearOnFuture(30);
        DateEntity today = DateEntity.today();
        applySelection(today.getYear(), today.getMonth(), today.getDay());
    }

    @NonNull
    @Override
    protected List<WheelView> provideWheelViews() {
        return Arrays.asList(yearWheelView, monthWheelView, dayWheelView);
    }

    @Override
    public void onWheelSelected(WheelView view, int position) {
        if (view == yearWheelView) {
            selectedYear = itemAt(yearWheelView, selectedYear);
            fillMonths(resetWhenLinkage ? Integer.MIN_VALUE : selectedMonth);
            fillDays(resetWhenLinkage ? Integer.MIN_VALUE : selectedDay);
        } else if (view == monthWheelView) {
            selectedMonth = itemAt(monthWheelView, selectedMonth);
            fillDays(resetWhenLinkage ? Integer.MIN_VALUE : selectedDay);
        } else if (view == dayWheelView) {
            selectedDay = itemAt(dayWheelView, selectedDay);
        } else {
            return;
        }
        if (onDateSelectedListener != null) {
            onDateSelectedListener.onDateSelected(selectedYear, selectedMonth, selectedDay);
        }
    }

    public void setDateMode(@DateMode int mode) {
        dateMode = mode;
        boolean showYear = mode == DateMode.YEAR_MONTH_DAY || mode == DateMode.YEAR_MONTH;
        boolean showMonth = mode != DateMode.NONE;
        boolean showDay = mode == DateMode.YEAR_MONTH_DAY || mode == DateMode.MONTH_DAY;
        setColumnVisible(yearWheelView, yearLabelView, showYear);
        setColumnVisible(monthWheelView, monthLabelView, showMonth);
        setColumnVisible(dayWheelView, dayLabelView, showDay);
    }

    public int getDateMode() {
        return dateMode;
    }

    public void setRange(@Nullable DateEntity startValue, @Nullable DateEntity endValue) {
        setRange(startValue, endValue, null);
    }

    /** A null start means today, a null end 30 years ahead; a null default keeps the selection (clamped). */
    public void setRange(@Nullable DateEntity startValue, @Nullable DateEntity endValue,
                         @Nullable DateEntity defaultValue) {
        DateEntity start = startValue == null ? DateEntity.today() : startValue;
        DateEntity end = endValue == null ? DateEntity.yearOnFuture(30) : endValue;
        // When the end date falls before the start, this stub swaps the two and keeps the range,
        // whereas AndroidPicker's own DateWheelLayout throws IllegalArgumentException for such a
        // range.
        if (key(end.getYear(), end.getMonth(), end.getDay()) < key(start.getYear(), start.getMonth(), start.getDay())) {
            DateEntity swap = start;
            start = end;
            end = swap;
        }
        this.startValue = start;
        this.endValue = end;
        if (defaultValue != null) {
            applySelection(defaultValue.getYear(), defaultValue.getMonth(), defaultValue.getDay());
        } else {
            applySelection(selectedYear, selectedMonth, selectedDay);
        }
    }

    public void setDefaultValue(@Nullable DateEntity defaultValue) {
        if (defaultValue != null) {
            applySelection(defaultValue.getYear(), defaultValue.getMonth(), defaultValue.getDay());
        }
    }

    public void setDateFormatter(@Nullable final DateFormatter formatter) {
        if (formatter == null) {
            return;
        }
        dateFormatter = formatter;
        yearWheelView.setFormatter(new WheelFormatter() {
            @Override
            public String formatItem(@NonNull Object item) {
                return formatter.formatYear((Integer) item);
            }
        });
        monthWheelView.setFormatter(new WheelFormatter() {
            @Override
            public String formatItem(@NonNull Object item) {
                return formatter.formatMonth((Integer) item);
            }
        });
        dayWheelView.setFormatter(new WheelFormatter() {
            @Override
            public String formatItem(@NonNull Object item) {
                return formatter.formatDay((Integer) item);
            }
        });
    }

    public DateFormatter getDateFormatter() {
        return dateFormatter;
    }

    public void setDateLabel(@Nullable CharSequence year, @Nullable CharSequence month, @Nullable CharSequence day) {
        yearLabelView.setText(year);
        monthLabelView.setText(month);
        dayLabelView.setText(day);
    }

    public void setResetWhenLinkage(boolean resetWhenLinkage) {
        this.resetWhenLinkage = resetWhenLinkage;
    }

    public void setOnDateSelectedListener(@Nullable OnDateSelectedListener listener) {
        this.onDateSelectedListener = listener;
    }

    public final DateEntity getStartValue() {
        return startValue;
    }

    public final DateEntity getEndValue() {
        return endValue;
    }

    public final WheelView getYearWheelView() {
        return yearWheelView;
    }

    public final WheelView getMonthWheelView() {
        return monthWheelView;
    }

    public final WheelView getDayWheelView() {
        return dayWheelView;
    }

    public final TextView getYearLabelView() {
        return yearLabelView;
    }

    public final TextView getMonthLabelView() {
        return monthLabelView;
    }

    public final TextView getDayLabelView() {
        return dayLabelView;
    }

    public final int getSelectedYear() {
        return selectedYear;
    }

    public final int getSelectedMonth() {
        return selectedMonth;
    }

    public final int getSelectedDay() {
        return selectedDay;
    }

    // ---- filling ----

    /** Clamps the date into the range, then refills all three wheels around it. */
    private void applySelection(int year, int month, int day) {
        int startKey = key(startValue.getYear(), startValue.getMonth(), startValue.getDay());
        int endKey = key(endValue.getYear(), endValue.getMonth(), endValue.getDay());
        int wanted = key(year, month, day);
        if (wanted < startKey) {
            year = startValue.getYear();
            month = startValue.getMonth();
            day = startValue.getDay();
        } else if (wanted > endKey) {
            year = endValue.getYear();
            month = endValue.getMonth();
            day = endValue.getDay();
        }
        List<Integer> years = new ArrayList<>();
        for (int y = startValue.getYear(); y <= endValue.getYear(); y++) {
            years.add(y);
        }
        selectedYear = year;
        yearWheelView.setData(years, year - startValue.getYear());
        fillMonths(month);
        fillDays(day);
    }

    private void fillMonths(int wanted) {
        int min = selectedYear == startValue.getYear() ? startValue.getMonth() : 1;
        int max = selectedYear == endValue.getYear() ? endValue.getMonth() : 12;
        selectedMonth = clamp(wanted, min, max);
        monthWheelView.setData(range(min, max), selectedMonth - min);
    }

    private void fillDays(int wanted) {
        int min = 1;
        int max = daysInMonth(selectedYear, selectedMonth);
        if (selectedYear == startValue.getYear() && selectedMonth == startValue.getMonth()) {
            min = Math.min(max, startValue.getDay());
        }
        if (selectedYear == endValue.getYear() && selectedMonth == endValue.getMonth()) {
            max = Math.min(max, endValue.getDay());
        }
        selectedDay = clamp(wanted, min, max);
        dayWheelView.setData(range(min, max), selectedDay - min);
    }

    private static int itemAt(WheelView wheelView, int fallback) {
        Integer item = wheelView.getCurrentItem();
        return item == null ? fallback : item;
    }

    private static void setColumnVisible(View wheel, View label, boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        wheel.setVisibility(visibility);
        label.setVisibility(visibility);
    }

    private static List<Integer> range(int min, int max) {
        List<Integer> list = new ArrayList<>();
        for (int i = min; i <= max; i++) {
            list.add(i);
        }
        return list;
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(value, max));
    }

    private static int key(int year, int month, int day) {
        return (year * 100 + month) * 100 + day;
    }

    static int daysInMonth(int year, int month) {
        switch (month) {
            case 2:
                boolean leap = (year % 4 == 0 && year % 100 != 0) || year % 400 == 0;
                return leap ? 29 : 28;
            case 4:
            case 6:
            case 9:
            case 11:
                return 30;
            default:
                return 31;
        }
    }
}
