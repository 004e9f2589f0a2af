// Replacement for AndroidPicker (not served by any registry here): a date wheel layout and a time wheel layout side by side.
package com.github.gzuliyujiang.wheelpicker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.github.gzuliyujiang.wheelpicker.annotation.DateMode;
import com.github.gzuliyujiang.wheelpicker.annotation.TimeMode;
import com.github.gzuliyujiang.wheelpicker.contract.DateFormatter;
import com.github.gzuliyujiang.wheelpicker.contract.OnDatimeSelectedListener;
import com.github.gzuliyujiang.wheelpicker.contract.TimeFormatter;
import com.github.gzuliyujiang.wheelpicker.entity.DateEntity;
import com.github.gzuliyujiang.wheelpicker.entity.DatimeEntity;
import com.github.gzuliyujiang.wheelpicker.entity.TimeEntity;
import com.github.gzuliyujiang.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.List;

/**
 * This layout listens to all six wheels and hands each event to the date or time layout that owns
 * the wheel. The time range is full-day except on the first and last dates of the range, where
 * the range's own times apply.
 */
public class DatimeWheelLayout extends BaseWheelLayout {
    private DateWheelLayout dateWheelLayout;
    private TimeWheelLayout timeWheelLayout;
    private DatimeEntity startValue;
    private DatimeEntity endValue;
    private OnDatimeSelectedListener onDatimeSelectedListener;

    public DatimeWheelLayout(Context context) {
        super(context);
    }

    public DatimeWheelLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DatimeWheelLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onInit(@NonNull Context context) {
        dateWheelLayout = new DateWheelLayout(context);
        timeWheelLayout = new TimeWheelLayout(context);
        addView(dateWheelLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 3f));
        addView(timeWheelLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 2f));
    }

    @NonNull
    @Override
    protected List<WheelView> provideWheelViews() {
        List<WheelView> wheels = new ArrayList<>(dateWheelLayout.provideWheelViews());
        wheels.addAll(timeWheelLayout.provideWheelViews());
        return wheels;
    }

    @Override
    public void onWheelSelected(WheelView view, int position) {
        if (dateWheelLayout.provideWheelViews().contains(view)) {
            dateWheelLayout.onWheelSelected(view, position);
            updateTimeRange(null);
        } else {
            timeWheelLayout.onWheelSelected(view, position);
        }
        if (onDatimeSelectedListener != null) {
            onDatimeSelectedListener.onDatimeSelected(getSelectedYear(), getSelectedMonth(), getSelectedDay(),
                    getSelectedHour(), getSelectedMinute(), getSelectedSecond());
        }
    }

    @Override
    public void onWheelScrolled(WheelView view, int offset) {
        owner(view).onWheelScrolled(view, offset);
    }

    @Override
    public void onWheelScrollStateChanged(WheelView view, int state) {
        owner(view).onWheelScrollStateChanged(view, state);
    }

    @Override
    public void onWheelLoopFinished(WheelView view) {
        owner(view).onWheelLoopFinished(view);
    }

    public void setRange(@Nullable DatimeEntity startValue, @Nullable DatimeEntity endValue) {
        setRange(startValue, endValue, null);
    }

    public void setRange(@Nullable DatimeEntity startValue, @Nullable DatimeEntity endValue,
                         @Nullable DatimeEntity defaultValue) {
        this.startValue = startValue;
        this.endValue = endValue;
        dateWheelLayout.setRange(startValue == null ? null : startValue.getDate(),
                endValue == null ? null : endValue.getDate(),
                defaultValue == null ? null : defaultValue.getDate());
        updateTimeRange(defaultValue == null ? null : defaultValue.getTime());
    }

    public void setDefaultValue(@Nullable DatimeEntity defaultValue) {
        if (defaultValue == null) {
            return;
        }
        dateWheelLayout.setDefaultValue(defaultValue.getDate());
        updateTimeRange(defaultValue.getTime());
    }

    public void setDateMode(@DateMode int mode) {
        dateWheelLayout.setDateMode(mode);
    }

    public void setTimeMode(@TimeMode int mode) {
        timeWheelLayout.setTimeMode(mode);
    }

    public void setDateFormatter(@Nullable DateFormatter formatter) {
        dateWheelLayout.setDateFormatter(formatter);
    }

    public void setTimeFormatter(@Nullable TimeFormatter formatter) {
        timeWheelLayout.setTimeFormatter(formatter);
    }

    public void setDateLabel(@Nullable CharSequence year, @Nullable CharSequence month, @Nullable CharSequence day) {
        dateWheelLayout.setDateLabel(year, month, day);
    }

    public void setTimeLabel(@Nullable CharSequence hour, @Nullable CharSequence minute, @Nullable CharSequence second) {
        timeWheelLayout.setTimeLabel(hour, minute, second);
    }

    public void setResetWhenLinkage(boolean resetWhenLinkage) {
        setResetWhenLinkage(resetWhenLinkage, resetWhenLinkage);
    }

    public void setResetWhenLinkage(boolean dateResetWhenLinkage, boolean timeResetWhenLinkage) {
        dateWheelLayout.setResetWhenLinkage(dateResetWhenLinkage);
        timeWheelLayout.setResetWhenLinkage(timeResetWhenLinkage);
    }

    public void setOnDatimeSelectedListener(@Nullable OnDatimeSelectedListener listener) {
        this.onDatimeSelectedListener = listener;
    }

    public final DatimeEntity getStartValue() {
        return startValue;
    }

    public final DatimeEntity getEndValue() {
        return endValue;
    }

    public final DateWheelLayout getDateWheelLayout() {
        return dateWheelLayout;
    }

    public final TimeWheelLayout getTimeWheelLayout() {
        return timeWheelLayout;
    }

    public final WheelView getYearWheelView() {
        return dateWheelLayout.getYearWheelView();
    }

    public final WheelView getMonthWheelView() {
        return dateWheelLayout.getMonthWheelView();
    }

    public final WheelView getDayWheelView() {
        return dateWheelLayout.getDayWheelView();
    }

    public final WheelView getHourWheelView() {
        return timeWheelLayout.getHourWheelView();
    }

    public final WheelView getMinuteWheelView() {
        return timeWheelLayout.getMinuteWheelView();
    }

    public final WheelView getSecondWheelView() {
        return timeWheelLayout.getSecondWheelView();
    }

    public final TextView getYearLabelView() {
        return dateWheelLayout.getYearLabelView();
    }

    public final TextView getMonthLabelView() {
        return dateWheelLayout.getMonthLabelView();
    }

    public final TextView getDayLabelView() {
        return dateWheelLayout.getDayLabelView();
    }

    public final TextView getHourLabelView() {
        return timeWheelLayout.getHourLabelView();
    }

    public final TextView getMinuteLabelView() {
        return timeWheelLayout.getMinuteLabelView();
    }

    public final TextView getSecondLabelView() {
        return timeWheelLayout.getSecondLabelView();
    }

    public final int getSelectedYear() {
        return dateWheelLayout.getSelectedYear();
    }

    public final int getSelectedMonth() {
        return dateWheelLayout.getSelectedMonth();
    }

    public final int getSelectedDay() {
        return dateWheelLayout.getSelectedDay();
    }

    public final int getSelectedHour() {
        return timeWheelLayout.getSelectedHour();
    }

    public final int getSelectedMinute() {
        return timeWheelLayout.getSelectedMinute();
    }

    public final int getSelectedSecond() {
        return timeWheelLayout.getSelectedSecond();
    }

    /** Narrows the time range on the range's first and last dates; wanted null keeps the time (clamped). */
    private void updateTimeRange(@Nullable TimeEntity wanted) {
        DateEntity selected = DateEntity.target(getSelectedYear(), getSelectedMonth(), getSelectedDay());
        TimeEntity lower = null;
        TimeEntity upper = null;
        if (startValue != null && selected.equals(startValue.getDate())) {
            lower = startValue.getTime();
        }
        if (endValue != null && selected.equals(endValue.getDate())) {
            upper = endValue.getTime();
        }
        timeWheelLayout.setRange(lower, upper, wanted);
    }

    private BaseWheelLayout owner(WheelView view) {
        return dateWheelLayout.provideWheelViews().contains(view) ? dateWheelLayout : timeWheelLayout;
    }
}
