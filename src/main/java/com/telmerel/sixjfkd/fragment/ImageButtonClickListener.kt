/*
 * Debounces clicks on an image button and, for each accepted click, asks CSMiddleInfoFragment to
 * show tips for the fragment it holds.
 */
package com.telmerel.sixjfkd.fragment

import android.view.View
import android.widget.Checkable
import app.net.oss.upload.util.ClickUtils
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton

class ImageButtonClickListener(
    private val target: View,
    private val interval: Long,
    private val fragment: CSMiddleInfoFragment

) : View.OnClickListener {
    override fun onClick(v: View?) {
        val current = System.currentTimeMillis()
        val last = ClickUtils.getLastClickTime(target)
        // Repeated clicks within the interval are ignored, except on checkable views
        if (current - last > interval || target is Checkable) {
            // Only accepted clicks update the stored time, so the window runs from the last click
            // that acted, and ignored taps do not extend it.
            ClickUtils.setLastClickTime(target, current)
            (target as QMUIAlphaImageButton).also {
                CSMiddleInfoFragment.showTips(fragment)
            }
        }
    }
}
