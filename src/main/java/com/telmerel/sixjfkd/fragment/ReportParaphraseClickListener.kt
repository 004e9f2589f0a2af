/*
 * Opens the HTML paraphrase dialog for CSReportDetailTabFragment after the click throttle. It
 * takes the animal text from the fragment's basicModel.
 */
package com.telmerel.sixjfkd.fragment

import android.view.View
import android.widget.Checkable
import android.widget.TextView
import app.bazi.core.helper.WuXingUtils
import app.net.oss.upload.util.ClickUtils
import com.telmerel.sixjfkd.dialog.HtmlParaphraseDialog

/**
 * 释义点击监听器
 */
class ReportParaphraseClickListener(
    private val target: TextView,
    private val intervalMillis: Long,
    private val fragment: CSReportDetailTabFragment
) : View.OnClickListener {

    override fun onClick(v: View?) {
        val currentTime = System.currentTimeMillis()
        // A click passes when more than intervalMillis has passed since the stored time. A
        // checkable target always passes.
        if (currentTime - ClickUtils.getLastClickTime(target) > intervalMillis || target is Checkable) {
            ClickUtils.setLastClickTime(target, currentTime)
            // If basicModel is null, the dialog still opens, with "生肖" in place of the animal
            // value.
            val dialog = HtmlParaphraseDialog(
                fragment.mContext,
                fragment.basicModel?.animal ?: "生肖",
                WuXingUtils.getLunarBirthTip()
            )
            dialog.show()
        }
    }
}
