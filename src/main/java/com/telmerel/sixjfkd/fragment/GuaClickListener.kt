/*
 * Throttles taps on targetView and opens the fragment's popup anchored to tvGua, listing
 * getGuaNames(), passing tvGua's current text, with a GuaTextSetter bound to tvGua as the
 * callback.
 */
package com.telmerel.sixjfkd.fragment

import android.view.View
import android.widget.Checkable
import android.widget.TextView
import app.net.oss.upload.util.ClickUtils

class GuaClickListener(
    val targetView: View,
    val intervalMillis: Long,
    val fragment: ComposingStickFragment,
    val tvGua: TextView
) : View.OnClickListener {

    /**
     * targetView must be a TextView or the cast throws; it need not be tvGua itself.
     */
    override fun onClick(v: View?) {
        val thatTimeMillis = System.currentTimeMillis()
        // 未到间隔时间，则不允许触发点击事件
        if (thatTimeMillis - ClickUtils.getLastClickTime(targetView) > intervalMillis
            || targetView is Checkable
        ) {
            // 设置最后一次点击时间
            ClickUtils.setLastClickTime(targetView, thatTimeMillis)
            (targetView as TextView)
            // 点击事件逻辑处理
            fragment.callShowDuanShiPopup(tvGua, fragment.getGuaNames(),
                tvGua.text.toString(), GuaTextSetter(tvGua))
        }
    }
}
