/*
 * Throttled click handler that opens the login screen from the record detail fragment's context,
 * unless the click comes too soon after the last accepted one or ClickUtils reports a rapid click.
 */
package com.telmerel.sixjfkd.fragment

import android.view.View
import android.widget.Checkable
import android.widget.TextView
import app.net.oss.upload.util.ClickUtils
import com.telmerel.sixjfkd.loginAndVip.ui.LoginIndexActivity

/**
 * 请登录->按钮点击监听器
 */
class LoginClickListener(
    private val target: View,
    private val minInterval: Long,
    private val fragment: ZiWeiRecordDetailFragment
) : View.OnClickListener {
    override fun onClick(v: View) {
        val now = System.currentTimeMillis()

        // Checkable targets skip the interval check, so every click on them passes.
        if (now - ClickUtils.getLastClickTime(target) > minInterval
            || target is Checkable
        ) {
            ClickUtils.setLastClickTime(target, now)

            val textView = target as TextView
            if (ClickUtils.isRapidClick()) return

            LoginIndexActivity.start(fragment.mContext, false)
        }
    }
}
