/*
 * Click listener that ignores rapid repeat taps and shows an explanation of leap months, titled
 * 闰月, in an HtmlParaphraseDialog.
 */
package com.telmerel.sixjfkd.fragment

import app.bazi.core.helper.getLeapMonthRule
import android.view.View
import android.widget.Checkable
import android.widget.TextView
import app.bazi.core.helper.WuXingUtils
import app.net.oss.upload.util.ClickUtils
import com.telmerel.sixjfkd.dialog.HtmlParaphraseDialog

/**
 * 点击事件处理器12 - 防重复点击，弹出闰月说明
 */
class CSSimpleInfoFragment12(
    private val clickedView: View,
    private val minClickInterval: Long,
    private val fragment: CSSimpleInfoFragment
) : View.OnClickListener {
    override fun onClick(v: View) {
        val currentTime = System.currentTimeMillis()
        // Taps on a Checkable view pass regardless of timing, but they still refresh the stored
        // time through setLastClickTime.
        if (currentTime - ClickUtils.getLastClickTime(clickedView) > minClickInterval || clickedView is Checkable) {
            ClickUtils.setLastClickTime(clickedView, currentTime)
            // clickedView must be a TextView; any other view makes this cast throw
            // ClassCastException before the dialog is built.
            val imageViewTrueSolarDialog = clickedView as TextView
            // A new dialog is built for each accepted click, with WuXingUtils.getLeapMonthRule() as
            // its body.
            val htmlParaphraseDialog = HtmlParaphraseDialog(fragment.mContext,"闰月", WuXingUtils.getLeapMonthRule())
            htmlParaphraseDialog.show()
        }
    }
}
