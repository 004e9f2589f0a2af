/*
 * Click listener for a text label that ignores rapid repeat taps and forwards each accepted tap to
 * CSSimpleInfoFragment.stopAnimations on the owning fragment.
 */
package com.telmerel.sixjfkd.fragment

import android.view.View
import android.widget.Checkable
import android.widget.TextView
import app.net.oss.upload.util.ClickUtils

/**
 * 点击事件处理器18 - 防重复点击，文本点击后交给 fragment 处理
 */
class CSSimpleInfoFragment18(
    private val clickedView: View,
    private val minClickInterval: Long,
    private val fragment: CSSimpleInfoFragment
) : View.OnClickListener {
    override fun onClick(v: View) {
        val currentTime = System.currentTimeMillis()
        // If the clock moves back, the difference goes negative. For a non-negative
        // minClickInterval, taps on a non-Checkable view are then dropped until the difference
        // exceeds the interval again.
        if (currentTime - ClickUtils.getLastClickTime(clickedView) > minClickInterval || clickedView is Checkable) {
            ClickUtils.setLastClickTime(clickedView, currentTime)
            val textViewStopProLabel = clickedView as TextView
            CSSimpleInfoFragment.stopAnimations(fragment)
        }
    }
}
