/*
 * Throttles clicks on target. For each accepted click it calls CSMiddleInfoFragment's static
 * showBasicInfo with the fragment.
 */
package com.telmerel.sixjfkd.fragment

import android.view.View
import android.widget.Checkable
import android.widget.TextView
import app.net.oss.upload.util.ClickUtils

class MiddleThrottledClickListener(
    private val target: View,
    private val interval: Long,
    private val fragment: CSMiddleInfoFragment
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val current = System.currentTimeMillis()
        val last = ClickUtils.getLastClickTime(target)
        // Repeated clicks within the interval are ignored, except on checkable views
        if (current - last > interval || target is Checkable) {
            // The time is stored before showBasicInfo runs, so clicks within interval of this one
            // are dropped even if that call throws.
            ClickUtils.setLastClickTime(target, current)
            (target as TextView).also {
                CSMiddleInfoFragment.showBasicInfo(fragment)
            }
        }
    }
}
