/*
 * Throttles clicks on one view and sends each accepted click to
 * SetCSSeniorActivity.onRuleSwitchClicked for the QiYun rule switch.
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
class QiYunClickListener (private val view: View, private val interval: Long, private val activity: SetCSSeniorActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        val selfView = view
        val currentClickTime = System.currentTimeMillis()
        // Clicks are rejected until more than interval ms have passed since the stored time for
        // this view, except that a Checkable view always passes.
        if (currentClickTime - ClickUtils.getLastClickTime(selfView) > interval || selfView is Checkable) {
            // The new time is saved before the activity call, so the next click is timed from this
            // one.
            ClickUtils.setLastClickTime(selfView, currentClickTime)

            // Each accepted click builds a new QiYunSubscribe, and majorQiYun is null if
            // getSwitchData returns null.
            SetCSSeniorActivity.onRuleSwitchClicked(activity,
                activity.findViewById<QMUIAlphaImageButton>(R.id.ivCheckQiYun),
                SetCSSeniorActivity.getSwitchData(activity)?.majorQiYun,
                QiYunSubscribe(
                    activity
                )
            )

        }
    }

}
