/*
 * Shows the fragment's group dialog on a click, at most once per interval milliseconds, with no
 * limit when targetView is Checkable.
 */
package com.telmerel.sixjfkd.fragment

import android.view.View
import android.widget.Checkable
import android.widget.TextView
import app.net.oss.upload.util.ClickUtils

internal class GroupDialogClickListener(
    private val targetView: View,
    private val interval: Long,
    private val fragment: ComposingStickFragment
) : View.OnClickListener {
    override fun onClick(view: View?) {
        val currentTime = System.currentTimeMillis()
        // The comparison is strict, so a click exactly interval milliseconds after the last
        // accepted one is still dropped.
        if (currentTime - ClickUtils.getLastClickTime(targetView) > interval || targetView is Checkable) {
            ClickUtils.setLastClickTime(targetView, currentTime)
            (targetView as TextView)
            fragment.callShowGroupDialog()
        }
    }
}
