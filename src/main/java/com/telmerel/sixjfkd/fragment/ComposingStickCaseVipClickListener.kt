/*
 * Debounces clicks and sends a logged-in user (per UserManager) to TypeActivity; anyone else goes
 * to the login screen, opened from the fragment's mContext.
 */
package com.telmerel.sixjfkd.fragment

import android.view.View
import android.widget.Checkable
import com.telmerel.sixjfkd.activity.TypeActivity
import com.telmerel.sixjfkd.loginAndVip.ui.LoginIndexActivity
import app.core.util.UserManager
import app.net.oss.upload.util.ClickUtils

class ComposingStickCaseVipClickListener(
    private val target: View,
    private val minInterval: Long,
    private val fragment: ComposingStickCaseListFragment
) : View.OnClickListener {
    override fun onClick(view: View) {
        val now = System.currentTimeMillis()
        // Ignore repeated clicks within minInterval; checkable views always pass
        if (now - ClickUtils.getLastClickTime(target) > minInterval || target is Checkable) {
            // The time is stored before branching, so either destination starts the interval: with
            // minInterval 500, clicks at 1000 and 1400 differ by 400, and the second click is
            // dropped.
            ClickUtils.setLastClickTime(target, now)
            if (UserManager.getInstance().isLogin) {
                TypeActivity.start(fragment.mContext)
            } else {
                LoginIndexActivity.start(fragment.mContext, false)
            }
        }
    }
}
