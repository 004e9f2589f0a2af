/*
 * Debounces clicks on a text view and, for each accepted click, starts WebActivity with type 0
 * using the fragment's context.
 */
package com.telmerel.sixjfkd.fragment

import android.view.View
import android.widget.Checkable
import android.widget.TextView
import app.net.oss.upload.util.ClickUtils
import com.telmerel.sixjfkd.activity.WebActivity

class WebType0ClickListener(
    val target: View,
    val interval: Long,
    val fragment: CSMiddleInfoFragment
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val current = System.currentTimeMillis()
        val last = ClickUtils.getLastClickTime(target)
        // Repeated clicks within the interval are ignored, except on checkable views
        if (current - last > interval || target is Checkable) {
            ClickUtils.setLastClickTime(target, current)
            (target as TextView).also {
                // requireContext throws IllegalStateException when the fragment is not attached,
                // so a click after detach fails here instead of launching.
                WebActivity.start(fragment.requireContext(),0);
            }
        }
    }
}
