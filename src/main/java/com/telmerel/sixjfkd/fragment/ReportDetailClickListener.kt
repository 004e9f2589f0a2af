/*
 * Throttles taps on one view and opens the report detail screen from the fragment's context when a
 * tap passes, using the same ClickUtils timestamp and Checkable bypass as the refresh listener.
 */
package com.telmerel.sixjfkd.fragment

import android.view.View
import android.widget.Checkable
import android.widget.TextView
import app.net.oss.upload.util.ClickUtils
import com.telmerel.sixjfkd.activity.CSReportDetailTabActivity

class ReportDetailClickListener(targetView: View, intervalMillis: Long, fragment: CSCaseAnalysisListFragment) : View.OnClickListener {

    private  val targetView = targetView
    private  val intervalMillis = intervalMillis
    private  val fragment = fragment

    override fun onClick(view: View) {
        val currentTime = System.currentTimeMillis()
        val lastClickTime = ClickUtils.getLastClickTime(targetView)
        val mightClick = targetView is Checkable
        if ((currentTime - lastClickTime) > intervalMillis || mightClick) {
            // The time is recorded before the launch, so a second tap within the interval cannot
            // open the screen again.
            ClickUtils.setLastClickTime(targetView, currentTime)
            val targetView = targetView as TextView
            CSReportDetailTabActivity.start(fragment.mContext, "", 0, true)
        }
    }
}
