/*
 * Throttles clicks on one view and forwards each click that passes to
 * SetCSSeniorActivity.onRuleSwitchClicked for the LiuNianXingYun rule switch.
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
class LiuNianXingYunClickListener (private val view: View, private val interval: Long, private val activity: SetCSSeniorActivity) : View.OnClickListener {

    /**
     * The view given to the constructor is used throughout, not the clicked view v.
     */
    override fun onClick(v: View?) {
        val selfView = view
        val currentClickTime = System.currentTimeMillis()
        // A click passes when more than interval ms have elapsed since the time stored for this
        // view, so with interval 500 and a last click at 1000, a click at 1500 is dropped and one
        // at 1501 passes; Checkable views always pass.
        if (currentClickTime - ClickUtils.getLastClickTime(selfView) > interval || selfView is Checkable) {
            ClickUtils.setLastClickTime(selfView, currentClickTime)

            // If getSwitchData returns null, null is passed as the switch value.
            SetCSSeniorActivity.onRuleSwitchClicked(activity,
                activity.findViewById<QMUIAlphaImageButton>(R.id.ivCheckLiuNianXingYun),
                SetCSSeniorActivity.getSwitchData(activity)?.majorLiuNianXingYun,
                SetMajorLiuNianXingYunListener(
                    activity
                )
            )

        }
    }

}
