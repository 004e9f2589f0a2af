/*
 * Runs a login screen whose main path is one-tap login with the device's phone number, next to
 * buttons for other login methods. init starts a phone-number prefetch and observes its result
 * into prefetchStatus. Tapping the mobile button checks policy agreement and that status, then
 * requests a token. On success the token is sent, with a timestamp, nonce and signature, to a
 * verification endpoint, and the returned phone is registered. Failures call resetState, which
 * sets the status back to 0 and starts a new prefetch so the user can retry.
 */
package com.telmerel.sixjfkd.loginAndVip.ui

import android.content.Context
import android.content.Intent
import android.view.View
import app.core.util.OneClickLoginManager
import app.core.ui.util.DigestUtils
import app.net.oss.upload.util.ClickUtils
import com.rxjava.rxlife.RxLife
import com.netease.nis.quicklogin.listener.QuickLoginTokenListener
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.sdk.Unicorn.base.module.manager.SDKManager
import com.telmerel.sixjfkd.App
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.activity.PrivacyActivity
import com.telmerel.sixjfkd.loginAndVip.model.MobileLoginCheckModel
import rxhttp.wrapper.param.RxHttp
import kotlinx.android.synthetic.main.login_index_activity.*
import org.jetbrains.anko.internals.AnkoInternals
import java.util.HashMap
import java.util.UUID

class LoginIndexActivity : LoginBaseActivity() {
    // 0: 正在预取号, 1: 预取号成功, 2: 预取号失败
    var prefetchStatus: Int = 0
    override fun getLayoutId(): Int {
        return 2131493318
    }

    override fun init() {
        initViews()
        tvWelcome.text = "欢迎登录" + getString(R.string.app_name)
        // Null results are ignored, so the status keeps its last value. The observer is registered
        // before prefetchMobile is called below.
        OneClickLoginManager.getInstance().loginResult.observe(this) { model ->
            if (model != null) {
                prefetchStatus = if (model.isPrefetchResult) {
                    1 // 预取号成功
                } else {
                    2 // 预取号失败
                }
            }
        }
        OneClickLoginManager.getInstance().prefetchMobile()
        // Set once here and never refreshed by the observer, so the placeholder text stays if no
        // number was known at this point.
        val mobile = OneClickLoginManager.getInstance().getCurrentLoginModel()?.mobile ?: "正在获取本机号码"
        tvMobile.text = mobile
    }

    private fun verifyToken(
        accessToken: String,
        token: String
    ) {
        // The same map is sent as form fields and passed to signParams, so the signature covers
        // exactly these entries. The signature field itself is added afterwards and is not part of
        // that input.
        val params: MutableMap<String, String?> = HashMap()
        params["token"] = accessToken
        params["accessToken"] = token
        params["secretId"] = "YOUR_SECRET_ID"
        params["businessId"] = "YOUR_BUSINESS_ID"
        params["version"] = "v1"
        // The timestamp and the dash-free UUID nonce are regenerated on every call, so no two
        // requests carry the same pair.
        params["timestamp"] = System.currentTimeMillis().toString()
        params["nonce"] = UUID.randomUUID().toString().replace("-", "")
        val request = RxHttp.postForm("https://ye.dun.163.com/v1/oneclick/check")
        request.addAll(params)
        request.add("signature", DigestUtils.signParams("YOUR_SECRET_KEY", params))
        // RxLife.toMain delivers the result on the main thread and ties the subscription to this
        // activity's lifecycle.
        request.asClass(MobileLoginCheckModel::class.java)
            .to(RxLife.toMain(this))
            .subscribe(
                { rst: MobileLoginCheckModel ->
                    if (rst.code == 200) {
                        val mobile = rst.data.phone
                        // The verified phone is passed as all three leading arguments of register,
                        // together with the fixed "5".
                        register(mobile, mobile, mobile, "5")
                    } else {
                        // For any code other than 200, the server's message is only printed. The
                        // user sees a generic error, and the prefetch restarts.
                        dismissTip()
                        resetState()
                        val s = rst.code.toString() + ", " + rst.msg
                        println(s)
                        showErrorTip(topBar, "登录失败，请重试")
                    }
                },
                { e: Throwable? ->
                    dismissTip()
                    resetState()
                    showErrorTip(topBar, "网络异常，请重试！")
                })
    }

    override fun getTopBar(): QMUITopBarLayout {
        return topBar
    }

    private fun fetchQuickLoginToken() {
        // A new listener replaces the previous one on every tap. Success quits the manager and
        // releases the connection before verification. Cancel only hides the tip and does not
        // reset, so prefetchStatus stays 1 and another tap retries.
        OneClickLoginManager.getInstance().setTokenListener(object : QuickLoginTokenListener {
            override fun onGetTokenSuccess(YDToken: String, accessCode: String) {
                val s = "MobileLogin: onGetTokenSuccess"
                println(s)
                OneClickLoginManager.getInstance().quit()
                SDKManager.releaseConnect(App.getInstance())
                verifyToken(YDToken, accessCode)
            }
            override fun onGetTokenError(YDToken: String, msg: String) {
                val s = "MobileLogin: onGetTokenError: ${msg}"
                println(s)
                dismissTip()
                OneClickLoginManager.getInstance().quit()
                showErrorTip(topBar, if (msg.isEmpty()) "登陆失败" else msg)
                resetState()
            }

            override fun onCancelGetToken() {
                dismissTip()
                showErrorTip(topBar, "取消本机号码一键登录")
            }

        })
    }


    private fun loginWithMobile() {
        // Policy agreement is checked first, so no status message or token request happens until
        // the checkbox is selected.
        if (!login_policy_agree.isSelected) {
            showErrorTip(topBar, "请阅读并同意隐私政策和用户协议")
            return
        }
        when (prefetchStatus) {
            0 -> showErrorTip(topBar, "正在获取本机号码, 请稍后")
            2 -> {
                var msg: String =
                    OneClickLoginManager.getInstance().getCurrentLoginModel().msg
                // An empty message from the manager falls back to a hint about mobile data before
                // it is shown.
                if (msg.isEmpty()) {
                    msg = "获取本机号码失败\n请检查移动数据是否开启"
                }
                showErrorTip(topBar, msg)
                resetState()
            }
            1 -> {
                showTip("正在登录")
                fetchQuickLoginToken()
            }
        }
    }

    override fun onLoginSuccess() {
        // Clears the manager's state after any successful login.
        OneClickLoginManager.getInstance().reset()
    }

    fun loginIndexBtnClick(v: View) {
        // Rapid repeat taps are dropped before any button is identified.
        if (ClickUtils.isRapidClick()) {
            return
        }
        if (v == login_huawei) {
            loginWithHuawei()
        } else if (v == login_wechat) {
            loginWithWechat()
        } else if (v == login_mobile) {
            loginWithMobile()
        } else if (v == login_password) {
            val intent = Intent(mContext, LoginPasswordActivity::class.java)
            intent.putExtra("isBuy", isBuy)
            otherLoginLauncher.launch(intent)
        } else if (v == login_privacy_policy) {
            PrivacyActivity.start(mContext, 0)
        } else if (v == login_user_agreement) {
            PrivacyActivity.start(mContext, 1)
        } else if (v == login_policy) {
            // The selected flag is what loginWithMobile checks. The image is swapped only to
            // reflect it.
            login_policy_agree.isSelected = !login_policy_agree.isSelected
            if (login_policy_agree.isSelected) {
                login_policy_agree.setImageResource(2131624473)
            } else {
                login_policy_agree.setImageResource(2131624472)
            }

        }
    }

    private fun resetState() {
        // The status goes back to 0 before the new prefetch, so taps show "please wait" until the
        // observer reports again.
        prefetchStatus = 0
        SDKManager.releaseConnect(App.getInstance())
        OneClickLoginManager.getInstance().reset()
        OneClickLoginManager.getInstance().prefetchMobile()
    }

    companion object {
        @JvmStatic
        fun start(context: Context?, isBuy: Boolean = false) {
            // Opens this screen only if the manager already holds a non-empty mobile. Otherwise it
            // opens the password screen, and a null context opens nothing.
            if (OneClickLoginManager.getInstance().getCurrentLoginModel() != null && OneClickLoginManager.getInstance()
                    .getCurrentLoginModel().mobile.isNotEmpty()
            ) {
                if (context != null) {
                    AnkoInternals.internalStartActivity(context, LoginIndexActivity::class.java, arrayOf("isBuy" to isBuy))
                }
            } else if (context != null) {
                AnkoInternals.internalStartActivity(context, LoginPasswordActivity::class.java, arrayOf("isBuy" to isBuy))
            }

        }
    }
}
