/*
 * Throttles taps on targetView; an accepted tap makes the fragment update its birth-date display,
 * then selects the first tab of the tabCalendarType SegmentTabLayout.
 */
package com.telmerel.sixjfkd.fragment

import android.view.View
import android.widget.Checkable
import android.widget.TextView
import app.net.oss.upload.util.ClickUtils
import com.flyco.tablayout.SegmentTabLayout
import com.telmerel.sixjfkd.R

class BirthDateResetClickListener(
    val targetView: View,
    val intervalMillis: Long,
    val fragment: ComposingStickFragment
) : View.OnClickListener {

    /**
     * With intervalMillis 500 and a stored time of 1000, a tap at 1400 is ignored (400 is not over
     * 500), while one at 1600 runs.
     */
    override fun onClick(v: View?) {
        val thatTimeMillis = System.currentTimeMillis()
        // 未到间隔时间，则不允许触发点击事件
        if (thatTimeMillis - ClickUtils.getLastClickTime(targetView) > intervalMillis
            || targetView is Checkable
        ) {
            // 设置最后一次点击时间
            ClickUtils.setLastClickTime(targetView, thatTimeMillis)
            (targetView as TextView)
            // 点击事件逻辑处理
            fragment.callUpdateBirthDateDisplay()
            (fragment.findCachedViewById(R.id.tabCalendarType) as SegmentTabLayout).currentTab = 0
        }
    }
}
