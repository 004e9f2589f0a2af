/*
 * Starts the fragment's Mei Hua divination on a click, throttled by interval unless targetView is
 * Checkable.
 */
package com.telmerel.sixjfkd.fragment

import android.view.View
import android.widget.Checkable
import android.widget.TextView
import app.net.oss.upload.util.ClickUtils

internal class MeiHuaDivinationClickListener(
    private val targetView: View,
    private val interval: Long,
    private val fragment: ComposingStickFragment
) : View.OnClickListener {
    override fun onClick(view: View?) {
        val currentTime = System.currentTimeMillis()
        // With a negative interval every click passes, as long as the clock has not moved
        // backward.
        if (currentTime - ClickUtils.getLastClickTime(targetView) > interval || targetView is Checkable) {
            ClickUtils.setLastClickTime(targetView, currentTime)
            (targetView as TextView)
            fragment.callStartMeiHuaDivination()
        }
    }
}
