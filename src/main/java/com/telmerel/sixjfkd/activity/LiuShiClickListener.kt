/*
 * Throttles clicks on one view and passes each accepted click to
 * SetCSSeniorActivity.onRuleSwitchClicked for the LiuShi rule switch.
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
class LiuShiClickListener (private val view: View, private val interval: Long, private val activity: SetCSSeniorActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        val selfView = view
        val currentClickTime = System.currentTimeMillis()
        // ClickUtils keeps the last accepted time for each view, so an interval of 300 with a last
        // click at 2000 rejects any click up to 2300 unless the view is Checkable.
        if (currentClickTime - ClickUtils.getLastClickTime(selfView) > interval || selfView is Checkable) {
            ClickUtils.setLastClickTime(selfView, currentClickTime)

            // The majorLiuShi value becomes null when no switch data is returned, and a fresh
            // SetMajorLiuShiListener is built per click.
            SetCSSeniorActivity.onRuleSwitchClicked(activity,
                activity.findViewById<QMUIAlphaImageButton>(R.id.ivCheckLiuShi),
                SetCSSeniorActivity.getSwitchData(activity)?.majorLiuShi,
                SetMajorLiuShiListener(
                    activity
                )
            )

        }
    }

}
