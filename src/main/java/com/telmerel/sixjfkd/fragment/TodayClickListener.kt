/*
 * Moves the personal calendar to today's date on a throttled tap of a TextView. When the
 * FUNC_PERSON_CALENDER feature is unavailable, it shows the fragment's VIP dialog instead.
 */
package com.telmerel.sixjfkd.fragment

import android.view.View
import android.widget.Checkable
import android.widget.TextView
import app.bazi.helper.DateUtils2
import app.net.oss.upload.util.ClickUtils
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.util.FuncEnum
import com.telmerel.sixjfkd.util.FuncSwitchUtils

internal class TodayClickListener(
    private val targetView: View,
    private val minIntervalMillis: Long,
    private val fragment: PersonalCalendarFragment
) : View.OnClickListener {

    override fun onClick(v: View) {
        val now = System.currentTimeMillis()
        val last = ClickUtils.getLastClickTime(targetView)

        if (now - last > minIntervalMillis || targetView is Checkable) {
            ClickUtils.setLastClickTime(targetView, now)
            val todayText = targetView as TextView
            if (!FuncSwitchUtils.isFuncAvailable(FuncEnum.FUNC_PERSON_CALENDER)) {
                PersonalCalendarFragment.showVipDialog(fragment)
                // Returning here leaves the calendar's date unchanged. The tap time was already
                // stored above, so another tap within minIntervalMillis is ignored.
                return
            }
            // 切换回今天
            val todayStr = DateUtils2.formatNow("yyyy-MM-dd")
            fragment.requireView()
                .findViewById<com.necer.calendar.NCalendar>(R.id.viewPersonCalendar)
                .jumpDate(todayStr)
        }
    }
}
