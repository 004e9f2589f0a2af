/*
 * Filters out rapid repeat clicks on one view and hands each accepted click to
 * SetCSSeniorActivity.onRuleSwitchClicked for the LiuShiXingYun rule switch.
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
class LiuShiXingYunClickListener (private val view: View, private val interval: Long, private val activity: SetCSSeniorActivity) : View.OnClickListener {

    /**
     * The parameter v is ignored, and the view captured at construction decides the throttling.
     */
    override fun onClick(v: View?) {
        val selfView = view
        val currentClickTime = System.currentTimeMillis()
        // Elapsed time must exceed interval, so with interval 500 and a last click at 1000, a
        // click at 1501 passes and one at 1500 does not; Checkable views skip the check.
        if (currentClickTime - ClickUtils.getLastClickTime(selfView) > interval || selfView is Checkable) {
            ClickUtils.setLastClickTime(selfView, currentClickTime)

            // A null switch-data result yields a null majorLiuShiXingYun argument.
            SetCSSeniorActivity.onRuleSwitchClicked(activity,
                activity.findViewById<QMUIAlphaImageButton>(R.id.ivCheckLiuShiXingYun),
                SetCSSeniorActivity.getSwitchData(activity)?.majorLiuShiXingYun,
                LiuShiXingYunSubscriber(
                    activity
                )
            )

        }
    }

}
