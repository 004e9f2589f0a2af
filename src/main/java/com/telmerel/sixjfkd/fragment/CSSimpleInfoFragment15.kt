/*
 * Click listener for a QMUIAlphaImageButton that ignores rapid repeat taps and calls
 * CSSimpleInfoFragment.onResetSelection on the owning fragment.
 */
package com.telmerel.sixjfkd.fragment

import android.view.View
import android.widget.Checkable
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import app.net.oss.upload.util.ClickUtils

/**
 * 点击事件处理器15 - 防重复点击，按钮点击后交给 fragment 处理
 */
class CSSimpleInfoFragment15(
    private val clickedView: View,
    private val minClickInterval: Long,
    private val fragment: CSSimpleInfoFragment
) : View.OnClickListener {
    override fun onClick(v: View) {
        val currentTime = System.currentTimeMillis()
        // The listener keeps no time of its own; the last click time for clickedView is read and
        // written through ClickUtils.
        if (currentTime - ClickUtils.getLastClickTime(clickedView) > minClickInterval || clickedView is Checkable) {
            ClickUtils.setLastClickTime(clickedView, currentTime)
            val datePickerContainerImageViewClearButton = clickedView as QMUIAlphaImageButton
            CSSimpleInfoFragment.onResetSelection(fragment)
        }
    }
}
