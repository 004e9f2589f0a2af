/*
 * Throttled click handler that reports a cancel to the dialog's listener and then closes the
 * dialog. A click counts only when the interval has passed since the target's last recorded click,
 * or when the target is Checkable.
 */
package com.telmerel.sixjfkd.dialog

import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import app.net.oss.upload.util.ClickUtils.getLastClickTime
import app.net.oss.upload.util.ClickUtils.setLastClickTime

/**
 * 取消选择日期
 */
class DateTimeSelectDialogClick1(
    private val target: View,
    private val time: Long,
    private val dialog: DateTimeSelectDialog
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val currentTimeMillis = System.currentTimeMillis()
        // Example: with time 500 and a last click 300 ms ago, the click is ignored and the stored
        // stamp stays unchanged.
        if (currentTimeMillis - getLastClickTime(target) > time || target is Checkable) {
            setLastClickTime(target, currentTimeMillis)
            (target as ImageView).let {
                dialog.mListener?.onClickCancel()
                dialog.dismiss()
            }
        }
    }
}
