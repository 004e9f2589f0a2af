/*
 * Preconfigured lunar date picker built on LunarCLinkagePicker. In onInit it saves the global
 * dialog style, forces style 0 and sizes the window to full width and 300dp at the bottom;
 * onDismiss puts the saved style back. initData styles the buttons, feeds the year/month/day model
 * list to a LunarCalenderProvider, preselects today's lunar date and sets the wheel look.
 * Cancelling is passed on to an optional OnClickCancelListener.
 */
package com.telmerel.sixjfkd.view.lunarcalender;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.telmerel.sixjfkd.App;
import com.telmerel.sixjfkd.entity.LunarCalendarModel;
import com.telmerel.sixjfkd.view.picker.OnClickCancelListener;

import com.nlf.calendar.Lunar;
import com.nlf.calendar.Solar;
import com.github.gzuliyujiang.dialog.DialogConfig;
import app.core.ui.nav.DimenUtils;

import java.util.Calendar;
import java.util.List;

public class LunarCalenderPicker extends LunarCLinkagePicker {

    /**
     * Year entries whose data lists hold months, whose entries in turn hold days; read by the
     * provider built in initData.
     */
    private List<LunarCalendarModel> listLunarCalendar;
    /**
     * Global dialog style that was in force before onInit changed it, restored on dismiss.
     */
    private int lastDialogStyle;
    private OnClickCancelListener onCancelListener;

    public LunarCalenderPicker(@NonNull Activity activity, @NonNull List<LunarCalendarModel> list) {
        super(activity, 2131886338);
        this.listLunarCalendar = list;
    }

    @Override
    public void initData() {
        super.initData();
        setBackgroundColor(Color.WHITE);

        cancelView.setText("取消");
        cancelView.setTextSize(16f);
        cancelView.setTextColor(ContextCompat.getColor(getContext(), 2131099826));

        okView.setText("确定");
        okView.setTextSize(16f);
        okView.setTextColor(ContextCompat.getColor(getContext(), 2131099701));

        titleView.setText("");
        titleView.setTextSize(16f);

        //获得默认选中时间
        Lunar lunar = Solar.fromCalendar(Calendar.getInstance()).getLunar();
        LunarCalenderProvider provider = new LunarCalenderProvider(listLunarCalendar);

        wheelLayout.setData(provider);
        // These labels must equal the models' getLunarValue text exactly, because the provider
        // matches with TextUtils.equals and falls back to row 0. That is why the year digit 零 is
        // rewritten as 〇 and the 年 and 月 suffixes are appended, while the day string is used as
        // is.
        wheelLayout.setDefaultValue(lunar.getYearInChinese().replace("零", "〇") + "年", lunar.getMonthInChinese() + "月", lunar.getDayInChinese());

        wheelLayout.setAtmosphericEnabled(true);
        wheelLayout.setVisibleItemCount(5);
        wheelLayout.setCyclicEnabled(false);
        wheelLayout.setIndicatorEnabled(true);
        wheelLayout.setIndicatorColor(0xffDDDDDD);
        // One dp in pixels, truncated by the cast: at density 2.75 this gives 2 px.
        wheelLayout.setIndicatorSize((int) (contentView.getResources().getDisplayMetrics().density * 1f));
        wheelLayout.setTextColor(0xff999999);
        wheelLayout.setSelectedTextSize(DimenUtils.spToPx(App.getInstance(), 16f));
        wheelLayout.setTextSize(DimenUtils.spToPx(App.getInstance(), 16f));
        wheelLayout.setSelectedTextColor(0xff000000);
        wheelLayout.setCurtainEnabled(false);
        wheelLayout.setCurvedEnabled(false);
    }

    @Override
    public void onCancel() {
        if (onCancelListener != null) {
            onCancelListener.onCancel();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Restores the style saved in onInit so later dialogs are not left with style 0.
        DialogConfig.setDialogStyle(lastDialogStyle);
    }

    @Override
    public void onInit(Bundle savedInstanceState) {
        super.onInit(savedInstanceState);
        // Saved before it is overwritten; otherwise onDismiss would restore 0.
        lastDialogStyle = DialogConfig.getDialogStyle();
        DialogConfig.setDialogStyle(0);
        // Full screen width and 300dp high, anchored to the bottom edge.
        setWidth(activity.getResources().getDisplayMetrics().widthPixels);
        setHeight(DimenUtils.dpToPx(activity, 300f));
        setGravity(Gravity.BOTTOM);
    }

    public void setOnClickCancelListener(OnClickCancelListener onCancelListener) {
        this.onCancelListener = onCancelListener;
    }
}
