/*
 * Shows the personal-center screen: the top bar, the login name and avatar, and the VIP state read
 * from UserManager. init wires the back button, registers a result launcher for the VIP center and
 * applies the FuncSwitchUtils switch before it fills in the user and VIP views. Taps on the
 * password, VIP, logout and delete views go to userBtnClick. It either opens another screen, logs
 * out locally, or goes through a confirmation dialog to the delete-account request. A successful
 * return from the VIP center re-runs refreshVipState, so the shown state follows the purchase.
 */
package com.telmerel.sixjfkd.loginAndVip.ui

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.Checkable
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import app.core.util.UserManager
import app.core.util.VipTypeNames
import app.net.oss.upload.util.ClickUtils
import com.rxjava.rxlife.RxLife
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.base.BaseActivity
import com.telmerel.sixjfkd.loginAndVip.model.AdConfigModel
import com.telmerel.sixjfkd.loginAndVip.model.User
import com.telmerel.sixjfkd.util.FuncSwitchUtils
import org.jetbrains.anko.internals.AnkoInternals
import rxhttp.wrapper.param.RxHttp

class UserActivity : BaseActivity() {
    /**
     * Null until init registers it; userBtnClick launches it with the VIP center intent, and its
     * callback redraws the VIP views.
     */
    var launcher: ActivityResultLauncher<Intent>? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_user1
    }

    override fun init() {
        findViewById<QMUITopBarLayout>(R.id.topBar).setTitle("个人中心")
        findViewById<QMUITopBarLayout>(R.id.topBar).addLeftBackImageButton().setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // ignore repeated taps within 400 ms
                val currentTimeMillis = System.currentTimeMillis()
                // A Checkable view skips the 400 ms check and closes the screen at once.
                if (currentTimeMillis - ClickUtils.getLastClickTime(view) > 400L || view is Checkable) {
                    ClickUtils.setLastClickTime(view, currentTimeMillis)
                    finish()
                }
            }
        })

        // The Activity Result API needs registration before the activity reaches STARTED; any
        // result other than RESULT_OK, such as a back press in the VIP center, leaves the VIP
        // views as they were.
        launcher = registerForActivityResult<Intent, ActivityResult>(ActivityResultContracts.StartActivityForResult()) { result -> // result.getData() 是 Intent
            if (result.getResultCode() == RESULT_OK) {
                this.refreshVipState()
            }
        }

        // When the switch is off, the three VIP views are hidden here; refreshVipState only sets
        // limitDayLayout from the same switch or to GONE, so it cannot show that row again while
        // the switch is off.
        if (FuncSwitchUtils.isShowFunc) {
            findViewById<View>(R.id.viewVipType).setVisibility(View.VISIBLE)
            findViewById<View>(R.id.limitDayLayout).setVisibility(View.VISIBLE)
            findViewById<View>(R.id.vipState).setVisibility(View.VISIBLE)
        } else {
            findViewById<View>(R.id.viewVipType).setVisibility(View.GONE)
            findViewById<View>(R.id.limitDayLayout).setVisibility(View.GONE)
            findViewById<View>(R.id.vipState).setVisibility(View.GONE)
        }

        // Both refreshes read the current UserManager user, and they run after the switch so that
        // refreshVipState can still narrow limitDayLayout.
        refreshUserInfo()
        refreshVipState()
    }

    fun showDeleteAccountDialog() {
        val deleteDialog: QMUIDialog.MessageDialogBuilder = QMUIDialog.MessageDialogBuilder(mActivity)
        deleteDialog.setMessage("1.注销账号不是退出登录，注销后不可恢复。\n" +
                "2.当您选择注销账号时，您的所有私有数据包括会员权益、将被不可恢复\n" +
                "3.因您注销账号造成的会员权益损失，由用户个人承担。")
        deleteDialog.addAction("取消") { dialog, index ->
            dialog.dismiss()
        }

        // The confirming action closes the dialog first and then starts the request; cancelling
        // sends nothing.
        deleteDialog.addAction("注销") { dialog, index ->
            dialog.dismiss()
            deleteAccount()
        }

        deleteDialog.show()
    }

    fun deleteAccount() {
        showDefaultTip()

        // Sends username, appid and password as form fields; the reply is parsed as AdConfigModel,
        // and only its code is read.
        val request = RxHttp.postForm("api/delAccount")
        request.add("username", UserManager.getInstance().getUser().getUsername())
        request.add("appid", "YOUR_APP_ID")
        request.add("password", UserManager.getInstance().getUser().getPassword())
        // RxLife.toMain delivers the result on the main thread and ties the subscription to this
        // activity's lifecycle, so the view calls in both callbacks run on the UI thread.
        request.asClass(AdConfigModel::class.java)
            .to(RxLife.toMain(this))
            .subscribe({ adConfigModel ->
                dismissTip()
                // Only code 200 counts as success: the local session is cleared, a toast is shown
                // and the screen closes. Any other code, or a network or parse error, keeps the
                // user logged in and shows an error tip anchored to the top bar.
                if (adConfigModel.getCode() == 200) {
                    UserManager.getInstance().logout()
                    val toast = Toast.makeText(this, "注销成功", Toast.LENGTH_SHORT)
                    toast.show()
                    finish()
                } else {
                    showErrorTip(findViewById<QMUITopBarLayout>(R.id.topBar), "注销失败，请重试.")
                }
            }, { throwable ->
                dismissTip()
                showErrorTip(findViewById<QMUITopBarLayout>(R.id.topBar), "注销失败，请重试")
            })
    }

    fun refreshUserInfo() {
        if (UserManager.getInstance().isLogin()) {
            findViewById<QMUIRadiusImageView2>(R.id.header).setImageResource(R.mipmap.head_icon)
        } else {
            findViewById<QMUIRadiusImageView2>(R.id.header).setImageResource(R.mipmap.vip_head_icon)
        }

        findViewById<View>(R.id.changePassword).setVisibility(View.VISIBLE)
        val user: User = UserManager.getInstance().getUser()
        // A loginType of "1" puts the stored username in both the username and nick views; any
        // other value, including null, puts nickName in both.
        if ("1" == user.loginType) {
            findViewById<TextView>(R.id.username).setText(user.username)
            findViewById<TextView>(R.id.nick).setText(user.username)
        } else {
            findViewById<TextView>(R.id.username).setText(user.nickName)
            findViewById<TextView>(R.id.nick).setText(user.nickName)
        }
    }

    fun refreshVipState() {
        val user: User?
        user = UserManager.getInstance().getUser()
        // Example: a VIP with vipType "0" sees the long-term label, one with vipType "3" and
        // vipDay "30" sees 30, and an empty vipDay hides the day row.
        if (UserManager.getInstance().isVip()) {
            findViewById<TextView>(R.id.continueVip).setVisibility(View.GONE)
            findViewById<TextView>(R.id.vipState).setText("已开通会员")
            findViewById<TextView>(R.id.vipType).setText(VipTypeNames.getVipTypeName(user!!.vipType))

            if ("0" == user.vipType) {
                findViewById<TextView>(R.id.vipAvailableDays).setText("长期")
            } else if (user != null && !TextUtils.isEmpty(user.vipDay)) {
                findViewById<View>(R.id.limitDayLayout).setVisibility(if (FuncSwitchUtils.isShowFunc) View.VISIBLE else View.GONE)
                findViewById<TextView>(R.id.vipAvailableDays).setText(user.vipDay)
            } else {
                findViewById<View>(R.id.limitDayLayout).setVisibility(View.GONE)
            }
        } else {
            // Non-VIP users get the continueVip button back and a fixed "0" day count, whatever
            // vipDay holds.
            findViewById<TextView>(R.id.continueVip).setVisibility(View.VISIBLE)
            findViewById<TextView>(R.id.vipState).setText("未开通会员")
            findViewById<TextView>(R.id.vipType).setText("普通用户")
            findViewById<TextView>(R.id.vipAvailableDays).setText("0")
        }
    }

    fun userBtnClick(view: View) {
        // When isRapidClick returns true, the tap is dropped before any view is matched.
        if (ClickUtils.isRapidClick()) return
        // Views are matched by identity against this layout's instances, so a view that is none of
        // these four does nothing.
        if (view === findViewById<View>(R.id.changePassword)) {
            AnkoInternals.internalStartActivity(this, ChangePasswordActivity1::class.java, emptyArray())
        } else if (view === findViewById<View>(R.id.continueVip)) {
            launcher?.launch(Intent(this, VipCenterActivity::class.java))
        } else if (view === findViewById<View>(R.id.loginOut)) {
            // Logging out only clears local state through UserManager; unlike the delete path, no
            // request is sent.
            UserManager.getInstance().logout()
            val toast: Toast = Toast.makeText(this, "退出登录成功", Toast.LENGTH_SHORT)
            toast.show()
            finish()
        } else if (view === findViewById<View>(R.id.delAccount)) {
            showDeleteAccountDialog()
        }
    }
}
