/*
 * Filters rapid repeat clicks on the target view and, on an accepted click, passes
 * onRuleSwitchClicked the LoveGod switch view and a new LoveGodSubscriber. The rule passed in is
 * read from majorXiYonShen.
 */
package com.telmerel.sixjfkd.activity

import android.view.View
import android.widget.Checkable

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.telmerel.sixjfkd.R
import app.net.oss.upload.util.ClickUtils

class LoveGodClickListener(private val target: View, private val intervalMillis: Long, private val activity: SetCSSeniorActivity) : View.OnClickListener {


    override fun onClick(v: View?) {
        val nowTime = System.currentTimeMillis()
        // Ignore repeated clicks within the interval, except on checkable views
        if (nowTime - ClickUtils.getLastClickTime(this.target) > this.intervalMillis || this.target is Checkable) {
            ClickUtils.setLastClickTime(this.target, nowTime)
            // A new subscriber is built on every accepted click. Nothing is kept between clicks
            // except the stored time.
            val ivCheck = this.target as QMUIAlphaImageButton
            (activity).onRuleSwitchClicked(activity.findViewById(R.id.ivCheckLoveGod), activity.getPaiPanData()?.majorXiYonShen,LoveGodSubscriber(activity))

        }


    }
}
