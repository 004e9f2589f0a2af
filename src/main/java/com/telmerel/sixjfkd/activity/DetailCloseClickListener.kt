/*
 * Closes the detail activity when target is clicked. A click is dropped if it comes too soon after
 * the last click that ClickUtils recorded for target.
 */
package com.telmerel.sixjfkd.activity

import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import app.net.oss.upload.util.ClickUtils

class DetailCloseClickListener(private val target: View, private val interval: Long, private val activity: ComposingStickDetailTabActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        // 判断两次点击的间隔，如果小于，则跳过事件
        val currentClickTime = System.currentTimeMillis()
        val lastClickTime = ClickUtils.getLastClickTime(target)
        // Example: with interval 500, a last click at 1000 and a click now at 1400, the gap is 400
        // ≤ 500, so the click is dropped. A Checkable target is never dropped.
        if (currentClickTime - lastClickTime <= interval && target !is Checkable) return
        // 设置最后一次点击的时间
        ClickUtils.setLastClickTime(target, currentClickTime)
        val view = target as ImageView
        activity.finish()
    }
}
