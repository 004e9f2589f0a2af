/*
 * Throttled click handler that moves the dialog's picker to today, with the action chosen by
 * dialog.mTypePosition.
 */
package com.telmerel.sixjfkd.dialog

import android.view.View
import android.widget.Checkable
import android.widget.TextView
import app.net.oss.upload.util.ClickUtils.getLastClickTime
import app.net.oss.upload.util.ClickUtils.setLastClickTime
import com.github.gzuliyujiang.wheelpicker.entity.DatimeEntity
import com.github.gzuliyujiang.wheelpicker.widget.DatimeWheelLayout
import com.telmerel.sixjfkd.R

/**
 * 选择今日时间
 */
class DateTimeSelectDialogClick3(
    private val target: View,
    private val time: Long,
    private val dialog: DateTimeSelectDialog
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val currentTimeMillis = System.currentTimeMillis()
        // Checkable targets bypass the interval check entirely, so every click on them is handled.
        if (currentTimeMillis - getLastClickTime(target) > time || target is Checkable) {
            setLastClickTime(target, currentTimeMillis)
            (target as TextView).let {
                // Only positions 1 and 0 are handled; any other position, such as 2, leaves the
                // click doing nothing beyond updating the click stamp.
                when (dialog.mTypePosition) {
                    1 -> {
                        //农历
                        dialog.setTodayDate()
                    }
                    // DatimeEntity.now() is passed as the default value of the wheelDateTime
                    // layout, so the clock is read at click time, not when the dialog was built.
                    0 -> {
                        //当前时间
                        dialog.findViewById<DatimeWheelLayout>(R.id.wheelDateTime).setDefaultValue(DatimeEntity.now())
                    }
                }
            }
        }
    }
}
