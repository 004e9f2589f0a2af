/*
 * Throttles taps on clickedView, then passes the view found by id ivCheckYuanJuZhengZhu, the
 * majorYuanJuZz value and a new SetListener15Subscriber to
 * SetCSSeniorActivity.onRuleSwitchClicked. The value is null when getPaiPanSetSwitchData returns
 * null.
 */
package com.telmerel.sixjfkd.activity

import android.view.View
import android.widget.Checkable
import app.net.oss.upload.util.ClickUtils
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.telmerel.sixjfkd.R

class CheckYuanJuZhengZhuClickListener constructor(
    private val clickedView: View,
    private val intervalMillis: Long,
    private val activity: SetCSSeniorActivity
) : View.OnClickListener {
    /**
     * The view argument is never read. The throttle check and the cast both use clickedView, which
     * is fixed at construction.
     */
    override fun onClick(view: View) {
        val currentTimeMillis = System.currentTimeMillis()
        // Ignore repeated clicks within intervalMillis, except on checkable views
        if (currentTimeMillis - ClickUtils.getLastClickTime(clickedView) > intervalMillis
            || clickedView is Checkable
        ) {
            ClickUtils.setLastClickTime(clickedView, currentTimeMillis)
            val ivCheckYuanJuZhengZhu = clickedView as QMUIAlphaImageButton
            SetCSSeniorActivity.onRuleSwitchClicked(activity, activity.findViewById(R.id.ivCheckYuanJuZhengZhu),
                SetCSSeniorActivity.getPaiPanSetSwitchData(activity)?.majorYuanJuZz,
                SetListener15Subscriber(activity))
        }
    }
}
