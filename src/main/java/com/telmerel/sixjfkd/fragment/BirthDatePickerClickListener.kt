/*
 * Opens the fragment's birth date picker on a click, ignoring repeats that arrive within interval
 * milliseconds of the previous accepted click on targetView.
 */
package com.telmerel.sixjfkd.fragment

import android.view.View
import android.widget.Checkable
import android.widget.TextView
import app.net.oss.upload.util.ClickUtils

internal class BirthDatePickerClickListener(
    private val targetView: View,
    private val interval: Long,
    private val fragment: ComposingStickFragment
) : View.OnClickListener {
    override fun onClick(view: View?) {
        val currentTime = System.currentTimeMillis()
        if (currentTime - ClickUtils.getLastClickTime(targetView) > interval || targetView is Checkable) {
            // The time is recorded only for accepted clicks, so a burst of taps is measured from
            // its first accepted tap and dropped taps do not extend the window.
            ClickUtils.setLastClickTime(targetView, currentTime)
            (targetView as TextView)
            fragment.callShowBirthDatePicker()
        }
    }
}
