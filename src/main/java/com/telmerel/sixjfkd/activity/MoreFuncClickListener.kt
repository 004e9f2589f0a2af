/*
 * Opens the activity's more-functions popup on a throttled tap, handing it the view with id
 * tvMoreFunc.
 */
package com.telmerel.sixjfkd.activity

import android.view.View
import android.widget.Checkable
import android.widget.TextView
import app.net.oss.upload.util.ClickUtils
import com.telmerel.sixjfkd.R

class MoreFuncClickListener(private val target: View, private val interval: Long, private val activity: ComposingStickDetailTabActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        // 判断两次点击的间隔，如果小于，则跳过事件
        val currentClickTime = System.currentTimeMillis()
        val lastClickTime = ClickUtils.getLastClickTime(target)
        // A gap exactly equal to interval still counts as a repeat because the test is <=;
        // Checkable views skip the check.
        if (currentClickTime - lastClickTime <= interval && target !is Checkable) return
        // 设置最后一次点击的时间
        ClickUtils.setLastClickTime(target, currentClickTime)
        val view = target as TextView
        // The view is looked up on the activity by id rather than taken from target or v.
        val coordinatesSource = activity.findViewById<TextView>(R.id.tvMoreFunc)
        activity.showMoreFuncPopup(coordinatesSource)
    }
}
