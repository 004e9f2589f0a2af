/*
 * Throttles clicks using the time ClickUtils stores for targetView, and opens the fragment's
 * generate-report dialog on each accepted click.
 */
package com.telmerel.sixjfkd.fragment

import android.view.View
import android.widget.Checkable
import app.net.oss.upload.util.ClickUtils

/**
 * 生成案例解析按钮：节流后打开生成提示对话框
 */
class GenerateReportClickListener(
    private val targetView: View,
    private val intervalMillis: Long,
    private val fragment: CSCaseAnalysisListFragment
) : View.OnClickListener {

    override fun onClick(view: View) {
        val currentTime = System.currentTimeMillis()
        // Checkable targets skip the interval check, and only accepted clicks restart the
        // interval.
        if (currentTime - ClickUtils.getLastClickTime(targetView) > intervalMillis || targetView is Checkable) {
            ClickUtils.setLastClickTime(targetView, currentTime)
            fragment.showGenerateReportDialog()
        }
    }
}
