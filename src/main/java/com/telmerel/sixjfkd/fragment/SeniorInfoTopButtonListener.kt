/*
 * Starts editing the case name through f.editCaseName() when the top button is clicked. Clicks
 * closer than doubleTime ms apart are ignored unless the view is Checkable.
 */
package com.telmerel.sixjfkd.fragment

import android.view.View
import android.widget.Checkable
import app.net.oss.upload.util.ClickUtils
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton

class SeniorInfoTopButtonListener(private val view: View, private val doubleTime: Long, private val f: CSSeniorInfoFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        val currentTime = System.currentTimeMillis()
        if (currentTime - ClickUtils.getLastClickTime(view) > doubleTime || view is Checkable) {
            ClickUtils.setLastClickTime(view, currentTime)
            val btn = view as QMUIAlphaImageButton
            f.editCaseName()
        }
    }
}
