/*
 * Handles a throttled confirm click on the create screen. A logged-out user is sent to the login
 * screen, and an empty selected date shows an error tip on the top bar. Otherwise the zi wei
 * function is stored as pending and its ad is shown.
 */
package com.telmerel.sixjfkd.activity

import android.view.View
import android.widget.Checkable
import android.widget.TextView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.loginAndVip.ui.LoginIndexActivity
import com.telmerel.sixjfkd.util.FuncEnum
import app.net.oss.upload.util.ClickUtils
import app.core.util.UserManager

class ConfirmClickListener(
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
                var loginStatus = UserManager.getInstance().isLogin()
                if(!loginStatus){
                    LoginIndexActivity.start(activity.mContext)
                    // apply is inline, so this return leaves onClick itself, skipping the date
                    // check and the ad.
                    return
                }


                // The date check reads the text shown in tvSelectDate, so an empty label counts as
                // no date chosen.
                activity.findViewById<TextView>(R.id.tvSelectDate).text.toString().apply {
                    if (this.isEmpty()){
                        activity.showErrorTip(
                            activity.findViewById<QMUITopBarLayout>(R.id.topBar),
                            "请选择时间"
                        )
                        return
                    }
                }

                activity.apply {
                    // Set before showAd so that pendingFunc already holds this value when that
                    // call runs.
                    pendingFunc = FuncEnum.FUNC_ZI_WEI_DOU_SHU
                    showAd(FuncEnum.FUNC_ZI_WEI_DOU_SHU)
                }
            }
        }
    }
}
