/*
 * Handles throttled save taps: when the activity's dateText still equals originalSolarCalendar it
 * only shows a short toast, otherwise it calls saveAddSubDate.
 */
package com.telmerel.sixjfkd.activity

import android.view.View
import android.widget.Checkable
import android.widget.TextView
import android.widget.Toast
import app.net.oss.upload.util.ClickUtils

class SaveClickListener(private val target: View, private val interval: Long, private val activity: ComposingStickDetailTabActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        // 判断两次点击的间隔，如果小于，则跳过事件
        val currentClickTime = System.currentTimeMillis()
        val lastClickTime = ClickUtils.getLastClickTime(target)
        if (currentClickTime - lastClickTime <= interval && target !is Checkable) return
        // 设置最后一次点击的时间
        ClickUtils.setLastClickTime(target, currentClickTime)
        val view = target as TextView
        // Kotlin == is structural equality, so equal values held in different objects still count
        // as unchanged and nothing is saved.
        if (activity.dateText == activity.originalSolarCalendar) {
            val toast = Toast.makeText(activity, "未修改，无需保存", Toast.LENGTH_SHORT)
            toast.show()
        } else {
            activity.saveAddSubDate()
        }
    }
}
