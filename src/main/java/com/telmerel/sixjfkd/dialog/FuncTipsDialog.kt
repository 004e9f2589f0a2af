/*
 * Shows a tip dialog that cannot be cancelled by back press or outside touch, sized to three
 * quarters of the screen width. Its left button forwards to an optional TipListener and its close
 * icon dismisses it. onCreate must inflate the layout before setWidth and initViewAndData, since
 * both use the window and content view.
 */
package com.telmerel.sixjfkd.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Point
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.telmerel.sixjfkd.R

class FuncTipsDialog(context: Context,listExampleImg: MutableList<Int>,private val mListener: TipListener?) :
    Dialog(context, R.style.CommonDialogStyle) {

    private fun initViewAndData() {
        // A null listener makes the left button a no-op; the listener itself decides whether to
        // dismiss the dialog it receives.
        findViewById<TextView>(R.id.tvLeftBtn).setOnClickListener {
            mListener?.doLeftEvent(this)
        }
        findViewById<ImageView>(R.id.ivCommonClose).setOnClickListener {
            dismiss()
        }
    }

    private fun setWidth() {
        val windowManage = this.window?.windowManager
        val display = windowManage?.defaultDisplay
        val lp = window?.attributes
        val point = Point()
        display?.getSize(point)

        // For example, a 1080 px wide display gives 810 px, with the fraction truncated toward
        // zero.
        lp?.width = (point.x * 0.75).toInt() //设置窗口宽度

        window?.attributes = lp
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.dialog_func_tips)

        setWidth()

        setCanceledOnTouchOutside(false)

        setCancelable(false)

        initViewAndData()
    }

    companion object {
        fun showDialog(context: Context,listExampleImg: MutableList<Int>,listener: TipListener?) {
            FuncTipsDialog(context,listExampleImg, listener).show()
        }
    }

    interface TipListener {
        /**
         * Default empty bodies let implementers override only the callbacks they need.
         */
        fun doLeftEvent(dialog: FuncTipsDialog) {}
        fun doRightEvent(dialog: FuncTipsDialog) {}
    }

}
