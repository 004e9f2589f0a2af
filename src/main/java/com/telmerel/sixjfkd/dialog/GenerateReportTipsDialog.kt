/*
 * Asks the user to confirm spending one report generation, with different wording for VIP users.
 * onCreate inflates the layout, sets the width to three quarters of the screen and makes the
 * dialog non-cancelable. It then wires the two buttons, each of which calls the listener and then
 * dismisses.
 */
package com.telmerel.sixjfkd.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Point
import android.os.Bundle
import android.widget.TextView
import app.core.util.UserManager
import com.telmerel.sixjfkd.R

class GenerateReportTipsDialog(
    context: Context,
    private var mListener: TipListener?

) :
    Dialog(context, R.style.common_dialog_style) {


    private fun initViewAndData() {
        findViewById<TextView>(R.id.tvLeftBtn).setOnClickListener {
            // The listener runs before dismiss, so the dialog is still showing when the callback
            // is called.
            mListener?.doLeftEvent(this@GenerateReportTipsDialog)
            dismiss()
        }
        findViewById<TextView>(R.id.tvRightBtn).setOnClickListener {
            mListener?.doRightEvent(this@GenerateReportTipsDialog)
            dismiss()
        }
    }

    private fun setWidth() {
        //获取Dialog布局属性，并赋值
        val wm = window?.windowManager
        val d = wm?.defaultDisplay
        val p = window?.attributes
        val point = Point()
        d?.getSize(point)
        p?.width = (point.x * 0.75).toInt()
        window?.attributes = p
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.common_dialog_generate_report_tips)
        setWidth()
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        initViewAndData()
        // This runs after setContentView, which findViewById needs in order to find tvContent.
        if (UserManager.getInstance().isVip()) {
            findViewById<TextView>(R.id.tvContent).text =
                "尊敬的会员用户，确定消耗一次生成案例解析吗？"
        } else {
            findViewById<TextView>(R.id.tvContent).text = "确定消耗一次生成案例解析吗？"
        }
    }


    companion object {
        fun showDialog(
            context: Context,
            listener: TipListener?
        ) {
            GenerateReportTipsDialog(context, listener).show()
        }
    }

    interface TipListener {
        fun doLeftEvent(dialog: GenerateReportTipsDialog) {
        }

        /**
         * Unlike doLeftEvent it has no default body, so every listener must implement it.
         */
        fun doRightEvent(dialog: GenerateReportTipsDialog)
    }

}
