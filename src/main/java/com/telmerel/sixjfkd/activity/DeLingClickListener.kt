/*
 * Filters rapid repeat clicks on the target view and, when a click gets through, hands the
 * activity's onRuleSwitchClicked the DeLing switch view, the current majorWuXing rule and a new
 * DeLingSubscriber. The last click time is read and written through ClickUtils for the target
 * view.
 */
package com.telmerel.sixjfkd.activity

import android.view.View
import android.widget.Checkable

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.telmerel.sixjfkd.R
import app.net.oss.upload.util.ClickUtils

class DeLingClickListener(private val target: View, private val intervalMillis: Long, private val activity: SetCSSeniorActivity) : View.OnClickListener {


    override fun onClick(v: View?) {
        val nowTime = System.currentTimeMillis()
        // Ignore repeated clicks within the interval, except on checkable views
        if (nowTime - ClickUtils.getLastClickTime(this.target) > this.intervalMillis || this.target is Checkable) {
            // The time is stored before the activity is called, so a second tap within the
            // interval is dropped even while the first is still being handled.
            ClickUtils.setLastClickTime(this.target, nowTime)
            val ivCheck = this.target as QMUIAlphaImageButton
            (activity).onRuleSwitchClicked(activity.findViewById(R.id.ivCheckDeLing), activity.getPaiPanData()?.majorWuXing,DeLingSubscriber(activity))

        }

    }
}
