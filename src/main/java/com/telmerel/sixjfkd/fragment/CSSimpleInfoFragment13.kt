/*
 * Click listener that ignores rapid repeat taps and shows an HtmlParaphraseDialog titled 真太阳时,
 * explaining true solar time with the text from WuXingUtils.getTrueSolarTime().
 */
package com.telmerel.sixjfkd.fragment

import app.bazi.core.helper.getTrueSolarTime
import android.view.View
import android.widget.Checkable
import android.widget.TextView
import app.bazi.core.helper.WuXingUtils
import app.net.oss.upload.util.ClickUtils
import com.telmerel.sixjfkd.dialog.HtmlParaphraseDialog

/**
 * 点击事件处理器13 - 防重复点击，弹出真太阳时说明
 */
class CSSimpleInfoFragment13(
    private val clickedView: View,
    private val minClickInterval: Long,
    private val fragment: CSSimpleInfoFragment
) : View.OnClickListener {
    override fun onClick(v: View) {
        val currentTime = System.currentTimeMillis()
        // Times are wall-clock milliseconds from System.currentTimeMillis(). With an interval of
        // 300, a tap 300 ms after the last accepted one is still rejected, and a tap 301 ms after
        // it passes.
        if (currentTime - ClickUtils.getLastClickTime(clickedView) > minClickInterval || clickedView is Checkable) {
            ClickUtils.setLastClickTime(clickedView, currentTime)
            val imageViewTrueSolarDialog = clickedView as TextView
            val htmlParaphraseDialog = HtmlParaphraseDialog(fragment.mContext,"真太阳时", WuXingUtils.getTrueSolarTime())
            htmlParaphraseDialog.show()
        }
    }
}
