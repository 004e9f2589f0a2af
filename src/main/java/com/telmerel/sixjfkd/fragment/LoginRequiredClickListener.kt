/*
 * Debounces clicks and opens the login screen from the fragment's context, with no login check of
 * its own.
 */
package com.telmerel.sixjfkd.fragment

import android.view.View
import android.widget.Checkable
import com.telmerel.sixjfkd.loginAndVip.ui.LoginIndexActivity
import app.net.oss.upload.util.ClickUtils

class LoginRequiredClickListener(
    private val target: View,
    private val minInterval: Long,
    private val fragment: ComposingStickCaseListFragment
) : View.OnClickListener {
    override fun onClick(view: View) {
        val now = System.currentTimeMillis()
        // Ignore repeated clicks within minInterval; checkable views always pass
        if (now - ClickUtils.getLastClickTime(target) > minInterval || target is Checkable) {
            ClickUtils.setLastClickTime(target, now)
            // The timestamp is already saved when this check runs, so a click that isRapidClick
            // cancels still restarts the minInterval window.
            if (ClickUtils.isRapidClick()) return
            LoginIndexActivity.start(fragment.mContext, false)
        }
    }
}
