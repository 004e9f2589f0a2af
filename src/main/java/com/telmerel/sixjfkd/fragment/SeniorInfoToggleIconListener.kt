/*
 * Flips the selected state of the iconVisible button on a throttled click, then calls
 * f.refreshCaseInfo().
 */
package com.telmerel.sixjfkd.fragment

import android.view.View
import android.widget.Checkable
import app.net.oss.upload.util.ClickUtils
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.telmerel.sixjfkd.R

class SeniorInfoToggleIconListener(private val view: View, private val doubleTime: Long, private val f: CSSeniorInfoFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        val currentTime = System.currentTimeMillis()
        if (currentTime - ClickUtils.getLastClickTime(view) > doubleTime || view is Checkable) {
            ClickUtils.setLastClickTime(view, currentTime)
            val view = view as QMUIAlphaImageButton
            (f.findCachedViewById(R.id.iconVisible) as QMUIAlphaImageButton).let {
                it.isSelected = !it.isSelected
            }
            // This runs after the flip, so refreshCaseInfo sees the new selected state of
            // iconVisible.
            f.refreshCaseInfo()
        }
    }
}
