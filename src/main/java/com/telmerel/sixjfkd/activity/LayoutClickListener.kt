/*
 * Filters rapid repeat clicks on a layout view, using the click time that ClickUtils keeps for the
 * target, and forwards each accepted click to the activity's onLayoutClicked with no rule data.
 */
package com.telmerel.sixjfkd.activity

import android.view.View
import android.widget.Checkable
import android.widget.LinearLayout

import app.net.oss.upload.util.ClickUtils

class LayoutClickListener(private val target: View, private val intervalMillis: Long, private val activity: SetCSSeniorActivity) : View.OnClickListener {


    override fun onClick(v: View?) {
        val nowTime = System.currentTimeMillis()
        // Ignore repeated clicks within the interval, except on checkable views
        if (nowTime - ClickUtils.getLastClickTime(this.target) > this.intervalMillis || this.target is Checkable) {
            ClickUtils.setLastClickTime(this.target, nowTime)
            // The target must be a LinearLayout or this cast throws ClassCastException. The result
            // is not used afterwards.
            val ivCheck = this.target as LinearLayout
            (activity).onLayoutClicked()

        }


    }
}
