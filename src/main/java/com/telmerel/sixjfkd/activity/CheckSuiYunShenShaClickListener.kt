/*
 * Throttles taps on clickedView, then calls SetCSSeniorActivity.onRuleSwitchClicked with the view
 * found by id ivCheckSuiYunShenSha, the current majorSuiYunShenSha value and a new
 * SetListener21Subscriber. The safe call yields null for that value when there is no switch data.
 */
package com.telmerel.sixjfkd.activity

import android.view.View
import android.widget.Checkable
import app.net.oss.upload.util.ClickUtils
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.telmerel.sixjfkd.R

class CheckSuiYunShenShaClickListener constructor(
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
            // The time is stored per view through ClickUtils. A Checkable view bypasses the
            // interval check but still has each tap's time recorded here.
            ClickUtils.setLastClickTime(clickedView, currentTimeMillis)

            val ivCheckSuiYunShenSha = clickedView as QMUIAlphaImageButton
            SetCSSeniorActivity.onRuleSwitchClicked(activity, activity.findViewById(R.id.ivCheckSuiYunShenSha),
                SetCSSeniorActivity.getPaiPanSetSwitchData(activity)?.majorSuiYunShenSha,
                SetListener21Subscriber(activity))
        }
    }
}
