/*
 * Throttles clicks on one view and forwards each accepted click to
 * SetCSSeniorActivity.onRuleSwitchClicked for the SuiYunTianGan rule switch, using the
 * majorSuiYunTg value.
 */
package com.telmerel.sixjfkd.activity

import android.view.View
import android.widget.Checkable
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.telmerel.sixjfkd.R
import app.net.oss.upload.util.ClickUtils

/**
 * 防止快速点击
 *
 */
class SuiYunTianGanClickListener (private val view: View, private val interval: Long, private val activity: SetCSSeniorActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        val selfView = view
        val currentClickTime = System.currentTimeMillis()
        // The timing uses the constructor's view, not v, and a Checkable view is accepted
        // regardless of elapsed time.
        if (currentClickTime - ClickUtils.getLastClickTime(selfView) > interval || selfView is Checkable) {
            // The stored time moves only on accepted clicks, so rejected clicks do not extend the
            // wait.
            ClickUtils.setLastClickTime(selfView, currentClickTime)

            // A new SuiYunTianGanSubscribe is built per click, and null switch data yields a null
            // value.
            SetCSSeniorActivity.onRuleSwitchClicked(activity,
                activity.findViewById<QMUIAlphaImageButton>(R.id.ivCheckSuiYunTianGan),
                SetCSSeniorActivity.getSwitchData(activity)?.majorSuiYunTg,
                SuiYunTianGanSubscribe(
                    activity
                )
            )

        }
    }

}
