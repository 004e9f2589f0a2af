/*
 * Debounced click handler that, once clickInterval ms have passed since target's last recorded
 * click, sets the activity's pendingAction to 2 and selectingRight to true, then calls showAd with
 * FuncEnum.FUNC_HE_PAN.
 */
package com.telmerel.sixjfkd.activity

import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import app.net.oss.upload.util.ClickUtils
import com.telmerel.sixjfkd.util.FuncEnum

class SynastryChartDetailClickListener4(
    private val target: View,
    private val clickInterval: Long,
    private val activity: SynastryChartDetailActivity
) : View.OnClickListener {
    override fun onClick(v: View) {
        val currentClickTime = System.currentTimeMillis()
        val lastClickTime = ClickUtils.getLastClickTime(target)
        // Checkable targets skip the interval; e.g. with an interval of 500, a click 600 ms after
        // the last passes.
        if (currentClickTime - lastClickTime > clickInterval || target is Checkable) {
            ClickUtils.setLastClickTime(target, currentClickTime)
            (target as ImageView)
            activity.pendingAction = 2
            activity.selectingRight = true
            activity.showAd(FuncEnum.FUNC_HE_PAN)
        }
    }
}
