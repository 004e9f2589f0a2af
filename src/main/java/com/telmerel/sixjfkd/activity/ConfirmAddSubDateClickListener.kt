/*
 * Throttles taps on the add/subtract-date confirm view and passes each accepted tap to
 * confirmAddSubDate on the activity.
 */
package com.telmerel.sixjfkd.activity

import android.view.View
import android.widget.Checkable
import android.widget.TextView
import app.net.oss.upload.util.ClickUtils

class ConfirmAddSubDateClickListener(private val target: View, private val interval: Long, private val activity: ComposingStickDetailTabActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        // 判断两次点击的间隔，如果小于，则跳过事件
        val currentClickTime = System.currentTimeMillis()
        val lastClickTime = ClickUtils.getLastClickTime(target)
        // With interval 500 and a stored time of 1000, a tap at 1400 (gap 400) is ignored and one
        // at 1501 runs; Checkable targets always run.
        if (currentClickTime - lastClickTime <= interval && target !is Checkable) return
        // 设置最后一次点击的时间
        ClickUtils.setLastClickTime(target, currentClickTime)
        val view = target as TextView
        activity.confirmAddSubDate()
    }
}
