/*
 * Cycles the personal calendar through week, month and stretched-month views on each throttled tap
 * of an ImageView. The fragment holds the current CalendarState, and each branch writes the next
 * state there before calling the matching NCalendar method, so the stored state and the displayed
 * mode move together.
 */
package com.telmerel.sixjfkd.fragment

import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import app.net.oss.upload.util.ClickUtils
import com.necer.enumeration.CalendarState
import com.telmerel.sixjfkd.R

/**
 * 切换日历“周 → 月 → 拉长 → 周”的 ImageView。
 */
internal class CalendarStateClickListener(
    private val targetView: View,
    private val minIntervalMillis: Long,
    private val fragment: PersonalCalendarFragment
) : View.OnClickListener {

    override fun onClick(v: View) {
        val now = System.currentTimeMillis()
        val last = ClickUtils.getLastClickTime(targetView)

        // Uses the same throttle as the other calendar listeners: a tap counts only after
        // minIntervalMillis has passed since the last counted tap, unless the view is Checkable.
        if (now - last > minIntervalMillis || targetView is Checkable) {
            ClickUtils.setLastClickTime(targetView, now)
            val image = targetView as ImageView

            // The order is WEEK to MONTH to MONTH_STRETCH and back to WEEK. Any other state leaves
            // both the stored state and the view unchanged.
            when (PersonalCalendarFragment.getCalendarState(fragment)) {
                CalendarState.WEEK -> {
                    PersonalCalendarFragment.setCalendarState(fragment, CalendarState.MONTH)
                    fragment.requireView()
                        .findViewById<com.necer.calendar.NCalendar>(R.id.viewPersonCalendar)
                        .toMonth()
                }
                CalendarState.MONTH -> {
                    PersonalCalendarFragment.setCalendarState(fragment, CalendarState.MONTH_STRETCH)
                    fragment.requireView()
                        .findViewById<com.necer.calendar.NCalendar>(R.id.viewPersonCalendar)
                        .toStretch()
                }
                CalendarState.MONTH_STRETCH -> {
                    PersonalCalendarFragment.setCalendarState(fragment, CalendarState.WEEK)
                    fragment.requireView()
                        .findViewById<com.necer.calendar.NCalendar>(R.id.viewPersonCalendar)
                        .toWeek()
                }

                else -> {}
            }
        }
    }
}
