/*
 * Throttles taps on targetView and, for an accepted tap, asks the fragment to show its date
 * picker.
 */
package com.telmerel.sixjfkd.fragment

import android.view.View
import android.widget.Checkable
import android.widget.TextView
import app.net.oss.upload.util.ClickUtils

class DatePickerClickListener(
    val targetView: View,
    val intervalMillis: Long,
    val fragment: ComposingStickFragment
) : View.OnClickListener {

    /**
     * A tap exactly intervalMillis after the stored time is still dropped, because the elapsed
     * time must be strictly greater.
     */
    override fun onClick(v: View?) {
        val thatTimeMillis = System.currentTimeMillis()
        // 未到间隔时间，则不允许触发点击事件
        if (thatTimeMillis - ClickUtils.getLastClickTime(targetView) > intervalMillis
            || targetView is Checkable
        ) {
            // 设置最后一次点击时间
            ClickUtils.setLastClickTime(targetView, thatTimeMillis)
            (targetView as TextView)
            // 点击事件逻辑处理
            fragment.callShowLiuYaoDatePicker()
        }
    }
}
