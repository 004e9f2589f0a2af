/*
 * Filters rapid repeat clicks on the target view and, on an accepted click, calls
 * onRuleSwitchClicked with the LiuYue switch view, the current majorLiuYue rule and a new
 * SetMajorLiuYueListener.
 */
package com.telmerel.sixjfkd.activity

import android.view.View
import android.widget.Checkable

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.telmerel.sixjfkd.R
import app.net.oss.upload.util.ClickUtils

class LiuYueClickListener(private val target: View, private val intervalMillis: Long, private val activity: SetCSSeniorActivity) : View.OnClickListener {


    override fun onClick(v: View?) {
        val nowTime = System.currentTimeMillis()
        // Ignore repeated clicks within the interval, except on checkable views
        if (nowTime - ClickUtils.getLastClickTime(this.target) > this.intervalMillis || this.target is Checkable) {
            ClickUtils.setLastClickTime(this.target, nowTime)
            // The target must be a QMUIAlphaImageButton or this cast throws. The switch passed on
            // is looked up by id, not taken from the target.
            val ivCheck = this.target as QMUIAlphaImageButton
            (activity).onRuleSwitchClicked(activity.findViewById(R.id.ivCheckLiuYue), activity.getPaiPanData()?.majorLiuYue, SetMajorLiuYueListener(activity))

        }

    }
}
