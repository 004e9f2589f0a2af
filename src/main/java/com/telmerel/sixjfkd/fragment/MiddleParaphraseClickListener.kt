/*
 * Opens an HTML paraphrase dialog from CSMiddleInfoFragment when target is clicked, subject to the
 * same throttle as the other click listeners. The dialog gets the fragment's context, the model's
 * animal value and the lunar birth tip from WuXingUtils.
 */
package com.telmerel.sixjfkd.fragment

import android.view.View
import android.widget.Checkable
import android.widget.TextView
import app.bazi.core.helper.WuXingUtils
import app.net.oss.upload.util.ClickUtils
import com.telmerel.sixjfkd.dialog.HtmlParaphraseDialog

class MiddleParaphraseClickListener(
    private val target: View,
    private val interval: Long,
    private val fragment: CSMiddleInfoFragment
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val current = System.currentTimeMillis()
        val last = ClickUtils.getLastClickTime(target)
        // Repeated clicks within the interval are ignored, except on checkable views
        if (current - last > interval || target is Checkable) {
            ClickUtils.setLastClickTime(target, current)
            (target as TextView).also {
                val parent = CSMiddleInfoFragment.getFragmentContext(fragment)
                val model = CSMiddleInfoFragment.getModel(fragment)
                // model.animal is passed with no fallback text, unlike
                // ReportParaphraseClickListener.
                val calendar: String = model.animal
                val tips: String = WuXingUtils.getLunarBirthTip()
                HtmlParaphraseDialog(parent, calendar, tips).show()
            }
        }
    }
}
