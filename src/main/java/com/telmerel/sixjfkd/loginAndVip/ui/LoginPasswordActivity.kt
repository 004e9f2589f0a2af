/*
 * Login screen that checks the typed account, the typed password and the policy checkbox before
 * calling loginWithAccount, and routes every tappable view through one click handler. Each view is
 * found through getCachedView, which keeps findViewById results in viewCache3. The selected state
 * of two views acts as screen state: the eye button decides whether the password shows as plain
 * text, and the agreement image is the flag that login requires before it sends anything.
 */
package com.telmerel.sixjfkd.loginAndVip.ui

import android.content.Intent
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import app.net.oss.upload.util.ClickUtils
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.activity.PrivacyActivity

/**
 * @FileName:LoginPasswordActivity
 * @Description:登录
 */
class LoginPasswordActivity : LoginBaseActivity() {
    /**
     * The cast throws if the lookup returns null, so the layout must contain this id.
     */
    override fun getTopBar(): QMUITopBarLayout {
        return getCachedView(R.id.topBar) as QMUITopBarLayout
    }

    /**
     * The checks run in a fixed order and stop at the first failure, so only one tip shows. With
     * both fields empty, only the account message appears. The account is not trimmed, so "  "
     * passes as length 2.
     */
    fun login() {
        var account = (getCachedView(R.id.login_account) as EditText).getText().toString()
        if (account.length == 0) {
            showErrorTip(getCachedView(R.id.topBar) as QMUITopBarLayout, "请输入账号")
            return
        }
        val password = (getCachedView(R.id.login_password) as EditText).getText().toString()
        if (password.isEmpty()) {
            showErrorTip(getCachedView(R.id.topBar) as QMUITopBarLayout, "请输入密码")
            return
        }
        if (!(getCachedView(R.id.login_policy_agree) as ImageView).isSelected()) {
            showErrorTip(getCachedView(R.id.topBar) as QMUITopBarLayout, "请阅读并同意隐私政策和用户协议")
            return
        }
        showTip("正在登录")
        loginWithAccount(account, password, "1")
    }

    /**
     * initViews runs before the welcome text is set, and the text is the prefix followed by the
     * app name resource.
     */
    override fun init() {
        initViews()
        (getCachedView(R.id.tvWelcome) as TextView).setText(
            "欢迎登录" + this.getResources()
                .getString(R.string.app_name)
        )
    }

    /**
     * The tapped view is compared by reference against each cached view in turn, and the first
     * match wins. A view that matches none of them does nothing.
     */
    fun loginPasswordBtnClick(v: View) {
        // A tap that ClickUtils reports as rapid is dropped before any branch runs, so one burst
        // of taps cannot start two logins or two screens.
        if (ClickUtils.isRapidClick()) return
        if (v == getCachedView(R.id.login_huawei)) { // 华为账号登陆
            loginWithHuawei()
        } else if (v == getCachedView(R.id.login_wechat)) { // 微信登录
            loginWithWechat()
        } else if (v == getCachedView(R.id.login_password_op)) { // 密码是否可见
            (getCachedView(R.id.login_password_op) as QMUIAlphaImageButton).setSelected(
                !((getCachedView(R.id.login_password_op) as QMUIAlphaImageButton)
                    .isSelected())
            )
            // Selection was flipped just above, so this reads the new state: selected means the
            // password is shown as plain text. The cursor is then moved to the end of the text.
            if ((getCachedView(R.id.login_password_op) as QMUIAlphaImageButton).isSelected()) {
                // password visible icon
                (getCachedView(R.id.login_password_op) as QMUIAlphaImageButton).setImageResource(2131624488)
                (getCachedView(R.id.login_password) as EditText)
                    .setTransformationMethod(HideReturnsTransformationMethod.getInstance())
            } else {
                // password hidden icon
                (getCachedView(R.id.login_password_op) as QMUIAlphaImageButton).setImageResource(2131624487)
                (getCachedView(R.id.login_password) as EditText)
                    .setTransformationMethod(PasswordTransformationMethod.getInstance())
            }
            (getCachedView(R.id.login_password) as EditText)
                .setSelection((getCachedView(R.id.login_password) as EditText).getText().length)
        } else if (v == getCachedView(R.id.login_turn_register)) { // 注册跳转
            // The register screen gets the same isBuy value and is started through
            // otherLoginLauncher rather than startActivity.
            val intent = Intent(mActivity, RegisterActivity::class.java)
            intent.putExtra("isBuy", isBuy)
            otherLoginLauncher.launch(intent)
        } else if (v == getCachedView(R.id.login)) { // 登录
            login()
        } else if (v == getCachedView(R.id.login_privacy_policy)) { // 隐私协议
            PrivacyActivity.start(mActivity, 0)
        } else if (v == getCachedView(R.id.login_user_agreement)) { // 用户协议
            PrivacyActivity.start(mActivity, 1)
        } else if (v == getCachedView(R.id.login_policy)) { // 用户协议和隐私协议选中
            (getCachedView(R.id.login_policy_agree) as ImageView).setSelected(!((getCachedView(R.id.login_policy_agree) as ImageView).isSelected()))
            // This is the same flip-then-read pattern. The selected state set here is what login
            // checks before it submits.
            if ((getCachedView(R.id.login_policy_agree) as ImageView).isSelected()) {
                // agreed icon
                (getCachedView(R.id.login_policy_agree) as ImageView).setImageResource(2131624473)
            } else {
                // not agreed icon
                (getCachedView(R.id.login_policy_agree) as ImageView).setImageResource(2131624472)
            }
        }
    }

    override fun getLayoutId(): Int = 2131493319

    /**
     * Views are cached by id for the life of this activity.
     */
    val viewCache3: MutableMap<Int, View> = mutableMapOf()

    /**
     * A miss calls findViewById. A null result is not stored, so a later call for that id searches
     * again.
     */
    fun getCachedView(viewId: Int): View? {
        var cachedView = viewCache3[viewId]
        if (cachedView == null) {
            cachedView = findViewById<View>(viewId)
            if (cachedView != null) {
                viewCache3[viewId] = cachedView
            }
        }
        return cachedView
    }

    fun clearViewCache() {}

    override fun onLoginSuccess() {}
}
