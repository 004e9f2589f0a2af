/*
 * Throttles taps on clickedView, then passes the view found by id ivCheckDaYunXingYun, the
 * majorDaYunXingYun value and a new SetMajorDaYunXingYunListener to
 * SetCSSeniorActivity.onRuleSwitchClicked. The value is null when getPaiPanSetSwitchData returns
 * null.
 */
package com.telmerel.sixjfkd.activity

import android.view.View
import android.widget.Checkable
import app.net.oss.upload.util.ClickUtils
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.telmerel.sixjfkd.R

class CheckDaYunXingYunClickListener constructor(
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
            // The elapsed time must be strictly greater than the interval. With intervalMillis 800
            // and a last tap at 2000, a tap at 2800 is still dropped, since 800 is not greater
            // than 800.
            ClickUtils.setLastClickTime(clickedView, currentTimeMillis)
            val ivCheckDaYunXingYun = clickedView as QMUIAlphaImageButton
            SetCSSeniorActivity.onRuleSwitchClicked(activity, activity.findViewById(R.id.ivCheckDaYunXingYun),
                SetCSSeniorActivity.getPaiPanSetSwitchData(activity)?.majorDaYunXingYun,
                SetMajorDaYunXingYunListener(activity))
        }
    }
}
