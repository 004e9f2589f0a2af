package com.telmerel.sixjfkd.activity

import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import app.net.oss.upload.util.ClickUtils

class SynastryChartDetailClickListener4(
    private val target: View,
    private val clickInterval: Long,
    private val activity: SynastryChartDetailActivity
) : View.OnClickListener {
    override fun onClick(v: View) {
        val currentClickTime = System.currentTimeMillis()
        val lastClickTime = ClickUtils.getLastClickTime(target)
        if (currentClickTime - lastClickTime > clickInterval || target is Checkable) {
            ClickUtils.setLastClickTime(target, currentClickTime)
            (target as ImageView)
            // Index 2 selects the right side before continuing.
            SynastryChartDetailActivity.setSelectingIndex(activity, 2)
            SynastryChartDetailActivity.setSelectingRight(activity, true)
            activity.onAdCompleted()
        }
    }
}
