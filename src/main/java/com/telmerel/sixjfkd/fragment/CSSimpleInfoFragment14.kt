/*
 * Click listener for a text label that ignores rapid repeat taps and forwards each accepted tap to
 * CSSimpleInfoFragment.onSelectToggle on the owning fragment.
 */
package com.telmerel.sixjfkd.fragment

import android.view.View
import android.widget.Checkable
import android.widget.TextView
import app.net.oss.upload.util.ClickUtils

/**
 * 点击事件处理器14 - 防重复点击，文本点击后交给 fragment 处理
 */
class CSSimpleInfoFragment14(
    private val clickedView: View,
    private val minClickInterval: Long,
    private val fragment: CSSimpleInfoFragment
) : View.OnClickListener {
    override fun onClick(v: View) {
        val currentTime = System.currentTimeMillis()
        if (currentTime - ClickUtils.getLastClickTime(clickedView) > minClickInterval || clickedView is Checkable) {
            // Because the time is recorded first, a quick double tap reaches onSelectToggle once
            // rather than twice, unless the view is Checkable.
            ClickUtils.setLastClickTime(clickedView, currentTime)
            val textViewDetailsChecklProLabel = clickedView as TextView
            CSSimpleInfoFragment.onSelectToggle(fragment)
        }
    }
}
