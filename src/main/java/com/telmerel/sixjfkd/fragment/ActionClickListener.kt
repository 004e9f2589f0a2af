/*
 * Debounces clicks on a view and, for each accepted click, asks CSMiddleInfoFragment to show more
 * info for the fragment it holds.
 */
package com.telmerel.sixjfkd.fragment

import android.view.View
import android.widget.Checkable
import android.widget.TextView
import app.net.oss.upload.util.ClickUtils

class ActionClickListener(
    val target: View,
    val interval: Long,
    val fragment: CSMiddleInfoFragment
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val current = System.currentTimeMillis()
        val last = ClickUtils.getLastClickTime(target)
        // Repeated clicks within the interval are ignored, except on checkable views
        if (current - last > interval || target is Checkable) {
            // The time is stored only on accepted clicks; with interval 500 and a run at 1000, a
            // click at 1500 is dropped, since the test is strictly greater.
            ClickUtils.setLastClickTime(target, current)
            (target as TextView).also {
                CSMiddleInfoFragment.showMoreInfo(fragment)
            }
        }
    }
}
