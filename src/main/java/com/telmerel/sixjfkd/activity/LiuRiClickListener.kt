/*
 * Filters rapid repeat clicks on the target view and, when a click passes, gives
 * onRuleSwitchClicked the LiuRi switch view, the current majorLiuRi rule and a fresh
 * SetMajorLiuRiListener built on the same activity.
 */
package com.telmerel.sixjfkd.activity

import android.view.View
import android.widget.Checkable

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.telmerel.sixjfkd.R
import app.net.oss.upload.util.ClickUtils

class LiuRiClickListener(private val target: View, private val intervalMillis: Long, private val activity: SetCSSeniorActivity) : View.OnClickListener {


    override fun onClick(v: View?) {
        val nowTime = System.currentTimeMillis()
        // Ignore repeated clicks within the interval, except on checkable views
        if (nowTime - ClickUtils.getLastClickTime(this.target) > this.intervalMillis || this.target is Checkable) {
            // A Checkable target skips the time check but still has its stored time refreshed
            // here.
            ClickUtils.setLastClickTime(this.target, nowTime)
            val ivCheck = this.target as QMUIAlphaImageButton
            (activity).onRuleSwitchClicked(activity.findViewById(R.id.ivCheckLiuRi), activity.getPaiPanData()?.majorLiuRi,SetMajorLiuRiListener(activity))

        }


    }
}
