/*
 * Throttles clicks on an image and, when one passes, asks the fragment to toss the coins through
 * callTossCoins.
 */
package com.telmerel.sixjfkd.fragment

import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import app.net.oss.upload.util.ClickUtils

internal class TossCoinsClickListener(
    private val targetView: View,
    private val interval: Long,
    private val fragment: ComposingStickFragment
) : View.OnClickListener {
    override fun onClick(view: View?) {
        val currentTime = System.currentTimeMillis()
        // If targetView is Checkable the time test is skipped, yet the click time is still
        // recorded below.
        if (currentTime - ClickUtils.getLastClickTime(targetView) > interval || targetView is Checkable) {
            ClickUtils.setLastClickTime(targetView, currentTime)
            (targetView as ImageView)
            fragment.callTossCoins()
        }
    }
}
