/*
 * Debounced click handler that asks the activity to open its address dialog; repeats within
 * intervalMillis are dropped unless the target is Checkable.
 */
package com.telmerel.sixjfkd.activity

import android.view.View
import android.widget.Checkable
import android.widget.TextView
import app.net.oss.upload.util.ClickUtils

class OpenAddressClickListener(
    private val target: View,
    private val intervalMillis: Long,
    private val activity: AddComposingStickActivity
) : View.OnClickListener {
    override fun onClick(v: View) {
        val currentClickTime = System.currentTimeMillis()
        
        if (currentClickTime - ClickUtils.getLastClickTime(target) > intervalMillis || target is Checkable) {
            // Recording the time here starts the next debounce window from this click.
            ClickUtils.setLastClickTime(target, currentClickTime)
            val tv = this.target as TextView
            activity.openAddressDialog()
        }
    }
}
