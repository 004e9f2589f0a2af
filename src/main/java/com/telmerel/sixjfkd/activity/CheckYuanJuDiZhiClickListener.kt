/*
 * Throttles taps on clickedView, then calls SetCSSeniorActivity.onRuleSwitchClicked with the view
 * found by id ivCheckYuanJuDiZhi, the current majorYuanJuDz value and a new
 * SetListener14Subscriber. The safe call makes that value null when there is no switch data.
 */
package com.telmerel.sixjfkd.activity

import android.view.View
import android.widget.Checkable
import app.net.oss.upload.util.ClickUtils
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.telmerel.sixjfkd.R

class CheckYuanJuDiZhiClickListener constructor(
    private val clickedView: View,
    private val intervalMillis: Long,
    private val activity: SetCSSeniorActivity
) : View.OnClickListener {
    override fun onClick(view: View) {
        val currentTimeMillis = System.currentTimeMillis()
        // Ignore repeated clicks within intervalMillis, except on checkable views
        if (currentTimeMillis - ClickUtils.getLastClickTime(clickedView) > intervalMillis
            || clickedView is Checkable
        ) {
            // Dropped taps leave the stored time unchanged. With intervalMillis 300 and a last
            // accepted tap at 0, taps at 200 and 250 are ignored and a tap at 310 passes.
            ClickUtils.setLastClickTime(clickedView, currentTimeMillis)
            val ivCheckYuanJuDiZhi = clickedView as QMUIAlphaImageButton
            SetCSSeniorActivity.onRuleSwitchClicked(activity, activity.findViewById(R.id.ivCheckYuanJuDiZhi),
                SetCSSeniorActivity.getPaiPanSetSwitchData(activity)?.majorYuanJuDz,
                SetListener14Subscriber(activity))
        }
    }
}
