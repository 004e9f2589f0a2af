/*
 * Confirms an optional feature. The right button writes the checkbox state to preferences under
 * the caller's key, closes, and then passes the same state to the optional listener. The left
 * button closes without writing anything.
 */
package com.telmerel.sixjfkd.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Point
import android.os.Bundle
import app.bazi.helper.SharedPrefsHelper
import com.telmerel.sixjfkd.R
import kotlinx.android.synthetic.main.dialog_system_tips_game.*

/**
 * 娱乐功能提示弹框：首次使用时提醒，勾选框决定下次是否继续提示（按 key 存在 sp_name_constant 中）
 */
class SystemTipsGameDialog(
    context: Context,
    private val key: String,
    private val mListener: TipListener?
) : Dialog(context, R.style.dialog) {

    interface TipListener {
        /** 确定按钮；showAgain 为勾选框状态（下次是否继续提示） */
        fun doRightEvent(dialog: SystemTipsGameDialog, showAgain: Boolean)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_system_tips_game)
        setWidth()
        setCanceledOnTouchOutside(false)
        tvLeftBtn.setOnClickListener { dismiss() }
        tvRightBtn.setOnClickListener {
            val showAgain = cbShowAgain.isChecked
            // The choice is written before dismiss() and the listener run, and closing by any
            // other means records nothing.
            SharedPrefsHelper(context, "sp_name_constant").putBoolean2(key, showAgain)
            dismiss()
            mListener?.doRightEvent(this, showAgain)
        }
    }

    private fun setWidth() {
        val window = window ?: return
        val point = Point()
        window.windowManager.defaultDisplay.getSize(point)
        val lp = window.attributes
        // Same 80% width rule as SystemTipsDialog, with an early return when the dialog has no
        // window.
        lp.width = (point.x * 0.8).toInt()
        window.attributes = lp
    }
}
