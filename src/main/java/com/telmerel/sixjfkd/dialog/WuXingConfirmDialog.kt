/*
 * Shows the given content text in a bottom-styled dialog that cannot be closed by the back key or
 * an outside tap. Cancel only dismisses it, while confirm runs onConfirm and then dismisses it.
 * Each button ignores taps that come within 400 ms of its last accepted tap.
 */
package com.telmerel.sixjfkd.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.Checkable
import android.widget.TextView
import app.net.oss.upload.util.ClickUtils
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView
import com.telmerel.sixjfkd.R

class WuXingConfirmDialog(mContext: Context, val content: String, val onConfirm : () -> Unit) :
    Dialog(mContext, R.style.BottomNoTitleDialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        setContentView(R.layout.dialog_confirm_wu_xing)
        setCanceledOnTouchOutside(false)
        // With both cancel paths off, the two buttons are the only way to close the dialog, so the
        // caller gets onConfirm or nothing.
        setCancelable(false)
        findViewById<TextView>(R.id.tv_content).text = content
        val tvCancel = findViewById<QMUIAlphaTextView>(R.id.tvCancel)
        tvCancel.setOnClickListener {
            //防止重复点击
            val currentTimeMillis = System.currentTimeMillis()
            // A tap counts only if more than 400 ms have passed since this view's last recorded
            // tap: with taps at 1000 ms and 1300 ms, the second is ignored. The Checkable test
            // always fails for this text view.
            if (currentTimeMillis - ClickUtils.getLastClickTime(tvCancel) > 400L || tvCancel is Checkable) {
                ClickUtils.setLastClickTime(tvCancel, currentTimeMillis)
                dismiss()
            }
        }
        val tvConfirm = findViewById<QMUIAlphaTextView>(R.id.tvConfirm)
        tvConfirm.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - ClickUtils.getLastClickTime(tvConfirm) > 400L || tvConfirm is Checkable) {
                ClickUtils.setLastClickTime(tvConfirm, currentTimeMillis)
                // onConfirm runs while the dialog is still showing, and it is dismissed only after
                // the callback returns.
                onConfirm()
                dismiss()
            }
        }
    }

}
