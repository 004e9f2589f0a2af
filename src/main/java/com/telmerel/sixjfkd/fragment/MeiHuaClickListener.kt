/*
 * Throttles taps on a PaiPanTabView and, for each accepted tap, switches the fragment's plateType
 * to MEI_HUA.
 */
package com.telmerel.sixjfkd.fragment

import android.view.View
import android.widget.Checkable
import app.net.oss.upload.util.ClickUtils
import com.telmerel.sixjfkd.view.PaiPanTabView

class MeiHuaClickListener(
    val targetView: View,
    val intervalMillis: Long,
    val fragment: ComposingStickFragment
) : View.OnClickListener {

    /**
     * A Checkable PaiPanTabView bypasses the interval, so every tap on it assigns MEI_HUA again.
     */
    override fun onClick(v: View?) {
        val thatTimeMillis = System.currentTimeMillis()
        // 未到间隔时间，则不允许触发点击事件
        if (thatTimeMillis - ClickUtils.getLastClickTime(targetView) > intervalMillis
            || targetView is Checkable
        ) {
            // 设置最后一次点击时间
            ClickUtils.setLastClickTime(targetView, thatTimeMillis)
            (targetView as PaiPanTabView)
            // 点击事件逻辑处理
            fragment.plateType = ComposingStickFragment.PlateType.MEI_HUA
        }
    }
}
