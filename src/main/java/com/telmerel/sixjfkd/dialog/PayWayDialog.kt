/*
 * Bottom-anchored dialog that lets the user pick one of two payment methods. Each tap dismisses
 * the dialog and passes a fixed method key to the caller's callback. All setup happens in init, so
 * the views and listeners exist as soon as the dialog is constructed.
 */
package com.telmerel.sixjfkd.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.widget.Checkable
import android.widget.TextView
import app.net.oss.upload.util.ClickUtils
import com.telmerel.sixjfkd.R

/**
 * 支付方式
 */
class PayWayDialog constructor(context: Context, event: (String) -> Unit) :
    Dialog(context, R.style.dialog) {
    init {
        setContentView(R.layout.dialog_pay_way_layout)
        // both buttons ignore repeated clicks within 400 ms
        val wechatPayView = findViewById<TextView>(R.id.tvWechatPay)
        wechatPayView.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - ClickUtils.getLastClickTime(wechatPayView) > 400L || wechatPayView is Checkable) {
                ClickUtils.setLastClickTime(wechatPayView, currentTimeMillis)
                // The dismiss call comes before the callback, so the dialog is already closing
                // when the caller reacts to the choice.
                dismiss()
                event.invoke("wxpay")
            }
        }
        val alipayView = findViewById<TextView>(R.id.tvAlipay)
        alipayView.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - ClickUtils.getLastClickTime(alipayView) > 400L || alipayView is Checkable) {
                ClickUtils.setLastClickTime(alipayView, currentTimeMillis)
                dismiss()
                event.invoke("alipay")
            }
        }
        // Window calls are null-safe; -1 and -2 are MATCH_PARENT and WRAP_CONTENT, giving full
        // width and content height.
        window?.setGravity(Gravity.BOTTOM)
        window?.setWindowAnimations(R.style.dialog_animation)
        window?.setLayout(-1, -2)
    }
}
