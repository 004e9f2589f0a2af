/*
 * Opens the group-picker dialog on a debounced click, first sending logged-out users to the login
 * screen. The dialog receives the activity's current groupModel and whether mode is 1, and reports
 * the choice back through GroupSelListener, which updates the activity.
 */
package com.telmerel.sixjfkd.activity

import android.content.Context
import android.view.View
import android.widget.Checkable
import android.widget.TextView
import app.net.oss.upload.util.ClickUtils
import app.core.util.UserManager
import com.telmerel.sixjfkd.dialog.CSGroupDialog
import com.telmerel.sixjfkd.loginAndVip.ui.LoginIndexActivity

class GroupClickListener(
    private val target: View,
    private val intervalMillis: Long,
    private val activity: AddComposingStickActivity
) : View.OnClickListener {
    override fun onClick(v: View) {
        val currentClickTime = System.currentTimeMillis()
        
        if (currentClickTime - ClickUtils.getLastClickTime(target) > intervalMillis || target is Checkable) {
            // The time is stored before the login check, so a click that redirects to login still
            // starts a new debounce window.
            ClickUtils.setLastClickTime(target, currentClickTime)
            val tv = this.target as TextView
            if (!UserManager.getInstance().isLogin()) {
                LoginIndexActivity.start(activity.mContext)
                return
            }
            val context: Context = activity.mContext
            CSGroupDialog(
                context,
                activity.groupModel,
                activity.mode == 1,
                GroupSelListener(activity)
            ).show()
        }
    }
}
