/*
 * Throttles taps on clickedView, then calls SetCSSeniorActivity.onRuleSwitchClicked with the view
 * found by id ivCheckDaYunShenSha, the current majorDaYunShenSha value and a new
 * SetListener20Subscriber. The safe call makes that value null when there is no switch data.
 */
package com.telmerel.sixjfkd.activity

import android.view.View
import android.widget.Checkable
import app.net.oss.upload.util.ClickUtils
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.telmerel.sixjfkd.R

class CheckDaYunShenShaClickListener constructor(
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
            // clickedView must be a QMUIAlphaImageButton, or this cast throws ClassCastException
            // before onRuleSwitchClicked is reached.
            val ivCheckDaYunShenSha = clickedView as QMUIAlphaImageButton
            SetCSSeniorActivity.onRuleSwitchClicked(activity, activity.findViewById(R.id.ivCheckDaYunShenSha),
                SetCSSeniorActivity.getPaiPanSetSwitchData(activity)?.majorDaYunShenSha,
                SetListener20Subscriber(activity))
        }
    }
}
