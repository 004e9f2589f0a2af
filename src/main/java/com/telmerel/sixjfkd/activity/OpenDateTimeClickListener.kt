/*
 * Debounced click handler that asks the activity to show its date-time dialog; Checkable targets
 * bypass the interval check.
 */
package com.telmerel.sixjfkd.activity

import android.view.View
import android.widget.Checkable
import android.widget.TextView
import app.net.oss.upload.util.ClickUtils

class OpenDateTimeClickListener(
    private val target: View,
    private val intervalMillis: Long,
    private val activity: AddComposingStickActivity
) : View.OnClickListener {
    override fun onClick(v: View) {
        val currentClickTime = System.currentTimeMillis()
        
        if (currentClickTime - ClickUtils.getLastClickTime(target) > intervalMillis || target is Checkable) {
            // Each accepted click resets the window, so for non-Checkable targets rapid taps open
            // at most one dialog per intervalMillis.
            ClickUtils.setLastClickTime(target, currentClickTime)
            val tv = this.target as TextView
            activity.showDateTimeDialog()
        }
    }
}
