/*
 * Shows a fixed-width, non-cancelable prompt to open or upgrade a membership. The companion
 * showDialog builds and shows it, and onCreate inflates the layout, sizes the window and then
 * calls initViewAndData to label and wire the buttons. The right button opens VipPayActivity and
 * closes the dialog, the left button only forwards to the TipListener, and the close icon just
 * dismisses.
 */
package com.telmerel.sixjfkd.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Point
import android.os.Bundle
import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import android.widget.TextView
import app.net.oss.upload.util.ClickUtils
import app.core.util.UserManager
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.loginAndVip.ui.VipPayActivity

class FuncTipsVipDialog(
    context: Context,
    private var vipTipContent: String = "开通会员查看功能",
    private var isHasPre: Boolean = false,
    private val showLeftBtn: Boolean = true,
    private var mListener: TipListener?
) :
    Dialog(context, R.style.common_dialog_style) {


    private fun initViewAndData() {
        // Level 1 gets the upgrade label, and any other level gets the join label. The same text
        // is reused in the content line.
        val rightBtnText = when (UserManager.getInstance().getMemberLevel()) {
            1 -> "升级会员"
            else -> "开通会员"
        }
        findViewById<TextView>(R.id.tvRightBtn).text = rightBtnText
        // With isHasPre the content is the button label, a joining word, then vipTipContent;
        // otherwise vipTipContent is shown as passed.
        findViewById<TextView>(R.id.tvContent).text = if (isHasPre)
            "${rightBtnText}查看${vipTipContent}"
        else vipTipContent
        if (showLeftBtn) {
            findViewById<TextView>(R.id.tvLeftBtn).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tvLeftBtn).visibility = View.GONE
        }
        // Clicks repeated within 400 ms are ignored
        val tvLeftBtn = findViewById<TextView>(R.id.tvLeftBtn)
        tvLeftBtn.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            // A Checkable view skips the interval check. For example, with a stored time of 1000
            // ms a click at 1300 is rejected but one at 1401 is accepted.
            if (currentTimeMillis - ClickUtils.getLastClickTime(tvLeftBtn) > 400L || tvLeftBtn is Checkable) {
                ClickUtils.setLastClickTime(tvLeftBtn, currentTimeMillis)
                // The dialog is not dismissed here; the listener receives it and must close it
                // itself if needed.
                mListener?.doLeftEvent(this@FuncTipsVipDialog)
            }
        }
        val tvRightBtn = findViewById<TextView>(R.id.tvRightBtn)
        tvRightBtn.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - ClickUtils.getLastClickTime(tvRightBtn) > 400L || tvRightBtn is Checkable) {
                ClickUtils.setLastClickTime(tvRightBtn, currentTimeMillis)
                VipPayActivity.start(context)
                dismiss()
            }
        }
        findViewById<ImageView>(R.id.ivCommonClose).setOnClickListener {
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

        // This is three quarters of the display width, so a 1080 px wide display gives 810.
        p?.width = (point.x * 0.75).toInt()
        window?.attributes = p
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.common_dialog_tips_vip)
        setWidth()
        setCanceledOnTouchOutside(false)
        // With both flags off, only the buttons and the close icon can close the dialog.
        setCancelable(false)
        initViewAndData()
    }


    companion object {
        fun showDialog(
            context: Context,
            vipTipContent: String,
            isHasPre: Boolean = false,
            showLeftBtn: Boolean = true,
            listener: TipListener?
        ) {
            FuncTipsVipDialog(context, vipTipContent, isHasPre, showLeftBtn, listener).show()
        }
    }

    /**
     * Both callbacks have empty default bodies, so implementers override only the ones they use.
     */
    interface TipListener {
        fun doLeftEvent(dialog: FuncTipsVipDialog) {
        }

        fun doRightEvent(dialog: FuncTipsVipDialog) {
        }
    }

}
