package com.telmerel.sixjfkd.activity

import android.view.View
import android.widget.Checkable
import app.net.oss.upload.util.ClickUtils
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton

/**
 * Debounced handler that closes SetCSSeniorActivity.
 */
class FinishClickListener constructor(
    private val clickedView: View,
    private val intervalMillis: Long,
    private val activity: SetCSSeniorActivity
) : View.OnClickListener {
    override fun onClick(view: View) {
        val currentTimeMillis = System.currentTimeMillis()
        // Ignore repeated clicks within intervalMillis, except on checkable views
        if (currentTimeMillis - ClickUtils.getLastClickTime(clickedView) > intervalMillis
            || clickedView is Checkable
        ) {
            // Recorded before finish(), so a repeat tap within the interval is dropped.
            ClickUtils.setLastClickTime(clickedView, currentTimeMillis)

            // Throws ClassCastException unless clickedView is a QMUIAlphaImageButton.
            val btnFinish = clickedView as QMUIAlphaImageButton
            activity.finish()
        }
    }
}
