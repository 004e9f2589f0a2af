/*
 * Passes throttled clicks on target to CSReportDetailTabFragment.onGenerateClick.
 */
package com.telmerel.sixjfkd.fragment

import android.view.View
import android.widget.Checkable
import android.widget.TextView
import app.net.oss.upload.util.ClickUtils

/**
 * 防抖点击监听器 - 针对TextView
 * 使用 ClickUtils 工具类实现防抖
 */
class ReportThrottledClickListener(
    private val target: TextView,
    private val intervalMillis: Long,
    private val fragment: CSReportDetailTabFragment
) : View.OnClickListener {

    override fun onClick(v: View?) {
        val currentTime = System.currentTimeMillis()
        // Example: with intervalMillis 1000 and a stored time of 2000, a click at 3001 passes (gap
        // 1001) but a click at 3000 is dropped (gap 1000).
        if (currentTime - ClickUtils.getLastClickTime(target) > intervalMillis || target is Checkable) {
            ClickUtils.setLastClickTime(target, currentTime)
            fragment.onGenerateClick()
        }
    }
}
