/*
 * Filters rapid repeat clicks on the target view and, on an accepted click, passes
 * onRuleSwitchClicked the JiaoYun switch view, the current majorJiaoYun rule (null when there is
 * no PaiPan data) and a new SetMajorJiaoYunListener.
 */
package com.telmerel.sixjfkd.activity

import android.view.View
import android.widget.Checkable

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.telmerel.sixjfkd.R
import app.net.oss.upload.util.ClickUtils

class JiaoYunClickListener(private val target: View, private val intervalMillis: Long, private val activity: SetCSSeniorActivity) : View.OnClickListener {


    override fun onClick(v: View?) {
        // Example: with an interval of 500 and a last click at 1000, a tap at 1400 (gap 400) is
        // dropped and one at 1600 passes. A gap of exactly 500 is also dropped.
        val nowTime = System.currentTimeMillis()
        // Ignore repeated clicks within the interval, except on checkable views
        if (nowTime - ClickUtils.getLastClickTime(this.target) > this.intervalMillis || this.target is Checkable) {
            ClickUtils.setLastClickTime(this.target, nowTime)
            val ivCheck = this.target as QMUIAlphaImageButton
            (activity).onRuleSwitchClicked(activity.findViewById(R.id.ivCheckJiaoYun), activity.getPaiPanData()?.majorJiaoYun,SetMajorJiaoYunListener(activity))

        }

    }
}
