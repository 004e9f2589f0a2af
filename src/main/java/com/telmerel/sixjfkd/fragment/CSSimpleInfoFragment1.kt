/*
 * Shows a dialog explaining gender when clickedView is tapped, titled 性别 with
 * WuXingUtils.getGenderOrderTip() as its body, and drops taps that come too soon after the last
 * accepted one.
 */
package com.telmerel.sixjfkd.fragment

import app.bazi.core.helper.getGenderOrderTip
import android.view.View
import android.widget.Checkable
import android.widget.TextView
import app.bazi.core.helper.WuXingUtils
import app.net.oss.upload.util.ClickUtils
import com.telmerel.sixjfkd.dialog.HtmlParaphraseDialog

/**
 * 点击事件处理器1 - 防重复点击，弹出性别说明
 */
class CSSimpleInfoFragment1(
    private val clickedView: View,
    private val minClickInterval: Long,
    private val fragment: CSSimpleInfoFragment
) : View.OnClickListener {
    override fun onClick(v: View) {
        val currentTime = System.currentTimeMillis()
        // The comparison is strict: with an interval of 500 and a last time of 1000, a tap at 1500
        // is dropped and one at 1501 passes. Checkable views skip the check.
        if (currentTime - ClickUtils.getLastClickTime(clickedView) > minClickInterval || clickedView is Checkable) {
            ClickUtils.setLastClickTime(clickedView, currentTime)
            val genderTextView = clickedView as TextView
            val htmlParaphraseDialog = HtmlParaphraseDialog(fragment.mContext,"性别", WuXingUtils.getGenderOrderTip())
            htmlParaphraseDialog.show()
        }
    }
}
