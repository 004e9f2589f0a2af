/*
 * Callback receiving the picked year, month, day, hour and minute as plain objects.
 */
package com.telmerel.sixjfkd.view.lunarcalender;

/**
 * 日期选择器
 */
public interface LunarCalenderSelectedListener {
    void onLinkageSelected(Object year, Object month, Object day, Object hour, Object minute);
}
