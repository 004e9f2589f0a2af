/*
 * Throttled click handler that opens the date and time dialog of the create screen. The throttle
 * is keyed on the constructor's view, not the clicked v, and a view that is not a TextView makes
 * the cast throw.
 */
package com.telmerel.sixjfkd.activity

import android.view.View
import android.widget.Checkable
import android.widget.TextView
import app.net.oss.upload.util.ClickUtils

class SelectDateClickListener(
    private val view: View,
    private val lastClickTime: Long,
    private val activity: ZiWeiCreateActivity
) : View.OnClickListener {
    override fun onClick(v: View) {
        val time = System.currentTimeMillis()
        // Throttle repeated clicks; checkable views are never throttled
        if (time - ClickUtils.getLastClickTime(view) > lastClickTime || view is Checkable) {
            ClickUtils.setLastClickTime(view, time)
            (view as TextView).run {
                activity.showDateTimeDialog()
            }
        }
    }
}
