/*
 * Throttles taps on clickedView, then passes the view found by id ivCheckSuiYunZhengZhu, the
 * majorSuiYunZz value and a new SetListener18Subscriber to
 * SetCSSeniorActivity.onRuleSwitchClicked. The value is null when getPaiPanSetSwitchData returns
 * null.
 */
package com.telmerel.sixjfkd.activity

import android.view.View
import android.widget.Checkable
import app.net.oss.upload.util.ClickUtils
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.telmerel.sixjfkd.R

class CheckSuiYunZhengZhuClickListener constructor(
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
            ClickUtils.setLastClickTime(clickedView, currentTimeMillis)

            // If clickedView is not a QMUIAlphaImageButton, this cast throws ClassCastException
            // after the click time has already been recorded.
            val ivCheckSuiYunZhengZhu = clickedView as QMUIAlphaImageButton
            SetCSSeniorActivity.onRuleSwitchClicked(activity, activity.findViewById(R.id.ivCheckSuiYunZhengZhu),
                SetCSSeniorActivity.getPaiPanSetSwitchData(activity)?.majorSuiYunZz,
                SetListener18Subscriber(activity))
        }
    }
}
