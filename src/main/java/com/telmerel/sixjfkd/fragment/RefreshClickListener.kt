/*
 * Throttles taps on one view and reloads the fragment's list when a tap passes; ClickUtils keeps
 * the last accepted time for each view.
 */
package com.telmerel.sixjfkd.fragment

import android.view.View
import android.widget.Checkable
import android.widget.TextView
import app.net.oss.upload.util.ClickUtils

class RefreshClickListener(targetView: View, intervalMillis: Long, fragment: CSCaseAnalysisListFragment) : View.OnClickListener {

    private  val targetView = targetView
    private  val intervalMillis = intervalMillis
    private  val fragment = fragment

    override fun onClick(view: View) {
        val currentTime = System.currentTimeMillis()
        val lastClickTime = ClickUtils.getLastClickTime(targetView)
        val mightClick = targetView is Checkable
        // The check is strictly greater: with a 500 ms interval, a 500 ms gap is rejected and a
        // 501 ms gap passes, while Checkable views skip the throttle.
        if ((currentTime - lastClickTime) > intervalMillis || mightClick) {
            ClickUtils.setLastClickTime(targetView, currentTime)
            val targetView = targetView as TextView
            fragment.refreshList()
        }
    }
}
