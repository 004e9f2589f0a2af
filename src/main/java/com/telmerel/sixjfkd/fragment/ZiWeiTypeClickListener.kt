/*
 * Throttled click handler that starts ZiWeiTypeActivity for a logged-in user and the login screen
 * otherwise, both from the fragment's context.
 */
package com.telmerel.sixjfkd.fragment

import android.view.View
import android.widget.Checkable
import app.core.util.UserManager
import app.net.oss.upload.util.ClickUtils
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.telmerel.sixjfkd.activity.ZiWeiTypeActivity
import com.telmerel.sixjfkd.loginAndVip.ui.LoginIndexActivity

/**
 * 打开 ZiWeiTypeActivity 的按钮点击监听器，未登录时跳转登录
 */
class ZiWeiTypeClickListener(
    private val target: View,
    private val minInterval: Long,
    private val fragment: ZiWeiRecordDetailFragment
) : View.OnClickListener {
    override fun onClick(v: View) {
        val now = System.currentTimeMillis()

        // Clicks within minInterval ms of the last accepted one are dropped, except on Checkable
        // views; the timestamp is recorded only when a click passes.
        if (now - ClickUtils.getLastClickTime(target) > minInterval
            || target is Checkable
        ) {
            ClickUtils.setLastClickTime(target, now)

            val textView = target as QMUIAlphaImageButton
            if (UserManager.getInstance().isLogin()) {
                ZiWeiTypeActivity.start(fragment.mContext)
            }else{
                LoginIndexActivity.start(fragment.mContext, false)
            }
        }
    }
}
