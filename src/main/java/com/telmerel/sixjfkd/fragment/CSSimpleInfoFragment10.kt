/*
 * Click listener for a QMUIAlphaImageButton that ignores rapid repeat taps and hands each accepted
 * tap to CSSimpleInfoFragment.resetAnimations with the owning fragment.
 */
package com.telmerel.sixjfkd.fragment

import android.view.View
import android.widget.Checkable
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import app.net.oss.upload.util.ClickUtils

/**
 * 点击事件处理器10 - 防重复点击，按钮点击后交给 fragment 处理
 */
class CSSimpleInfoFragment10(
    private val clickedView: View,
    private val minClickInterval: Long,
    private val fragment: CSSimpleInfoFragment
) : View.OnClickListener {
    override fun onClick(v: View) {
        val currentTime = System.currentTimeMillis()
        if (currentTime - ClickUtils.getLastClickTime(clickedView) > minClickInterval || clickedView is Checkable) {
            // The time is stored before the action runs, so any further tap within
            // minClickInterval of this one is rejected.
            ClickUtils.setLastClickTime(clickedView, currentTime)
            val qmuiAlphaImageButton = clickedView as QMUIAlphaImageButton
            CSSimpleInfoFragment.resetAnimations(fragment)
        }
    }
}
