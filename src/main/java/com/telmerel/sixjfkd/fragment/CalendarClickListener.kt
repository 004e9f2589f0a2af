/*
 * Throttles taps on targetView, which must be an ImageView or the cast throws, and opens the
 * calendar screen through CalendarTabActivity.startCalendar with the fragment's context.
 */
package com.telmerel.sixjfkd.fragment

import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import app.net.oss.upload.util.ClickUtils
import com.telmerel.sixjfkd.activity.CalendarTabActivity

class CalendarClickListener(
    val targetView: View,
    val intervalMillis: Long,
    val fragment: ComposingStickFragment
) : View.OnClickListener {

    /**
     * Checkable views skip the interval check entirely, so every tap on them is accepted and
     * restamps the stored time.
     */
    override fun onClick(v: View?) {
        val thatTimeMillis = System.currentTimeMillis()
        // 未到间隔时间，则不允许触发点击事件
        if (thatTimeMillis - ClickUtils.getLastClickTime(targetView) > intervalMillis
            || targetView is Checkable
        ) {
            // 设置最后一次点击时间
            ClickUtils.setLastClickTime(targetView, thatTimeMillis)
            (targetView as ImageView)
            // 点击事件逻辑处理
            CalendarTabActivity.startCalendar(fragment.contextOf())
        }
    }
}
