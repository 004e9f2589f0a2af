/*
 * Logs a user in with an SMS code. sendCode asks a remote SMS endpoint for a six-digit code and
 * signs the request with the app secret. It keeps the returned code, the send time and the number
 * in fields and also saves them in the "LoginCodeW" preferences. doLogin compares the typed code
 * and number with those fields before calling register. init reads the saved values back so a
 * running countdown carries on after the screen is reopened. timerHandler updates the resend
 * button every second until 60 seconds have passed.
 */
package com.telmerel.sixjfkd.loginAndVip.ui

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import app.core.ui.util.DigestUtils
import app.bazi.helper.SharedPrefsHelper
import app.net.oss.upload.util.ClickUtils
import com.rxjava.rxlife.RxLife
import rxhttp.wrapper.param.RxHttp
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.activity.PrivacyActivity
import com.telmerel.sixjfkd.loginAndVip.model.CodeLoginModel
import kotlin.random.Random

@SuppressLint("SetTextI18n")
class LoginCodeActivity : LoginBaseActivity() {
    /**
     * Code returned by the server, which doLogin compares with the user's input. It stays empty
     * until a send succeeds or a saved code is read back.
     */
    var verifyCode: String = ""
    /**
     * Number the code was sent to. doLogin requires the typed number to match it.
     */
    var mobile: String = ""
    /**
     * Wall-clock milliseconds of the last successful send. A value of 0 means no countdown is
     * running.
     */
    private var codeSentTime: Long = 0
    private lateinit var mSpUtils: SharedPrefsHelper
    override fun getLayoutId(): Int {
        return R.layout.activity_login_code
    }

    override fun getTopBar(): QMUITopBarLayout {
        return findViewById(R.id.topBar)
    }

    override fun onLoginSuccess() {
        // Clearing the time and code means the next visit starts with no countdown and no reusable
        // code. The number is kept, so the field is still filled in.
        mSpUtils.putLong("time", 0)
        mSpUtils.putString("code", "")
    }

    override fun init() {
        initViews()
        findViewById<TextView>(R.id.tvWelcome).text =
            "欢迎登录" + getString(R.string.app_name)
        // The preferences must be created here, before the reads below and before any send or
        // login writes to them.
        mSpUtils = SharedPrefsHelper(this, "LoginCodeW")
        mobile = mSpUtils.getString(
            "mobile",
            ""
        )
        verifyCode = mSpUtils.getString(
            "code",
            ""
        )
        codeSentTime = mSpUtils.getLong(
            "time",
            0
        )

        findViewById<EditText>(R.id.login_mobile).setText(mobile)
        val now = System.currentTimeMillis()
        // Integer division truncates. For example, a code sent at 100000 ms and a reopen at 145500
        // ms give f = 45, so the button is disabled and shows 15s.
        val f = (now - codeSentTime) / 1000
        if (codeSentTime != 0L && f < 60) {
            findViewById<QMUIAlphaTextView>(R.id.login_code_get).text =
                "" + (60 - f) + "s后重新获取"
            findViewById<QMUIAlphaTextView>(R.id.login_code_get).isEnabled = false
            timerHandler.startCountdown()
        }
    }

    private val timerHandler =
        object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                val f = (System.currentTimeMillis() - codeSentTime) / 1000
                println("time=$f")
                // Resetting to 0 and posting no further message ends the loop.
                if (f >= 60) {
                    codeSentTime = 0
                    findViewById<QMUIAlphaTextView>(R.id.login_code_get).isEnabled = true
                    findViewById<QMUIAlphaTextView>(R.id.login_code_get).text =
                        "获取验证码"
                } else {
                    findViewById<QMUIAlphaTextView>(R.id.login_code_get).text =
                        "" + (60 - f) + "s后重新获取"
                    startCountdown()
                }
            }

            fun startCountdown() {
                this.sendEmptyMessageDelayed(0x101, 1000)
            }

            // Removes the pending tick so no update fires after the activity is gone.
            fun stopCountdown() {
                this.removeMessages(0x101)
            }
        }

    fun loginCodeBtnClick(v: View) {
        // Rapid clicks are ignored. The view is then matched by identity against each known id.
        if (ClickUtils.isRapidClick()) {
            return
        }
        if (v === findViewById<View>(R.id.login_code_get)) {
            //未同意隐私政策
            if (!findViewById<ImageView>(R.id.login_policy_agree).isSelected) {
                showErrorTip(findViewById(R.id.topBar), "请阅读并同意隐私政策和用户协议")
                return
            }
            //未输入手机号
            mobile = findViewById<EditText>(R.id.login_mobile).text.toString()
            if (mobile.isEmpty()) {
                showErrorTip(findViewById(R.id.topBar), "请输入手机号码")
                return
            }
            //手机号码有误
            if (mobile.length != 11) {
                showErrorTip(findViewById(R.id.topBar), "手机号码有误")
                return
            }
            //发送获取验证码请求
            sendCode()
            return
        } else if (v === findViewById<View>(R.id.login_huawei)) {
            loginWithHuawei()
        } else if (v === findViewById<View>(R.id.login_wechat)) {
            loginWithWechat()
        } else if (v === findViewById<View>(R.id.login_password)) {
            val it = Intent(mActivity, LoginPasswordActivity::class.java)
            // isBuy is passed on to LoginPasswordActivity, which is started through
            // otherLoginLauncher.
            it.putExtra("isBuy", isBuy)
            otherLoginLauncher.launch(it)
        } else if (v === findViewById<View>(R.id.login)) {
            doLogin()
        } else if (v === findViewById<View>(R.id.login_privacy_policy)) {
            PrivacyActivity.start(mActivity, 0)
        } else if (v === findViewById<View>(R.id.login_user_agreement)) {
            PrivacyActivity.start(mActivity, 1)
        } else if (v === findViewById<View>(R.id.login_policy)) {
            // The selected state is what the send and login paths check. The image only shows that
            // state.
            findViewById<ImageView>(R.id.login_policy_agree).isSelected =
                !findViewById<ImageView>(R.id.login_policy_agree).isSelected
            if (findViewById<ImageView>(R.id.login_policy_agree).isSelected) {
                findViewById<ImageView>(R.id.login_policy_agree)
                    .setImageResource(
                        R.mipmap.radio_selected_true
                    )
            } else {
                findViewById<ImageView>(R.id.login_policy_agree)
                    .setImageResource(
                        R.mipmap.radio_selected_false
                    )
            }
        }
    }

    fun doLogin() {
        //未同意隐私政策
        if (!findViewById<ImageView>(R.id.login_policy_agree).isSelected) {
            showErrorTip(findViewById(R.id.topBar), "请阅读并同意隐私政策和用户协议")
            return
        }
        //未输入手机号
        val mobile = findViewById<EditText>(R.id.login_mobile).text.toString()
        if (mobile.isEmpty()) {
            showErrorTip(findViewById(R.id.topBar), "请输入手机号码")
            return
        }
        //手机号码有误
        if (mobile.length != 11) {
            showErrorTip(findViewById(R.id.topBar), "手机号码有误")
            return
        }
        //未输入验证码
        val code = findViewById<EditText>(R.id.login_code).text.toString()
        if (code.isEmpty()) {
            showErrorTip(findViewById(R.id.topBar), "请输入短信验证码")
            return
        }
        //验证码错误
        if (verifyCode != code || this.mobile != mobile) {
            showErrorTip(findViewById(R.id.topBar), "验证码错误")
        } else {
            //验证码正确，开始登录
            showTip("正在登录")
            // Passes the number as the first three arguments and the literal "6" as the fourth.
            register(mobile, mobile, mobile, "6")
        }
    }

    fun sendCode() {
        showTip("正在获取验证码")
        val appSecret = getString(R.string.app_secret)
        // nextDouble is in [0,1), so scaling by 900000, adding 100000 and truncating gives an
        // integer from 100000 to 999999.
        val nonce = ((Random.nextDouble() * 900000 + 100000).toInt()).toString()
        val curTime = (System.currentTimeMillis() / 1000L).toString()
        // The checksum is a SHA-1 over the secret, nonce and seconds timestamp. It is sent in the
        // headers with the app key, nonce and timestamp.
        val sha1 = DigestUtils.sha1(appSecret, nonce, curTime)
        RxHttp.postForm("https://api.netease.im/sms/sendcode.action")
            .addHeader("AppKey", getString(R.string.app_key))
            .addHeader("Nonce", nonce)
            .addHeader("CurTime", curTime)
            .addHeader("CheckSum", sha1)
            .addHeader("Content-Type", "application/x-www-form-urlencoded;charset=utf-8")
            .add("templateid", getString(R.string.sms_temp_id))
            .add("mobile", mobile)
            .add("codeLen", 6)
            .asClass(CodeLoginModel::class.java)
            .to(RxLife.toMain(this))
            .subscribe({ codeLoginModel: CodeLoginModel ->
                dismissTip()
                // Only code 200 counts as success, and obj is taken as the code. The countdown
                // starts and the three values are saved so init can restore them.
                if (codeLoginModel.code == 200) {
                    showSuccessTip(findViewById(R.id.topBar), "验证码已发送")
                    verifyCode = codeLoginModel.obj
                    codeSentTime = System.currentTimeMillis()
                    findViewById<QMUIAlphaTextView>(R.id.login_code_get).text =
                        "60s后重新获取"
                    findViewById<QMUIAlphaTextView>(R.id.login_code_get).isEnabled = false
                    timerHandler.startCountdown()

                    mSpUtils.putLong("time", codeSentTime)
                    mSpUtils.putString("code", verifyCode)
                    mSpUtils.putString("mobile", mobile)
                } else {
                    val str = codeLoginModel.desc
                    // Falls back to msg when desc is empty.
                    if (str.isEmpty()) {
                        showErrorTip(findViewById(R.id.topBar), codeLoginModel.msg)
                    } else {
                        showErrorTip(findViewById(R.id.topBar), str)
                    }
                }
            }, { throwable: Throwable ->
                dismissTip()
                // Any failure shows a generic network tip. No countdown starts, so the user can
                // retry at once.
                showErrorTip(findViewById(R.id.topBar), "网络异常，请重试！")
            })
    }

    override fun onDestroy() {
        // Stops the countdown before the activity is torn down.
        timerHandler.stopCountdown()
        super.onDestroy()
    }
}
