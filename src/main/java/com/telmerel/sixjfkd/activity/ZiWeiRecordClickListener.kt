/*
 * Throttled click handler that opens the record screen through ZiWeiRecordActivity.start, using
 * the create screen's mContext. A click counts only when more than lastClickTime ms have passed
 * since the time stored for view, or when view is Checkable.
 */
package com.telmerel.sixjfkd.activity

import android.view.View
import android.widget.Checkable
import android.widget.TextView
import app.net.oss.upload.util.ClickUtils

class ZiWeiRecordClickListener(
    private val view: View,
    private val lastClickTime: Long,
    private val activity: ZiWeiCreateActivity
) : View.OnClickListener {
    override fun onClick(v: View) {
        val time = System.currentTimeMillis()
        // Throttle repeated clicks; checkable views are never throttled
        if (time - ClickUtils.getLastClickTime(view) > lastClickTime || view is Checkable) {
            ClickUtils.setLastClickTime(view, time)
            (view as TextView).apply {
                ZiWeiRecordActivity.start(activity.mContext)
            }
        }
    }
}
