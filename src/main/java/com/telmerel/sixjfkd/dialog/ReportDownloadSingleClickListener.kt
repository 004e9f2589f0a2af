/*
 * Dismisses the given `ReportDownloadDialog` on click, ignoring repeat clicks that come within
 * `time` milliseconds of the last accepted one.
 */
package com.telmerel.sixjfkd.dialog

import android.view.View
import android.widget.Checkable
import app.net.oss.upload.util.ClickUtils

/**
 * 为View设置带时间限制的单击事件
 */
class ReportDownloadSingleClickListener(
    private val singleClickView: View,
    // 时间间隔
    private val time: Long,
    val dialog: ReportDownloadDialog
) : View.OnClickListener {

    override fun onClick(v: View) {
        // 当前时间
        val cur = System.currentTimeMillis()
        val lastClickTime = ClickUtils.getLastClickTime(singleClickView)
        // 超过时间间隔或View为Checkable时触发
        if (cur - lastClickTime > time || singleClickView is Checkable) {
            // Storing the time before dismissing blocks repeats; with `time` 500, clicks at 1000
            // and 1300 dismiss only once.
            ClickUtils.setLastClickTime(singleClickView, cur)
            dialog.dismiss()

        }
    }
}
