/*
 * Opens an HtmlParaphraseDialog on a throttled tap of a TextView. The dialog is filled from the
 * fragment's context, the selected case model's animal and a lunar birth tip from WuXingUtils.
 */
package com.telmerel.sixjfkd.fragment

import android.view.View
import android.widget.Checkable
import android.widget.TextView
import app.bazi.core.helper.WuXingUtils
import app.net.oss.upload.util.ClickUtils
import com.telmerel.sixjfkd.dialog.HtmlParaphraseDialog

internal class HelpClickListener(
    private val targetView: View,
    private val minIntervalMillis: Long,
    private val fragment: PersonalCalendarFragment
) : View.OnClickListener {

    override fun onClick(v: View) {
        val now = System.currentTimeMillis()
        val last = ClickUtils.getLastClickTime(targetView)

        // Throttled like the other listeners, and Checkable views skip the interval check.
        if (now - last > minIntervalMillis || targetView is Checkable) {
            ClickUtils.setLastClickTime(targetView, now)
            val helpText = targetView as TextView

            val context = PersonalCalendarFragment.getAppContext(fragment)
            val caseModel = PersonalCalendarFragment.getCaseModel(fragment)
            // When there is no case model, or its animal is null, the dialog receives an empty
            // string.
            val animal = caseModel?.animal ?: ""
            val tip = WuXingUtils.getLunarBirthTip()

            HtmlParaphraseDialog(
                context,
                animal,
                tip
            ).show()
        }
    }
}
