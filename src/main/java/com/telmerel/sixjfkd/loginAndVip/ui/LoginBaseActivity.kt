/*
 * Base screen for account sign-in that sends each login route through one register/login pair of
 * server calls. Account login posts straight to the login endpoint. WeChat and Huawei first obtain
 * a third-party identity, then call register with its open id as both username and password, and
 * register falls back to loginWithAccount when the server reports the account exists. Successful
 * paths save the user, post a login event, may open the VIP center, set RESULT_OK and finish.
 * Subclasses supply the top bar and a success hook, and must call initViews during creation so the
 * result launchers exist before any Huawei or delegated login starts.
 */
package com.telmerel.sixjfkd.loginAndVip.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.isVisible
import app.core.ui.nav.BrandUtils
import app.core.ui.util.DigestUtils
import app.core.util.SupportConfig
import app.core.util.UserManager
import app.core.util.WeChatAuthManager
import app.net.oss.upload.util.ClickUtils
import com.huawei.hms.common.ApiException
import com.huawei.hms.support.account.AccountAuthManager
import com.huawei.hms.support.account.request.AccountAuthParams
import com.huawei.hms.support.account.request.AccountAuthParamsHelper
import com.huawei.hms.support.account.result.AuthAccount
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.rxjava.rxlife.RxLife
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.telmerel.sixjfkd.App
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.base.BaseActivity
import com.telmerel.sixjfkd.entity.event.EventBusBean
import com.telmerel.sixjfkd.loginAndVip.model.ApiModel
import com.telmerel.sixjfkd.loginAndVip.wechatpay.WechatLoginModel
import com.telmerel.sixjfkd.loginAndVip.wechatpay.WechatUserInfo
import com.telmerel.sixjfkd.util.track.ChannelTrackManager
import org.greenrobot.eventbus.EventBus
import rxhttp.wrapper.param.RxHttp
import com.telmerel.sixjfkd.entity.event.EventTagConfig

@SuppressLint("SetTextI18n")
abstract class LoginBaseActivity : BaseActivity() {

    abstract fun getTopBar(): QMUITopBarLayout
    /**
     * Called on success before the toast and before the user is saved to UserManager, so at that
     * point UserManager does not yet hold the new user.
     */
    abstract fun onLoginSuccess()
    /**
     * Read from the launching intent in initViews; when true and the saved user is not VIP, a
     * successful login also opens VipCenterActivity.
     */
    protected var isBuy: Boolean = false
    private lateinit var huaweiLoginLauncher: ActivityResultLauncher<Intent>
    /**
     * Protected so subclasses can start other login screens with it; an OK result from them closes
     * this screen with OK too.
     */
    protected lateinit var otherLoginLauncher: ActivityResultLauncher<Intent>

    /**
     * Creates the account on the server and treats success as a login; the third-party flows reuse
     * it, so a returning user is logged in through the code 1 branch.
     */
    protected fun register(
        nickName: String,
        username: String,
        password: String,
        loginType: String,
        loginIfExists: Boolean = true
    ) {
        // The MD5 hash is both sent and stored on the saved user, so the plain password is never
        // kept.
        val pwd = DigestUtils.md5(password)
        RxHttp.postForm("api/doRegisterOnNew")
            .add("appid", "YOUR_APP_ID")
            .add("username", username)
            .add("pwd", pwd)
            .add("loginType", loginType)
            .add("nickName", nickName)
            .add("appname", getString(org.litepal.R.string.app_name))
            .add("packageName", App.getInstance().packageName)
            .asClass(ApiModel::class.java)
            .to(RxLife.toMain(this))
            .subscribe({
                // Code 200 means the account was created and the response already carries the user
                // object.
                if (it.code == 200) {
                    ChannelTrackManager.trackEvent(this, "REGISTER")
                    dismissTip()
                    onLoginSuccess()
                    Toast.makeText(this, "登录成功", Toast.LENGTH_SHORT).show()
                    val user = it.obj
                    user.password = pwd
                    UserManager.getInstance().saveUser(user)

                    if (isBuy && !UserManager.getInstance().isVip()) {
                        VipCenterActivity.start(mContext)
                    }
                    EventBus.getDefault().post(EventBusBean(EventTagConfig.TAG_LOGIN_SUCCESS))
                    setResult(Activity.RESULT_OK)
                    finish()
                } else if (it.code == 1) {
                    // Code 1 is the account-exists case; the raw password is passed on because
                    // loginWithAccount hashes it itself, so it is hashed only once per request.
                    if (loginIfExists) {
                        loginWithAccount(username, password, loginType)
                    } else {
                        showInfoTip(findViewById(R.id.topBar), "账号已存在")
                    }
                } else {
                    // Any other code shows the server message, or a generic network error when the
                    // message is empty.
                    dismissTip()
                    if (TextUtils.isEmpty(it.msg)) {
                        showErrorTip(getTopBar(), "网络异常，请重试！")
                    } else {
                        showErrorTip(getTopBar(), it.msg)
                    }
                }
            }, {
                dismissTip()
                showErrorTip(getTopBar(), "网络异常，请重试！")
            })
    }

    /**
     * The privacy checkbox is an ImageView whose selected state marks consent; login is refused
     * until it is selected.
     */
    protected fun loginWithWechat() {

        val protocolCheckBox: ImageView = findViewById(R.id.protocolCheckBox)
        if (!protocolCheckBox.isSelected) {
            showErrorTip(getTopBar(), "请阅读并同意隐私政策和用户协议")
            return
        }
        WeChatAuthManager.init(this, "")

        // A successful authorization yields a one-time code that fetchWechatAccessToken exchanges,
        // which then leads to fetchWechatUserInfo and register.
        WeChatAuthManager.getInstance().login(object : WeChatAuthManager.WeChatAuthCallback {
            override fun onSuccess(code: String) {
                fetchWechatAccessToken(code)
            }

            override fun onError() {
                showErrorTip(getTopBar(), "登录失败")
            }

            override fun onCancel() {
                showErrorTip(getTopBar(), "用户取消")
            }
        })
    }

    /**
     * Tries a silent sign-in first and shows the interactive Huawei sign-in only when silent
     * sign-in fails with an ApiException.
     */
    protected fun loginWithHuawei() {
        val protocolCheckBox: ImageView = findViewById(R.id.protocolCheckBox)
        if (!protocolCheckBox.isSelected) {
            showErrorTip(getTopBar(), "请阅读并同意隐私政策和用户协议")
            return
        }

        val authParams = AccountAuthParamsHelper(AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM)
            .createParams()

        val authManager = AccountAuthManager.getService(this, authParams)
        val authTask = authManager.silentSignIn()
        authTask.addOnSuccessListener {
            loginWithHuaweiAccount(it)
        }
        authTask.addOnFailureListener { e ->
            //未登录
            if (e is ApiException) {
                val intent =
                    authManager.signInIntent.apply { putExtra("intent.extra.isfullscreen", true) }
                // The result returns to the launcher registered in initViews, which must already
                // have run or this lateinit access throws.
                huaweiLoginLauncher.launch(intent)
            } else {
                showErrorTip(getTopBar(), "华为账号登录失败")
            }
        }
    }


    /**
     * Shows the loading tip that stays up through the user-info and register calls until one of
     * them dismisses it.
     */
    private fun fetchWechatAccessToken(code: String) {
        showTip("正在登录")
        val url = String.format(
            "https://api.weixin.qq.com/sns/oauth2/access_token?appid=%s&secret=%s&code=%s&grant_type=authorization_code",
            "",
            "",
            code
        )
        RxHttp.get(url)
            .asClass(WechatLoginModel::class.java)
            .to(RxLife.toMain(this))
            .subscribe({
                val openId = it.openid
                val accessToken = it.access_token
                fetchWechatUserInfo(openId, accessToken)
            }, {
                dismissTip()
                showErrorTip(getTopBar(), "登录失败，请重试")
            })
    }

    private fun fetchWechatUserInfo(openId: String, accessToken: String) {
        val url = String.format(
            "https://api.weixin.qq.com/sns/userinfo?access_token=%s&openid=%s&lang=zh_CN",
            accessToken,
            openId
        )
        RxHttp.get(url)
            .asClass(WechatUserInfo::class.java)
            .to(RxLife.toMain(this))
            .subscribe({
                // An empty or missing errcode means success; the open id is used as both username
                // and password with login type 2.
                if (it.errcode.isNullOrEmpty()) {
                    register(it.nickname, it.openid, it.openid, "2")
                } else {
                    dismissTip()
                    showErrorTip(getTopBar(), "登录失败，请重试")
                }
            }, {
                dismissTip()
                showErrorTip(getTopBar(), "登录失败，请重试")
            })
    }

    protected fun loginWithAccount(
        name: String,
        password: String,
        loginType: String
    ) {
        val pwd = DigestUtils.md5(password)
        // Unlike register, the tip is dismissed before the result code is checked, so every
        // response clears it.
        RxHttp.postForm("api/doLoginOnNewV2")
            .add("username", name)
            .add("pwd", pwd)
            .add("loginType", loginType)
            .add("appname", getString(org.litepal.R.string.app_name))
            .add("packageName", App.getInstance().packageName)
            .asClass(ApiModel::class.java)
            .to(RxLife.toMain(this))
            .subscribe({
                dismissTip()
                if (it.code == 200) {
                    onLoginSuccess()
                    Toast.makeText(this, "登录成功", Toast.LENGTH_SHORT).show()
                    val user = it.obj
                    user.password = pwd
                    UserManager.getInstance().saveUser(user)

                    // The VIP check runs after saveUser, so it reflects the user just returned by
                    // the server.
                    if (isBuy && !UserManager.getInstance().isVip()) {
                        VipCenterActivity.start(mContext)
                    }
                    EventBus.getDefault().post(EventBusBean(EventTagConfig.TAG_LOGIN_SUCCESS))

                    setResult(Activity.RESULT_OK)
                    finish()
                } else {
                    if (TextUtils.isEmpty(it.msg)) {
                        showErrorTip(getTopBar(), "网络异常，请重试！")
                    } else {
                        showErrorTip(getTopBar(), it.msg)
                    }
                }
            }, {
                dismissTip()
                showErrorTip(getTopBar(), "登录失败")
            })
    }

    /**
     * Huawei accounts register with login type 4, using the open id as both username and password.
     */
    protected fun loginWithHuaweiAccount(account: AuthAccount) {
        showTip("正在登录")
        register(account.displayName, account.openId, account.openId, "4")
    }

    override fun isImmersiveEnabled(): Boolean {
        return true
    }

    /**
     * Must run during creation, because registerForActivityResult may only be called before the
     * activity is started.
     */
    protected fun initViews() {
        val ibBack = getTopBar().addLeftImageButton(R.mipmap.ic_back, R.id.mutual_status)
        ibBack.setOnClickListener {
            // 400 毫秒内的重复点击忽略
            val currentTimeMillis = System.currentTimeMillis()
            // Example: clicks at 1000 ms and 1300 ms differ by 300, not over 400, so the second is
            // ignored; a Checkable view always passes.
            if (currentTimeMillis - ClickUtils.getLastClickTime(ibBack) > 400L || ibBack is Checkable) {
                ClickUtils.setLastClickTime(ibBack, currentTimeMillis)
                finish()
            }
        }
        getTopBar().setBackgroundAlpha(0)
        // Falls back to the current value, false, when the extra is absent.
        isBuy = intent.getBooleanExtra("isBuy", isBuy)
        val huaweiLoginView: View = findViewById(R.id.iv_huawei)
        // The Huawei button shows only on Huawei devices in the official channel.
        huaweiLoginView.isVisible = BrandUtils.isHuawei() && App.getInstance().isOfficialChannel()
        // 华为登录
        huaweiLoginLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.data == null) {
                // A result without data is ignored and shows no tip.
                return@registerForActivityResult
            }
            // A successful result goes through the same register path as a silent sign-in.
            val authAccountTask = AccountAuthManager.parseAuthResultFromIntent(result.data!!)
            if (authAccountTask.isSuccessful) {
                val authAccount = authAccountTask.result
                loginWithHuaweiAccount(authAccount)
            } else {
                val errorCode = (authAccountTask.exception as ApiException).statusCode
                // The status code is mapped to a readable message for the error tip.
                val errorMsg = SupportConfig.getErrorMessage(errorCode)
                showErrorTip(getTopBar(), "华为账号登录失败\n$errorMsg")
            }
        }
        if ("".isEmpty()) {
            // wechat登录
            val wechatLoginView: View = findViewById(R.id.iv_wechat)
            wechatLoginView.visibility = View.GONE
        } else {
            //创建微信api
            val wxapi =
                WXAPIFactory.createWXAPI(this, "", false)
            //注册到微信
            wxapi.registerApp("")
        }
        // Registered here alongside the Huawei launcher so subclasses can launch it later.
        otherLoginLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) {
            if (it.resultCode == Activity.RESULT_OK) {
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
    }
}
