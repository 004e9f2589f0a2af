/*
 * Debounced click handler that applies the chosen date and time on the activity, then resets the
 * calendar-type tab to its first tab.
 */
package com.telmerel.sixjfkd.activity

import android.view.View
import android.widget.Checkable
import android.widget.TextView
import app.net.oss.upload.util.ClickUtils
import com.flyco.tablayout.SegmentTabLayout
import com.telmerel.sixjfkd.R

class ApplyDateTimeClickListener(
    private val target: View,
    private val intervalMillis: Long,
    private val activity: AddComposingStickActivity
) : View.OnClickListener {
    override fun onClick(v: View) {
        val currentClickTime = System.currentTimeMillis()
        
        // Runs only when more than intervalMillis has passed since the last recorded click on
        // target; Checkable targets always pass.
        if (currentClickTime - ClickUtils.getLastClickTime(target) > intervalMillis || target is Checkable) {
            ClickUtils.setLastClickTime(target, currentClickTime)
            val tv = this.target as TextView
            activity.applyDateTime()
            activity.findViewById<SegmentTabLayout>(R.id.tabCalendarType).currentTab = 0
        }
    }
}
