/*
 * Inflates a fixed layout, widens its window to 80% of the display width, turns off cancelling by
 * outside taps and closes from its OK button.
 */
package com.telmerel.sixjfkd.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Point
import android.os.Bundle
import com.telmerel.sixjfkd.R
import kotlinx.android.synthetic.main.dialog_system_tips1.*

/**
 * 系统提示弹框：报告/合盘结果展示后提醒内容仅供参考
 */
class SystemTipsDialog(context: Context) : Dialog(context, R.style.dialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_system_tips1)
        window?.let { w ->
            val point = Point()
            w.windowManager.defaultDisplay.getSize(point)
            val lp = w.attributes
            // Example: a display 1080 px wide gives an 864 px window; the height stays as the
            // style left it.
            lp.width = (point.x * 0.8).toInt()
            w.attributes = lp
        }
        setCanceledOnTouchOutside(false)
        tvOK.setOnClickListener { dismiss() }
    }
}
