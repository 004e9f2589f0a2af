/*
 * Throttles taps on clickedView, then passes the view found by id ivCheckBirthJiWei, the
 * majorAuspiciousBirthPosition value and a new SetListener22Subscriber to
 * SetCSSeniorActivity.onRuleSwitchClicked. The value is null when getPaiPanSetSwitchData returns
 * null.
 */
package com.telmerel.sixjfkd.activity

import android.view.View
import android.widget.Checkable
import app.net.oss.upload.util.ClickUtils
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.telmerel.sixjfkd.R

class CheckBirthJiWeiClickListener constructor(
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
            // Only accepted taps update the stored time. With intervalMillis 500 and a last tap at
            // 1000, a tap at 1400 is dropped and one at 1600 passes.
            ClickUtils.setLastClickTime(clickedView, currentTimeMillis)
            val ivCheckBirthJiWei = clickedView as QMUIAlphaImageButton
            SetCSSeniorActivity.onRuleSwitchClicked(activity, activity.findViewById(R.id.ivCheckBirthJiWei),
                SetCSSeniorActivity.getPaiPanSetSwitchData(activity)?.majorAuspiciousBirthPosition,
                SetListener22Subscriber(activity))
        }
    }
}
