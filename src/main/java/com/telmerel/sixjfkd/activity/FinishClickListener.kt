/*
 * Closes the host activity on a click, ignoring repeats inside the debounce window.
 */
package com.telmerel.sixjfkd.activity

import android.app.Activity
import android.view.View
import android.widget.Checkable
import app.net.oss.upload.util.ClickUtils
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton

/**
 * Debounced handler that closes the host activity (AddComposingStickActivity, SetCSSeniorActivity).
 */
class FinishClickListener(
    private val target: View,
    private val intervalMillis: Long,
    private val activity: Activity
) : View.OnClickListener {
    override fun onClick(v: View) {
        val currentClickTime = System.currentTimeMillis()
        
        // With intervalMillis 500 and a recorded click at 1000, a click at 1300 is dropped and one
        // at 1600 runs; Checkable targets skip this check.
        if (currentClickTime - ClickUtils.getLastClickTime(target) > intervalMillis || target is Checkable) {
            ClickUtils.setLastClickTime(target, currentClickTime)
            val tv = this.target as QMUIAlphaImageButton
            activity.finish()
        }
    }
}
