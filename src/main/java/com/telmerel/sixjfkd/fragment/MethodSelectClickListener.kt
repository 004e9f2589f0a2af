/*
 * Throttles taps on targetView and opens the fragment's popup anchored to the tvLiuYaoMode view,
 * listing getLiuYaoMethodTitles(), passing that view's current text, and handing the result to a
 * LiuYaoMethodSelector bound to the fragment.
 */
package com.telmerel.sixjfkd.fragment

import android.view.View
import android.widget.Checkable
import android.widget.TextView
import app.net.oss.upload.util.ClickUtils
import com.telmerel.sixjfkd.R

class MethodSelectClickListener(
    val targetView: View,
    val intervalMillis: Long,
    val fragment: ComposingStickFragment
) : View.OnClickListener {

    /**
     * tvLiuYaoMode is looked up by id twice, and it must be a TextView both times or the cast
     * throws.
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
            fragment.callShowDuanShiPopup(fragment.findCachedViewById(R.id.tvLiuYaoMode) as TextView, fragment.getLiuYaoMethodTitles(),
                (fragment.findCachedViewById(R.id.tvLiuYaoMode) as TextView).text.toString(), LiuYaoMethodSelector(fragment))
        }
    }
}
