// Replacement for AndroidPicker (not served by any registry here): linked hour/minute/second wheels (24-hour) kept inside a time range.
package com.github.gzuliyujiang.wheelpicker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.github.gzuliyujiang.wheelpicker.annotation.TimeMode;
import com.github.gzuliyujiang.wheelpicker.contract.OnTimeSelectedListener;
import com.github.gzuliyujiang.wheelpicker.contract.TimeFormatter;
import com.github.gzuliyujiang.wheelpicker.entity.TimeEntity;
import com.github.gzuliyujiang.wheelpicker.impl.SimpleTimeFormatter;
import com.github.gzuliyujiang.wheelview.contract.WheelFormatter;
import com.github.gzuliyujiang.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Wheel items are Integers. The default range is 00:00:00 to 23:59:59 with the current time
 * selected, and the default mode hides the second wheel. Linkage works like DateWheelLayout.
 */
public class TimeWheelLayout extends BaseWheelLayout {
    private WheelView hourWheelView;
    private WheelView minuteWheelView;
    private WheelView secondWheelView;
    private TextView hourLabelView;
    private TextView minuteLabelView;
    private TextView secondLabelView;
    private TimeEntity startValue;
    private TimeEntity endValue;
    private int selectedHour;
    private int selectedMinute;
    private int selectedSecond;
    private int timeMode;
    private boolean resetWhenLinkage;
    private TimeFormatter timeFormatter;
    private OnTimeSelectedListener onTimeSelectedListener;

    public TimeWheelLayout(Context context) {
        super(context);
    }

    public TimeWheelLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TimeWheelLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onInit(@NonNull Context context) {
        hourWheelView = new WheelView(context);
        minuteWheelView = new WheelView(context);
        secondWheelView = new WheelView(context);
        hourLabelView = createLabelView(context, "时");
        minuteLabelView = createLabelView(context, "分");
        secondLabelView = createLabelView(context, "秒");
        addWheelColumn(hourWheelView, hourLabelView);
        addWheelColumn(minuteWheelView, minuteLabelView);
        addWheelColumn(secondWheelView, secondLabelView);
        resetWhenLinkage = true;
        setTimeFormatter(new SimpleTimeFormatter());
        startValue = TimeEntity.target(0, 0, 0);
        endValue = TimeEntity.target(23, 59, 59);
        TimeEntity now = TimeEntity.now();
        applySelection(now.getHour(), now.getMinute(), now.getSecond());
        setTimeMode(TimeMode.HOUR_24_NO_SECOND);
    }

    @NonNull
    @Override
    protected List<WheelView> provideWheelViews() {
        return Arrays.asList(hourWheelView, minuteWheelView, secondWheelView);
    }

    @Override
    public void onWheelSelected(WheelView view, int position) {
        if (view == hourWheelView) {
            selectedHour = itemAt(hourWheelView, selectedHour);
            fillMinutes(resetWhenLinkage ? Integer.MIN_VALUE : selectedMinute);
            fillSeconds(resetWhenLinkage ? Integer.MIN_VALUE : selectedSecond);
        } else if (view == minuteWheelView) {
            selectedMinute = itemAt(minuteWheelView, selectedMinute);
            fillSeconds(resetWhenLinkage ? Integer.MIN_VALUE : selectedSecond);
        } else if (view == secondWheelView) {
            selectedSecond = itemAt(secondWheelView, selectedSecond);
        } else {
            return;
        }
        if (onTimeSelectedListener != null) {
            onTimeSelectedListener.onTimeSelected(selectedHour, selectedMinute, selectedSecond);
        }
    }

    public void setTimeMode(@TimeMode int mode) {
        timeMode = mode;
        // Any mode other than NONE shows the hour and minute wheels, and only HOUR_24_HAS_SECOND
        // also shows seconds; this stub has no 12-hour display and no AM/PM wheel, unlike the
        // library's TimeWheelLayout, whose 12-hour modes add a meridiem wheel.
        boolean showTime = mode != TimeMode.NONE;
        boolean showSecond = mode == TimeMode.HOUR_24_HAS_SECOND;
        setColumnVisible(hourWheelView, hourLabelView, showTime);
        setColumnVisible(minuteWheelView, minuteLabelView, showTime);
        setColumnVisible(secondWheelView, secondLabelView, showSecond);
    }

    public int getTimeMode() {
        return timeMode;
    }

    public void setRange(@Nullable TimeEntity startValue, @Nullable TimeEntity endValue) {
        setRange(startValue, endValue, null);
    }

    /** Null ends mean 00:00:00 and 23:59:59; a null default keeps the selection (clamped). */
    public void setRange(@Nullable TimeEntity startValue, @Nullable TimeEntity endValue,
                         @Nullable TimeEntity defaultValue) {
        TimeEntity start = startValue == null ? TimeEntity.target(0, 0, 0) : startValue;
        TimeEntity end = endValue == null ? TimeEntity.target(23, 59, 59) : endValue;
        if (end.toTimeInMillis() < start.toTimeInMillis()) {
            TimeEntity swap = start;
            start = end;
            end = swap;
        }
        this.startValue = start;
        this.endValue = end;
        if (defaultValue != null) {
            applySelection(defaultValue.getHour(), defaultValue.getMinute(), defaultValue.getSecond());
        } else {
            applySelection(selectedHour, selectedMinute, selectedSecond);
        }
    }

    public void setDefaultValue(@Nullable TimeEntity defaultValue) {
        if (defaultValue != null) {
            applySelection(defaultValue.getHour(), defaultValue.getMinute(), defaultValue.getSecond());
        }
    }

    public void setTimeFormatter(@Nullable final TimeFormatter formatter) {
        if (formatter == null) {
            return;
        }
        timeFormatter = formatter;
        hourWheelView.setFormatter(new WheelFormatter() {
            @Override
            public String formatItem(@NonNull Object item) {
                return formatter.formatHour((Integer) item);
            }
        });
        minuteWheelView.setFormatter(new WheelFormatter() {
            @Override
            public String formatItem(@NonNull Object item) {
                return formatter.formatMinute((Integer) item);
            }
        });
        secondWheelView.setFormatter(new WheelFormatter() {
            @Override
            public String formatItem(@NonNull Object item) {
                return formatter.formatSecond((Integer) item);
            }
        });
    }

    public TimeFormatter getTimeFormatter() {
        return timeFormatter;
    }

    public void setTimeLabel(@Nullable CharSequence hour, @Nullable CharSequence minute, @Nullable CharSequence second) {
        hourLabelView.setText(hour);
        minuteLabelView.setText(minute);
        secondLabelView.setText(second);
    }

    public void setResetWhenLinkage(boolean resetWhenLinkage) {
        this.resetWhenLinkage = resetWhenLinkage;
    }

    public void setOnTimeSelectedListener(@Nullable OnTimeSelectedListener listener) {
        this.onTimeSelectedListener = listener;
    }

    public final TimeEntity getStartValue() {
        return startValue;
    }

    public final TimeEntity getEndValue() {
        return endValue;
    }

    public final WheelView getHourWheelView() {
        return hourWheelView;
    }

    public final WheelView getMinuteWheelView() {
        return minuteWheelView;
    }

    public final WheelView getSecondWheelView() {
        return secondWheelView;
    }

    public final TextView getHourLabelView() {
        return hourLabelView;
    }

    public final TextView getMinuteLabelView() {
        return minuteLabelView;
    }

    public final TextView getSecondLabelView() {
        return secondLabelView;
    }

    public final int getSelectedHour() {
        return selectedHour;
    }

    public final int getSelectedMinute() {
        return selectedMinute;
    }

    public final int getSelectedSecond() {
        return selectedSecond;
    }

    // ---- filling ----

    private void applySelection(int hour, int minute, int second) {
        long wanted = TimeEntity.target(hour, minute, second).toTimeInMillis();
        if (wanted < startValue.toTimeInMillis()) {
            hour = startValue.getHour();
            minute = startValue.getMinute();
            second = startValue.getSecond();
        } else if (wanted > endValue.toTimeInMillis()) {
            hour = endValue.getHour();
            minute = endValue.getMinute();
            second = endValue.getSecond();
        }
        int minHour = startValue.getHour();
        selectedHour = clamp(hour, minHour, endValue.getHour());
        hourWheelView.setData(range(minHour, endValue.getHour()), selectedHour - minHour);
        fillMinutes(minute);
        fillSeconds(second);
    }

    private void fillMinutes(int wanted) {
        int min = selectedHour == startValue.getHour() ? startValue.getMinute() : 0;
        int max = selectedHour == endValue.getHour() ? endValue.getMinute() : 59;
        max = Math.max(min, max);
        selectedMinute = clamp(wanted, min, max);
        minuteWheelView.setData(range(min, max), selectedMinute - min);
    }

    private void fillSeconds(int wanted) {
        boolean atStart = selectedHour == startValue.getHour() && selectedMinute == startValue.getMinute();
        boolean atEnd = selectedHour == endValue.getHour() && selectedMinute == endValue.getMinute();
        int min = atStart ? startValue.getSecond() : 0;
        int max = atEnd ? endValue.getSecond() : 59;
        max = Math.max(min, max);
        selectedSecond = clamp(wanted, min, max);
        secondWheelView.setData(range(min, max), selectedSecond - min);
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
}
