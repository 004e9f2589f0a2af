/*
 * Throttled click handler that commits the current selection by delegating to one of three dialog
 * methods, chosen by dialog.mTypePosition. The click stamp is saved on the target before the work
 * runs, so repeat taps inside the interval are dropped.
 */
package com.telmerel.sixjfkd.dialog

import android.view.View
import android.widget.Checkable
import android.widget.TextView
import app.net.oss.upload.util.ClickUtils.getLastClickTime
import app.net.oss.upload.util.ClickUtils.setLastClickTime

/**
 * 根据当前历法类型设置选中的日期
 */
class DateTimeSelectDialogClick2(
    private val target: View,
    private val time: Long,
    private val dialog: DateTimeSelectDialog
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val currentTimeMillis = System.currentTimeMillis()
        if (currentTimeMillis - getLastClickTime(target) > time || target is Checkable) {
            setLastClickTime(target, currentTimeMillis)
            (target as TextView).let {
                // Position 1 calls setLunarCalenderSelectData, 2 calls getDateOnSiZhu, and every
                // other value, including 0, falls through to setCalenderSelectData.
                when (dialog.mTypePosition) {
                    1 -> {
                        dialog.setLunarCalenderSelectData()
                    }
                    2 -> {
                        dialog.getDateOnSiZhu()
                    }
                    else -> {
                        dialog.setCalenderSelectData()
                    }
                }
            }
        }
    }
}
