/*
 * Drops clicks on one view that come too soon after the last one and routes the rest to
 * SetCSSeniorActivity.onRuleSwitchClicked for the LiuRiXingYun rule switch.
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
class LiuRiXingYunClickListener (private val view: View, private val interval: Long, private val activity: SetCSSeniorActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        val selfView = view
        val currentClickTime = System.currentTimeMillis()
        // The comparison is strict, so a gap of exactly interval is still rejected, while a
        // Checkable view is never rejected.
        if (currentClickTime - ClickUtils.getLastClickTime(selfView) > interval || selfView is Checkable) {
            // The time is stored before dispatch, so the next click is measured from this accepted
            // one.
            ClickUtils.setLastClickTime(selfView, currentClickTime)

            // A new LiuRiXingYunSubscribe is created for every accepted click.
            SetCSSeniorActivity.onRuleSwitchClicked(activity,
                activity.findViewById<QMUIAlphaImageButton>(R.id.ivCheckLiuRiXingYun),
                SetCSSeniorActivity.getSwitchData(activity)?.majorLiuRiXingYun,
                LiuRiXingYunSubscribe(
                    activity
                )
            )

        }
    }

}
