/*
 * Debounced click handler that finishes the SynastryChartDetailActivity, keeping each view's last
 * click time through ClickUtils.
 */
package com.telmerel.sixjfkd.activity

import android.view.View
import android.widget.Checkable
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import app.net.oss.upload.util.ClickUtils

class SynastryChartDetailClickListener2(
    private val target: View,
    private val clickInterval: Long,
    private val activity: SynastryChartDetailActivity
) : View.OnClickListener {
    override fun onClick(v: View) {
        val currentClickTime = System.currentTimeMillis()
        val lastClickTime = ClickUtils.getLastClickTime(target)
        // A click passes when more than clickInterval ms have elapsed, or always when target is
        // Checkable.
        if (currentClickTime - lastClickTime > clickInterval || target is Checkable) {
            ClickUtils.setLastClickTime(target, currentClickTime)
            (target as QMUIAlphaImageButton)
            activity.finish()
        }
    }
}
