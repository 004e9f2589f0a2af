/*
 * Throttled click listener that hands the fragment's context to WuXingUtils.handleVipOrLogin when
 * a tap is accepted.
 */
package com.telmerel.sixjfkd.fragment

import android.view.View
import android.widget.Checkable
import app.bazi.core.helper.WuXingUtils
import app.net.oss.upload.util.ClickUtils

class VipClickListener(
    target: View,
    interval: Long,
    fragment: ComposingStickFragment
) : View.OnClickListener {
    private val fragment: ComposingStickFragment = fragment
    private val target: View = target
    private val interval: Long = interval
    override fun onClick(v: View) {
        val currentClickTime = System.currentTimeMillis()
        val lastClickTime = ClickUtils.getLastClickTime(target)
        // A tap counts only when more than interval ms have passed since the last one recorded for
        // target, so one 300 ms later with interval 500 is dropped; Checkable targets skip this
        // check.
        if (currentClickTime - lastClickTime > interval || target is Checkable) {
            ClickUtils.setLastClickTime(target, currentClickTime)
            // Passes the fragment's context. WuXingUtils decides whether this becomes the VIP flow
            // or the login flow.
            WuXingUtils.handleVipOrLogin(fragment.contextOf())
        }
    }
}
