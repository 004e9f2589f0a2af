/*
 * Opens SelectComposingStickCaseActivity on a throttled tap of an ImageView, or the fragment's VIP
 * dialog when the FUNC_PERSON_CALENDER feature is unavailable.
 */
package com.telmerel.sixjfkd.fragment

import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import app.net.oss.upload.util.ClickUtils
import com.telmerel.sixjfkd.activity.SelectComposingStickCaseActivity
import com.telmerel.sixjfkd.util.FuncEnum
import com.telmerel.sixjfkd.util.FuncSwitchUtils

internal class SelectCaseClickListener(
    private val targetView: View,
    private val minIntervalMillis: Long,
    private val fragment: PersonalCalendarFragment
) : View.OnClickListener {

    override fun onClick(v: View) {
        val now = System.currentTimeMillis()
        val last = ClickUtils.getLastClickTime(targetView)

        // As in the other listeners, a tap counts only after more than minIntervalMillis since the
        // last counted tap, and Checkable views always count. The time is stored before the
        // feature check, so a tap that only shows the VIP dialog still starts a new interval.
        if (now - last > minIntervalMillis || targetView is Checkable) {
            ClickUtils.setLastClickTime(targetView, now)
            val selectView = targetView as ImageView

            if (!FuncSwitchUtils.isFuncAvailable(FuncEnum.FUNC_PERSON_CALENDER)) {
                PersonalCalendarFragment.showVipDialog(fragment)
            } else {
                // 跳转到“选择排盘案例”页面
                SelectComposingStickCaseActivity.launch(
                    PersonalCalendarFragment.getAppContext(fragment),
                    2
                )
            }
        }
    }
}
