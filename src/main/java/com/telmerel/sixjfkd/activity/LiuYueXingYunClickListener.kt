/*
 * Filters rapid repeat clicks on the target view and, when one passes, calls onRuleSwitchClicked
 * with the LiuYueXingYun switch view, the current majorLiuYueXingYun rule and a new
 * SetMajorLiuYueXingYunListener. The click time is kept through ClickUtils for the target.
 */
package com.telmerel.sixjfkd.activity

import android.view.View
import android.widget.Checkable

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.telmerel.sixjfkd.R
import app.net.oss.upload.util.ClickUtils

class LiuYueXingYunClickListener(private val target: View, private val intervalMillis: Long, private val activity: SetCSSeniorActivity) : View.OnClickListener {


    override fun onClick(v: View?) {
        val nowTime = System.currentTimeMillis()
        // Ignore repeated clicks within the interval, except on checkable views
        if (nowTime - ClickUtils.getLastClickTime(this.target) > this.intervalMillis || this.target is Checkable) {
            ClickUtils.setLastClickTime(this.target, nowTime)
            // The clicked view v is ignored; everything below works from the activity and the
            // target given at construction.
            val ivCheck = this.target as QMUIAlphaImageButton
            (activity).onRuleSwitchClicked(activity.findViewById(R.id.ivCheckLiuYueXingYun), activity.getPaiPanData()?.majorLiuYueXingYun,SetMajorLiuYueXingYunListener(activity))

        }

    }
}
