/*
 * Click listener that ignores rapid repeat taps and opens WebActivity through its start helper,
 * passing the fragment's mContext and the argument 0.
 */
package com.telmerel.sixjfkd.fragment

import android.view.View
import android.widget.Checkable
import android.widget.TextView
import app.net.oss.upload.util.ClickUtils
import com.telmerel.sixjfkd.activity.WebActivity

/**
 * 点击事件处理器11 - 防重复点击，打开网页页面
 */
class CSSimpleInfoFragment11(
    private val clickedView: View,
    private val minClickInterval: Long,
    private val fragment: CSSimpleInfoFragment
) : View.OnClickListener {
    /**
     * The parameter v is not read; both the throttle and the cast use the clickedView given at
     * construction.
     */
    override fun onClick(v: View) {
        val currentTime = System.currentTimeMillis()
        if (currentTime - ClickUtils.getLastClickTime(clickedView) > minClickInterval || clickedView is Checkable) {
            ClickUtils.setLastClickTime(clickedView, currentTime)
            val textViewTrueSolarInfo = clickedView as TextView
            WebActivity.start(fragment.mContext, 0)
        }
    }
}
