/*
 * Finishes the ZiWei create activity when view is clicked. The constructor value named
 * lastClickTime is used as the minimum gap in milliseconds between accepted clicks.
 */
package com.telmerel.sixjfkd.activity

import android.view.View
import android.widget.Checkable
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import app.net.oss.upload.util.ClickUtils

class ZiWeiCloseClickListener(
    private val view: View,
    private val lastClickTime: Long,
    private val activity: ZiWeiCreateActivity
) : View.OnClickListener {
    override fun onClick(v: View) {
        val time = System.currentTimeMillis()
        // Throttle repeated clicks; checkable views are never throttled
        if (time - ClickUtils.getLastClickTime(view) > lastClickTime || view is Checkable) {
            // The new time is stored before finish runs, so another tap on view within the gap is
            // dropped.
            ClickUtils.setLastClickTime(view, time)
            (view as QMUIAlphaImageButton).apply {
                activity.finish()
            }
        }
    }
}
