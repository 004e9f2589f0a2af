/*
 * Opens the group picker dialog for the ZiWei create activity. It first applies the same click
 * throttle as the other listeners, then a login check, and the dialog reports the picked group to
 * ZiWeiGroupSelListener.
 */
package com.telmerel.sixjfkd.activity

import android.view.View
import android.widget.Checkable
import android.widget.TextView
import com.telmerel.sixjfkd.dialog.ZiWeiGroupDialog
import com.telmerel.sixjfkd.loginAndVip.ui.LoginIndexActivity
import app.net.oss.upload.util.ClickUtils
import app.core.util.UserManager

class ZiWeiGroupClickListener(
    private val view: View,
    private val lastClickTime: Long,
    private val activity: ZiWeiCreateActivity
) : View.OnClickListener {
    override fun onClick(v: View) {
        val time = System.currentTimeMillis()
        // Throttle repeated clicks; checkable views are never throttled
        if (time - ClickUtils.getLastClickTime(view) > lastClickTime || view is Checkable) {
            ClickUtils.setLastClickTime(view, time)
            (view as TextView).apply {
                // A logged-out user is sent to the login page and no dialog opens. The click time
                // is already stored, so a quick retry is still throttled.
                if (!UserManager.getInstance().isLogin()){
                    LoginIndexActivity.start(activity.mContext)
                    return
                }

                // The dialog is built from the activity's current group and isSaveEnabled values.
                ZiWeiGroupDialog(
                    activity.mContext,
                    activity.group,
                    activity.isSaveEnabled,
                    ZiWeiGroupSelListener(activity)
                ).show()
            }
        }
    }
}
