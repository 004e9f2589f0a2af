/*
 * Opens the report detail screen when the TextView is clicked, dropping clicks that come within
 * intervalMillis of the last accepted one stored by ClickUtils.
 */
package com.telmerel.sixjfkd.fragment

import android.view.View
import android.widget.Checkable
import android.widget.TextView
import app.net.oss.upload.util.ClickUtils
import com.telmerel.sixjfkd.activity.CSReportDetailTabActivity

/**
 * 报告跳转点击监听器 - 针对TextView
 * 使用 ClickUtils 工具类实现防抖
 */
class ReportLauncherClickListener(
    private val target: TextView,
    private val intervalMillis: Long,
    private val fragment: CSReportDetailTabFragment
) : View.OnClickListener {

    override fun onClick(v: View?) {
        val currentTime = System.currentTimeMillis()
        // With an interval of 500, a click 300 ms after the last accepted one is dropped, unless
        // the target is Checkable.
        if (currentTime - ClickUtils.getLastClickTime(target) > intervalMillis || target is Checkable) {
            ClickUtils.setLastClickTime(target, currentTime)

            CSReportDetailTabActivity.start(
                fragment.mContext,
                "", 0, true
            )
        }
    }
}
