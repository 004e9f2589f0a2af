/*
 * Throttles clicks on one view and passes each accepted click to
 * SetCSSeniorActivity.onRuleSwitchClicked for the YuanJuTianGan rule switch, using the
 * majorYuanJuTg value.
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
class YuanJuTianGanClickListener (private val view: View, private val interval: Long, private val activity: SetCSSeniorActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        val selfView = view
        val currentClickTime = System.currentTimeMillis()
        // A click passes only when its gap from the last accepted click exceeds interval, so with
        // interval 500 and a last click at 1000, a click at 1200 is dropped; Checkable views
        // always pass.
        if (currentClickTime - ClickUtils.getLastClickTime(selfView) > interval || selfView is Checkable) {
            // Only accepted clicks update the stored time.
            ClickUtils.setLastClickTime(selfView, currentClickTime)

            // If getSwitchData returns null, majorYuanJuTg is passed as null, and a fresh
            // YuanJuTianGanSubscribe is created each time.
            SetCSSeniorActivity.onRuleSwitchClicked(activity,
                activity.findViewById<QMUIAlphaImageButton>(R.id.ivCheckYuanJuTianGan),
                SetCSSeniorActivity.getSwitchData(activity)?.majorYuanJuTg,
                YuanJuTianGanSubscribe(
                    activity
                )
            )

        }
    }

}
