/*
 * Debounces clicks on a text view and, for each accepted click, starts WebActivity with type 1
 * using the fragment's context.
 */
package com.telmerel.sixjfkd.fragment

import android.view.View
import android.widget.Checkable
import android.widget.TextView
import app.net.oss.upload.util.ClickUtils
import com.telmerel.sixjfkd.activity.WebActivity

class WebType1ClickListener(
    private val target: View,
    private val interval: Long,
    private val fragment: CSMiddleInfoFragment
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val current = System.currentTimeMillis()
        val last = ClickUtils.getLastClickTime(target)
        // Repeated clicks within the interval are ignored, except on checkable views
        if (current - last > interval || target is Checkable) {
            // With interval 800, last time 2000 and a click at 2900, 900 exceeds 800, so the click
            // runs and 2900 becomes the new baseline.
            ClickUtils.setLastClickTime(target, current)
            (target as TextView).also {
                WebActivity.start(fragment.requireContext(),1);
            }
        }
    }
}
