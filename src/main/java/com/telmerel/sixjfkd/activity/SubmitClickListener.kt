/*
 * Debounced submit handler that checks its conditions before starting FUNC_PAI_PAN_COUNT through
 * the activity's ad gate. It returns early for logged-out users, sending them to login, and for an
 * empty selected date, showing an error under the top bar; otherwise it marks the pending function
 * and calls showAd with the same FuncEnum value.
 */
package com.telmerel.sixjfkd.activity

import android.view.View
import android.widget.Checkable
import android.widget.TextView
import app.core.util.UserManager
import app.net.oss.upload.util.ClickUtils
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.loginAndVip.ui.LoginIndexActivity
import com.telmerel.sixjfkd.util.FuncEnum

class SubmitClickListener(
    private val target: View,
    private val intervalMillis: Long,
    private val activity: AddComposingStickActivity
) : View.OnClickListener {
    override fun onClick(v: View) {
        val currentClickTime = System.currentTimeMillis()
        
        if (currentClickTime - ClickUtils.getLastClickTime(target) > intervalMillis || target is Checkable) {
            ClickUtils.setLastClickTime(target, currentClickTime)
            val tv = this.target as TextView
            if (!UserManager.getInstance().isLogin()) {
                LoginIndexActivity.start(activity.mContext)
                return
            }
            if (activity.findViewById<TextView>(R.id.tvSelectDate).text.toString().isEmpty()) {
                activity.showErrorTip(activity.findViewById<QMUITopBarLayout>(R.id.topBar), "请选择时间")
                return
            }
            // Set before showAd so the value is already in place if the ad step completes
            // immediately.
            activity.pendingFunc = FuncEnum.FUNC_PAI_PAN_COUNT
            // AdActivity.showAd runs onAdCompleted at once when the function is available, and
            // sends the user to the VIP page otherwise.
            activity.showAd(FuncEnum.FUNC_PAI_PAN_COUNT)
        }
    }
}
