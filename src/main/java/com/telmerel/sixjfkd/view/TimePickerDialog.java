/*
 * Shows a bottom popup where the user picks a date on year, month and day wheels, then reports it
 * to a listener on confirm. The constructor seeds curYear, curMonth and curDay, and onCreate binds
 * the views before initWheel fills the wheels and selects that date. Each wheel's listener writes
 * its value back into the shared cur fields. The year and month wheels also resize the day wheel
 * to the month's length and clamp curDay. Confirm hands the three fields to the listener and
 * closes the popup.
 */
package com.telmerel.sixjfkd.view;

import android.content.Context;
import android.view.View;
import android.widget.RadioButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aigestudio.wheelpicker.WheelPicker;
import com.lxj.xpopup.core.BottomPopupView;
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView;
import com.telmerel.sixjfkd.R;

import app.net.oss.upload.util.ClickUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TimePickerDialog extends BottomPopupView {

    @BindView(R.id.btn_cancel)
    public QMUIAlphaTextView btn_cancel;

    @BindView(R.id.btn_confirm)
    public QMUIAlphaTextView btn_confirm;

    @BindView(R.id.btn_left)
    public RadioButton btn_left;

    @BindView(R.id.btn_right)
    public RadioButton btn_right;

    @BindView(R.id.wp_year)
    public WheelPicker wp_year;

    @BindView(R.id.wp_month)
    public WheelPicker wp_month;

    @BindView(R.id.wp_day)
    public WheelPicker wp_day;


    /**
     * Set through addListener; while it is null, confirm neither reports nor closes the popup.
     */
    private TimePickerListener listener;

    /**
     * Holds the labels 1日 to 31日; the day wheel is only ever given a prefix view of this list, cut
     * to the current month's length.
     */
    public List<String> days = new ArrayList<>();

    public int curYear;

    /**
     * Month is 1-based (1 to 12): it must match a label in the month list to be selected, and it
     * is passed on as is.
     */
    public int curMonth;

    public int curDay;

    public TimePickerDialog(Context context, int curYear, int curMonth, int curDay) {
        super(context);
        this.curYear = curYear;
        this.curMonth = curMonth;
        this.curDay = curDay;
    }


    @Override
    public int getImplLayoutId() {
        return R.layout.widget_time_dialog;
    }

    public TimePickerDialog addListener(TimePickerListener listener) {
        this.listener = listener;
        return this;
    }

    private void initWheel() {
        // Cleared first because the loop below appends 31 labels on each call, and the radio
        // buttons run initWheel again.
        days.clear();
        List<String> years = new ArrayList<>();
        // Only 1902 to 2037 are offered, so a seeded curYear outside that range has no matching
        // label for indexOf below.
        for (int i = 1902; i <= 2037; i++) {
            years.add(i + "年");
        }
        wp_year.setData(years);
        wp_year.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker wheelPicker, Object data, int position) {
                // Each label ends in one suffix character, so dropping the last character leaves
                // the number, e.g. 2024年 gives 2024.
                curYear = Integer.parseInt(data.toString().substring(0, data.toString().length() - 1));
                int monthDay = getDaysOfMonth(curYear, curMonth);
                // The day list changes only when the month length differs, e.g. moving from 2024
                // to 2023 with February shown cuts it from 29 to 28 and turns day 29 into 28.
                if (monthDay != wp_day.getData().size()) {
                    wp_day.setData(days.subList(0, monthDay));
                    if (curDay > monthDay) {
                        curDay = monthDay;
                    }
                }
                // Reselects curDay by its label so the day wheel matches the field after a resize.
                wp_day.setSelectedItemPosition(wp_day.getData().indexOf(curDay + "日"));
            }
        });
        wp_year.setSelectedItemPosition(years.indexOf(curYear + "年"), false);

        List<String> months = new ArrayList<>();
        for (int i = 1; i <= 12; i++) {
            months.add(i + "月");
        }
        wp_month.setData(months);
        wp_month.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker wheelPicker, Object data, int position) {
                curMonth = Integer.parseInt(data.toString().substring(0, data.toString().length() - 1));
                int monthDay = getDaysOfMonth(curYear, curMonth);
                // Same resize and clamp as the year wheel, e.g. going from 31 January to April
                // cuts the list to 30 and sets curDay to 30.
                if (wp_day.getData().size() != monthDay) {
                    wp_day.setData(days.subList(0, monthDay));
                    if (curDay > monthDay) {
                        curDay = monthDay;
                    }
                }
                wp_day.setSelectedItemPosition(wp_day.getData().indexOf(curDay + "日"));
            }
        });
        wp_month.setSelectedItemPosition(months.indexOf(curMonth + "月"), false);

        for (int i = 1; i <= 31; i++) {
            days.add(i + "日");
        }
        wp_day.setData(days.subList(0, getDaysOfMonth(curYear, curMonth)));
        wp_day.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker wheelPicker, Object data, int position) {
                curDay = Integer.parseInt(data.toString().substring(0, data.toString().length() - 1));
            }
        });

        wp_day.setSelectedItemPosition(wp_day.getData().indexOf(curDay + "日"), false);
    }

    /**
     * 根据年月 获取对应的月份 天数
     */
    private int getDaysOfMonth(int year, int month) {
        // Calendar months are 0-based, so the 1-based month selects the following month, and one
        // day back from its 1st is the wanted month's last day: 2024 and 2 give 1 March minus a
        // day, so 29; month 12 rolls to January of the next year and gives 31.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DATE, 1);
        calendar.add(Calendar.DATE, -1);
        return calendar.get(Calendar.DATE);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must run before the listeners below, as it fills the view fields they use.
        ButterKnife.bind(this);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a click that leaves the button checked rebuilds the wheels from the current
                // cur fields.
                if (!btn_left.isChecked()) {
                    return;
                }
                initWheel();
            }
        });
        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!btn_right.isChecked()) {
                    return;
                }
                initWheel();
            }
        });
        initWheel();
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that ClickUtils reports as rapid are ignored.
                if (ClickUtils.isRapidClick()) {
                    return;
                }
                // The popup closes only after the listener is told; with no listener, confirm does
                // nothing.
                if (listener != null) {
                    listener.onConfirm(curYear, curMonth, curDay);
                    dismiss();
                }
            }
        });
    }

    /**
     * Receives the picked date; month is 1 to 12 and day lies within that month's length.
     */
    public interface TimePickerListener {

        void onConfirm(int year, int month, int day);

    }

}
