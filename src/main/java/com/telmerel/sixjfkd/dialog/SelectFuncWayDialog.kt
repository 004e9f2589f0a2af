/*
 * Shows a bottom sheet with two choices and a close icon. Each choice calls its matching method on
 * the optional listener and then dismisses the sheet. The close icon only dismisses it. All three
 * clicks are throttled by a per-view timestamp kept in ClickUtils.
 */
package com.telmerel.sixjfkd.dialog

import android.app.Activity
import android.widget.Checkable
import android.widget.ImageView
import android.widget.TextView
import app.net.oss.upload.util.ClickUtils
import app.ui.popup.BaseBottomSheetDialog
import com.telmerel.sixjfkd.R

class SelectFuncWayDialog(mContext: Activity, var mListener: OnFuncListener? = null) : BaseBottomSheetDialog(mContext) {

    interface OnFuncListener {
        fun onSelUserCase()
        fun onAddCase()
    }

    override fun getContentViewId(): Int {
        return R.layout.dialog_select_case_way
    }

    override fun initView() {

        // 点击间隔需超过400毫秒，Checkable 控件不受限制
        val tvSelUserCase = findViewById<TextView>(R.id.tvSelUserCase)
        tvSelUserCase.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            // The click is accepted only if more than 400 ms have passed since this view's last
            // accepted click, so a last click at 1000 rejects a tap at 1300 but accepts one at
            // 1401.
            if (currentTimeMillis - ClickUtils.getLastClickTime(tvSelUserCase) > 400L || tvSelUserCase is Checkable) {
                // The timestamp is stored only for accepted clicks, so a burst of rejected taps
                // does not push the window forward.
                ClickUtils.setLastClickTime(tvSelUserCase, currentTimeMillis)
                // If no listener is set, the sheet still dismisses and nothing else happens.
                mListener?.onSelUserCase()
                dismiss()
            }
        }

        val tvAddCase = findViewById<TextView>(R.id.tvAddCase)
        tvAddCase.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - ClickUtils.getLastClickTime(tvAddCase) > 400L || tvAddCase is Checkable) {
                ClickUtils.setLastClickTime(tvAddCase, currentTimeMillis)
                mListener?.onAddCase()
                dismiss()
            }
        }

        val ivClose = findViewById<ImageView>(R.id.ivClose)
        ivClose.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - ClickUtils.getLastClickTime(ivClose) > 400L || ivClose is Checkable) {
                ClickUtils.setLastClickTime(ivClose, currentTimeMillis)
                dismiss()
            }
        }
    }
}
