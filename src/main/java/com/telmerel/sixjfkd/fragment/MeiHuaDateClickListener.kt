/*
 * Shows the fragment's Mei Hua date dialog on a click, dropping clicks that come within interval
 * milliseconds of the last accepted one on targetView.
 */
package com.telmerel.sixjfkd.fragment

import android.view.View
import android.widget.Checkable
import android.widget.TextView
import app.net.oss.upload.util.ClickUtils

internal class MeiHuaDateClickListener(
    private val targetView: View,
    private val interval: Long,
    private val fragment: ComposingStickFragment
) : View.OnClickListener {
    override fun onClick(view: View?) {
        val currentTime = System.currentTimeMillis()
        if (currentTime - ClickUtils.getLastClickTime(targetView) > interval || targetView is Checkable) {
            // With an interval of 0, any click with a later timestamp than the recorded one gets
            // through.
            ClickUtils.setLastClickTime(targetView, currentTime)
            (targetView as TextView)
            fragment.callShowMeiHuaDateDialog()
        }
    }
}
