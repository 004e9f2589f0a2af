/*
 * Filters rapid repeat clicks on the target view and, when a click passes, calls
 * onRuleSwitchClicked with the SuiYunDiZhi switch view, the current majorSuiYunDz rule and a fresh
 * SuiYunDiZhiSubscriber.
 */
package com.telmerel.sixjfkd.activity

import android.view.View
import android.widget.Checkable

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.telmerel.sixjfkd.R
import app.net.oss.upload.util.ClickUtils

class SuiYunDiZhiClickListener(private val target: View, private val intervalMillis: Long, private val activity: SetCSSeniorActivity) : View.OnClickListener {


    override fun onClick(v: View?) {
        val nowTime = System.currentTimeMillis()
        // Ignore repeated clicks within the interval, except on checkable views
        if (nowTime - ClickUtils.getLastClickTime(this.target) > this.intervalMillis || this.target is Checkable) {
            ClickUtils.setLastClickTime(this.target, nowTime)
            val ivCheck = this.target as QMUIAlphaImageButton
            // The rule argument is null when getPaiPanData returns null, so onRuleSwitchClicked
            // must accept a missing rule.
            activity.onRuleSwitchClicked(activity.findViewById(R.id.ivCheckSuiYunDiZhi), activity.getPaiPanData()?.majorSuiYunDz, SuiYunDiZhiSubscriber(activity))
        }

    }
}
