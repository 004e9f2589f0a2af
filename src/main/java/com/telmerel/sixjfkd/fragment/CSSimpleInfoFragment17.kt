/*
 * Click listener that ignores rapid repeat taps and shows an HtmlParaphraseDialog titled 五行智能系统,
 * with WuXingUtils.getWuxingIntro() as its body.
 */
package com.telmerel.sixjfkd.fragment

import app.bazi.core.helper.getWuxingIntro
import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import app.bazi.core.helper.WuXingUtils
import app.net.oss.upload.util.ClickUtils
import com.telmerel.sixjfkd.dialog.HtmlParaphraseDialog

/**
 * 点击事件处理器17 - 防重复点击，弹出五行智能系统说明
 */
class CSSimpleInfoFragment17(
    private val clickedView: View,
    private val minClickInterval: Long,
    private val fragment: CSSimpleInfoFragment
) : View.OnClickListener{
    override fun onClick(v: View) {
        val currentTime = System.currentTimeMillis()
        if (currentTime - ClickUtils.getLastClickTime(clickedView) > minClickInterval || clickedView is Checkable) {
            ClickUtils.setLastClickTime(clickedView, currentTime)
            // Only this listener casts clickedView to ImageView, so the view must be an ImageView
            // or the cast throws ClassCastException.
            val imageViewWuxingDialog = clickedView as ImageView
            // A new dialog is created and shown for every accepted tap.
            val htmlParaphraseDialog = HtmlParaphraseDialog(fragment.mContext,"五行智能系统", WuXingUtils.getWuxingIntro())
            htmlParaphraseDialog.show()
        }
    }
}
