/*
 * Closes the detail activity when its back button is tapped, ignoring repeat taps that come within
 * interval milliseconds of the last accepted one.
 */
package com.telmerel.sixjfkd.activity

import android.view.View
import android.widget.Checkable
import app.net.oss.upload.util.ClickUtils
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton

class BackClickListener(private val target: View, private val interval: Long, private val activity: ComposingStickDetailTabActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        // 判断两次点击的间隔，如果小于，则跳过事件
        val currentClickTime = System.currentTimeMillis()
        val lastClickTime = ClickUtils.getLastClickTime(target)
        if (currentClickTime - lastClickTime <= interval && target !is Checkable) return
        // 设置最后一次点击的时间
        ClickUtils.setLastClickTime(target, currentClickTime)
        val view = target as QMUIAlphaImageButton
        activity.finish()
    }
}
