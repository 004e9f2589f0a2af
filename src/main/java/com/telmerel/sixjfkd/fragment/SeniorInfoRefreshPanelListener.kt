/*
 * Redraws the liu shi panel through f.refreshLiuShiPanel() on a throttled click.
 */
package com.telmerel.sixjfkd.fragment

import android.view.View
import android.widget.Checkable
import android.widget.LinearLayout
import app.net.oss.upload.util.ClickUtils

class SeniorInfoRefreshPanelListener(private val view: View, private val doubleTime: Long, private val f: CSSeniorInfoFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        val currentTime = System.currentTimeMillis()
        if (currentTime - ClickUtils.getLastClickTime(view) > doubleTime || view is Checkable) {
            // The time is recorded before the work, so a second tap within doubleTime ms fails the
            // check above and is dropped.
            ClickUtils.setLastClickTime(view, currentTime)
            val view = view as LinearLayout
            f.refreshLiuShiPanel()
        }
    }
}
