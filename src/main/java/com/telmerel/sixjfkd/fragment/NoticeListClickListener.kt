/*
 * Throttles clicks on a button and then opens NoticeListActivity with the fragment's context.
 */
package com.telmerel.sixjfkd.fragment

import android.view.View
import android.widget.Button
import android.widget.Checkable
import app.net.oss.upload.util.ClickUtils
import com.telmerel.sixjfkd.activity.NoticeListActivity

internal class NoticeListClickListener(
    private val targetView: View,
    private val interval: Long,
    private val fragment: ComposingStickFragment
) : View.OnClickListener {
    override fun onClick(view: View?) {
        val currentTime = System.currentTimeMillis()
        if (currentTime - ClickUtils.getLastClickTime(targetView) > interval || targetView is Checkable) {
            ClickUtils.setLastClickTime(targetView, currentTime)
            (targetView as Button)
            // The throttle check above keeps a quick double tap from reaching this start call
            // twice.
            NoticeListActivity.start(fragment.contextOf())
        }
    }
}
