package com.telmerel.sixjfkd.loginAndVip.ui

import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import app.net.oss.upload.util.ClickUtils
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.activity.PrivacyActivity

/**
 * 账号注册：账号、密码（两次一致）、同意协议后走 api/doRegisterOnNew，账号已存在时提示
 */
class RegisterActivity : LoginBaseActivity() {

    override fun getLayoutId(): Int = R.layout.login_activity_register

    override fun getTopBar(): QMUITopBarLayout = findViewById(R.id.topBar)

    override fun onLoginSuccess() {}

    override fun init() {
        initViews()
        val agree = findViewById<ImageView>(R.id.login_policy_agree)
        findViewById<TextView>(R.id.login_policy).setOnClickListener {
            agree.isSelected = !agree.isSelected
            agree.setImageResource(if (agree.isSelected) 2131624473 else 2131624472)
        }
        findViewById<TextView>(R.id.login_privacy_policy).setOnClickListener { PrivacyActivity.start(mActivity, 0) }
        findViewById<TextView>(R.id.login_user_agreement).setOnClickListener { PrivacyActivity.start(mActivity, 1) }
        findViewById<TextView>(R.id.login_register).setOnClickListener {
            if (!ClickUtils.isRapidClick()) register(agree)
        }
    }

    private fun register(agree: ImageView) {
        val account = findViewById<EditText>(R.id.login_account).text.toString().trim()
        val password = findViewById<EditText>(R.id.login_password).text.toString()
        val confirm = findViewById<EditText>(R.id.login_password_confirm).text.toString()
        when {
            account.isEmpty() -> showErrorTip(getTopBar(), "请输入账号")
            password.isEmpty() -> showErrorTip(getTopBar(), "请输入密码")
            password != confirm -> showErrorTip(getTopBar(), "两次输入的密码不一致")
            !agree.isSelected -> showErrorTip(getTopBar(), "请阅读并同意隐私政策和用户协议")
            else -> {
                showTip("正在注册")
                register(account, account, password, "1", false)
            }
        }
    }
}
