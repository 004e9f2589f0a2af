/*
 * Opens the personal calendar date picker on a throttled tap of a LinearLayout, or the fragment's
 * VIP dialog when the FUNC_PERSON_CALENDER feature is unavailable.
 */
package com.telmerel.sixjfkd.fragment

import android.view.View
import android.widget.Checkable
import android.widget.LinearLayout
import app.net.oss.upload.util.ClickUtils
import com.telmerel.sixjfkd.util.FuncEnum
import com.telmerel.sixjfkd.util.FuncSwitchUtils

internal class CalendarPickerClickListener(
    private val targetView: View,
    private val minIntervalMillis: Long,
    private val fragment: PersonalCalendarFragment
) : View.OnClickListener {

    override fun onClick(v: View) {
        val now = System.currentTimeMillis()
        val last = ClickUtils.getLastClickTime(targetView)

        // A tap passes only if more than minIntervalMillis has elapsed since the stored one
        // (interval 500, last 1000: a tap at 1400 is dropped, one at 1600 passes). Checkable views
        // always pass.
        if (now - last > minIntervalMillis || targetView is Checkable) {
            ClickUtils.setLastClickTime(targetView, now)
            val layout = targetView as LinearLayout

            if (!FuncSwitchUtils.isFuncAvailable(FuncEnum.FUNC_PERSON_CALENDER)) {
                PersonalCalendarFragment.showVipDialog(fragment)
            } else {
                PersonalCalendarFragment.showPicker(fragment)
            }
        }
    }
}
