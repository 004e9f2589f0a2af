/*
 * Click handler that, after a time-based throttle, fills in the current date and time on the
 * create screen and then selects tab 0 of the calendar type tabs.
 */
package com.telmerel.sixjfkd.activity

import android.view.View
import android.widget.Checkable
import android.widget.TextView
import com.flyco.tablayout.SegmentTabLayout
import com.telmerel.sixjfkd.R
import app.net.oss.upload.util.ClickUtils

class CalendarTypeTabClickListener(
    private val view: View,
    private val lastClickTime: Long,
    private val activity: ZiWeiCreateActivity
) : View.OnClickListener {
    override fun onClick(v: View) {
        val time = System.currentTimeMillis()
        // Throttle repeated clicks; checkable views are never throttled
        if (time - ClickUtils.getLastClickTime(view) > lastClickTime || view is Checkable) {
            ClickUtils.setLastClickTime(view, time)
            (view as TextView).run {
                activity.fillCurrentDateTime()
                activity.findViewById<SegmentTabLayout>(R.id.tabCalendarType).setCurrentTab(0)
            }
        }
    }
}
