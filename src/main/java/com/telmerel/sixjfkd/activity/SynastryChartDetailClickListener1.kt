/*
 * Debounced click handler that, once clickInterval ms have passed since target's last recorded
 * click, sets the activity's pendingAction to 1 and selectingRight to false, then calls showAd
 * with FuncEnum.FUNC_HE_PAN.
 */
package com.telmerel.sixjfkd.activity

import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import app.net.oss.upload.util.ClickUtils
import com.telmerel.sixjfkd.util.FuncEnum

class SynastryChartDetailClickListener1(
    private val target: View,
    private val clickInterval: Long,
    private val activity: SynastryChartDetailActivity
) : View.OnClickListener {
    override fun onClick(v: View) {
        val currentClickTime = System.currentTimeMillis()
        val lastClickTime = ClickUtils.getLastClickTime(target)
        // Checkable targets skip the interval; e.g. with an interval of 500, a click 300 ms after
        // the last is ignored.
        if (currentClickTime - lastClickTime > clickInterval || target is Checkable) {
            ClickUtils.setLastClickTime(target, currentClickTime)
            (target as ImageView)
            activity.pendingAction = 1
            activity.selectingRight = false
            activity.showAd(FuncEnum.FUNC_HE_PAN)
        }
    }
}
