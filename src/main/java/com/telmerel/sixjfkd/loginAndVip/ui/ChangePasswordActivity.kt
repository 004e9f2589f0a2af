/*
 * Lets a user reset their password. The user requests an SMS code for a phone number, then submits
 * that code with a new password. Taps go through changePasswordBtnClick, which calls sendSmsCode,
 * or calls checkChangePassword, which validates the fields and then calls resetPassword. A
 * 60-second resend cooldown is kept in lastSendTime and saved to the "ModifyCodeW" preferences, so
 * it survives reopening the screen. countdownHandler updates it once per second on the main
 * looper, and its pending messages are removed in onDestroy because handleMessage touches the code
 * button.
 */
package com.telmerel.sixjfkd.loginAndVip.ui

import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.Checkable
import android.widget.Toast

import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.base.BaseActivity
import com.telmerel.sixjfkd.loginAndVip.model.ApiModel
import com.telmerel.sixjfkd.loginAndVip.model.User
import kotlinx.android.synthetic.main.activity_chang_password.*

import rxhttp.wrapper.param.RxHttp
import app.core.util.UserManager
import app.bazi.helper.SharedPrefsHelper
import app.net.oss.upload.util.ClickUtils
import com.rxjava.rxlife.RxLife
import app.core.ui.util.DigestUtils

class ChangePasswordActivity : BaseActivity() {
    /**
     * Epoch millis of the last successful code request, where 0 means no cooldown has been
     * started. Each handler tick reads it to work out the seconds left.
     */
    private var lastSendTime = 0L
    /**
     * Phone number typed when the code button was last tapped. It is written to preferences after
     * a successful send and read back in init.
     */
    var mobile: String = ""
    var user : User? = null
    lateinit var mSpUtils :SharedPrefsHelper
    /**
     * Self-rescheduling timer: each message posts the next one a second later until 60 seconds
     * have passed since lastSendTime. The remaining time is recomputed from the clock, not counted
     * down, so it stays right after the screen is reopened.
     */
    private val countdownHandler = object : Handler(Looper.getMainLooper()) {

        fun startCountdown() {
            sendEmptyMessageDelayed(257,1000)
        }

        fun stopCountdown() {
            removeMessages(257)
        }

        override fun handleMessage(msg: Message) {
            // Integer division truncates, so 59,900 ms elapsed gives 59 and the label reads "1s"
            // until a full 60 seconds have passed.
            val time = (System.currentTimeMillis() - lastSendTime) / 1000

            println("time=" + time)
            // Once 60 seconds are reached, the button is enabled again and no further message is
            // posted, which ends the loop.
            if (time >= 60) {
                lastSendTime = 0
                login_code_get.isEnabled = true
                login_code_get.text = "获取验证码"
            } else {
                login_code_get.text = "${(60-time)}s后重新获取"
                startCountdown()
            }
        }
    }

    override fun init() {
        topBar.setTitle("修改密码").setTextColor(Color.BLACK)

        val backButton = topBar.addLeftImageButton(R.mipmap.return_bt,R.id.topbar_left_button)
        backButton.setOnClickListener {
            // ignore repeated taps within 400 ms
            val currentTimeMillis = System.currentTimeMillis()
            // A Checkable view gets through whatever the timing; any other view is ignored if
            // tapped again within 400 ms.
            if (currentTimeMillis - ClickUtils.getLastClickTime(backButton) > 400 || backButton is Checkable) {
                ClickUtils.setLastClickTime(backButton, currentTimeMillis)
                finish()
            }
        }

        topBar.setBackgroundAlpha(0)

        mSpUtils = SharedPrefsHelper(this, "ModifyCodeW")
        mobile = mSpUtils.getString2("mobile","")
        lastSendTime = mSpUtils.getLong2("time",0)

        // Resumes a running cooldown. For example, a code sent 20 s ago shows "40s..." and keeps
        // the button disabled while the handler keeps ticking.
        val time = (System.currentTimeMillis() - lastSendTime) / 1000
        if (lastSendTime == 0L || time >= 60) {
        } else {
            login_code_get.text = "${(60-time)}s后重新获取"
            login_code_get.isEnabled = false
            countdownHandler.startCountdown()
        }

        user = UserManager.getInstance().getUser()

        // Pre-fills the field with the logged-in user's phone, or leaves it empty when there is no
        // user or no number.
        login_mobile.setText(if (user?.mobilePhoneNumber == null) "" else user?.mobilePhoneNumber)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_chang_password
    }

    override fun onDestroy() {
        // Removes pending ticks so handleMessage does not run after the activity is destroyed.
        countdownHandler.stopCountdown()
        super.onDestroy()
    }

    fun sendSmsCode() {
        val phone = login_mobile.text.toString()

        if (phone.isEmpty()){
            showErrorTip(topBar, "请输入手机号")
            return
        }

        val uphone = user?.mobilePhoneNumber
        // When the logged-in user has a phone on file, a code is sent only to that number. With no
        // user or an empty number, any non-empty input passes.
        if ((uphone!=null && uphone.isNotEmpty() ) && uphone != phone.toString()) {
            showErrorTip(topBar, "与登录手机号不一致")
            return
        }

        showTip("加载中")


        // RxLife.toMain delivers results on the main thread and ties the request to this
        // activity's lifecycle, so the callbacks can update views directly.
        RxHttp.postForm("api/sendSortMessage")
            .add("phone",phone.toString())
            .asClass(ApiModel::class.java)
            .to(RxLife.toMain(this))
            .subscribe(
                { model ->
                    dismissTip()
                    if (model.code == 200) {

                        // The cooldown starts only after the server returns code 200. The time and
                        // number are saved so that reopening the screen resumes the cooldown.
                        lastSendTime = System.currentTimeMillis()
                        login_code_get.text = "60s后重新获取"
                        login_code_get.isEnabled = false
                        countdownHandler.startCountdown()
                        mSpUtils.putLong2("time",lastSendTime)
                        mSpUtils.putString2("mobile",mobile)

                    } else {
                        // On failure the button is enabled again so the user can retry at once.
                        // The server's message is shown when there is one, otherwise a generic
                        // one.
                        login_code_get.isEnabled = true
                        if (TextUtils.isEmpty(model.msg)) {
                            showErrorTip(topBar, "网络异常，请重试！")
                        } else {
                            showErrorTip(topBar, model.msg)
                        }
                    }
                },
                { e ->
                    login_code_get.isEnabled = true
                    dismissTip()
                    showErrorTip(topBar, "网络异常，请重试！")
                }
            )

    }


    /**
     * Checks run in order: phone present, phone matches the logged-in number, code present, new
     * password at least 6 characters, and confirmation equal. The first failure shows a tip and
     * stops. For example, "abc12" fails the length check before the confirmation field is read.
     */
    fun checkChangePassword(){
        val phone = login_mobile.text.toString()

        if (phone.isEmpty()){
            showErrorTip(topBar, "请输入手机号")
            return
        }

        val uphone = user?.mobilePhoneNumber
        if ((uphone!=null && uphone.isNotEmpty()) && uphone != phone.toString()) {
            showErrorTip(topBar, "与登录手机号不一致")
            return
        }

        val code = login_code.text.toString()

        if (code.isEmpty()){
            showErrorTip(topBar, "请输入验证码")
            return
        }

        val code1 = login_password1.text.toString()

        if (code1.isEmpty()){
            showErrorTip(topBar, "请输入新密码")
            return
        }

        if (code1.length < 6){
            showErrorTip(topBar, "新密码的长度不能少于6个字符")
            return
        }

        val code2 = login_password2.text.toString()

        if (code1 != code2){
            showErrorTip(topBar, "密码不一致")
            return
        }

        resetPassword(code1)

    }

    fun resetPassword(password : String){

        showTip("请稍后...")

        // The digest, not the typed text, is sent to the server and later stored on the returned
        // user.
        val passwordMD5 = DigestUtils.md5(password)

        RxHttp.postForm("api/resetPassWord")
            .add("userId",UserManager.getInstance().getUserId())
            .add("phone",login_mobile.text.toString())
            .add("phoneCode",login_code.text.toString())
            .add("password",passwordMD5)
            .asClass(ApiModel::class.java)
            .to(RxLife.toMain(this))
            .subscribe(
                { model ->
                    dismissTip()
                    if (model.code == 200) {
                        Toast.makeText(this,"密码修改成功",Toast.LENGTH_SHORT).show()
                        // On success, the server's user object replaces the saved user, with its
                        // password field set to the digest that was sent.
                        var u = model.obj
                        u.password = passwordMD5
                        UserManager.getInstance().saveUser(u)
                        finish()
                    } else {
                        if (TextUtils.isEmpty(model.msg)) {
                            showErrorTip(topBar, "网络异常，请重试！")
                        } else {
                            showErrorTip(topBar, model.msg)
                        }
                    }
                },
                { e ->
                    dismissTip()
                    showErrorTip(topBar, "密码修改失败")
                }
            )
    }


    /**
     * Shared click handler for the code button, both visibility toggles and the change button.
     * Rapid repeat clicks are dropped before any branch runs.
     */
    fun changePasswordBtnClick(v: View){
        if (ClickUtils.isRapidClick()) {
            return
        }

        if (v == login_code_get) {
            //获取验证码事件
            //1查看手机号是否正确
            mobile = login_mobile.text.toString()

            if (mobile.isEmpty()){
                showErrorTip(topBar, "请输入手机号码")
                return
            }

            // Only the length is checked here, and it must be exactly 11 characters. sendSmsCode
            // then re-reads the field and compares it with the user's number.
            if (mobile.length != 11){
                showErrorTip(topBar, "手机号码有误")
                return
            }

            sendSmsCode()

        } else if (v == login_password_op1) {
            // The selected state records whether the password is shown in plain text. Each tap
            // flips it and swaps both the icon and the transformation method.
            login_password_op1.isSelected = !login_password_op1.isSelected
            if (login_password_op1.isSelected) {
                //明文
                login_password_op1.setImageResource(R.mipmap.password_visible)
                login_password1.transformationMethod = HideReturnsTransformationMethod.getInstance()
            } else {
                //暗文
                login_password_op1.setImageResource(R.mipmap.invisible)
                login_password1.transformationMethod = PasswordTransformationMethod.getInstance()
            }
            // Puts the cursor back at the end of the text after switching.
            login_password1.setSelection(login_password1.length())

        } else if (v == login_password_op2) {
            // Same toggle for the confirmation field, whose selected state is tracked separately
            // from the first.
            login_password_op2.isSelected = !login_password_op2.isSelected
            if (login_password_op2.isSelected) {
                //明文
                login_password_op2.setImageResource(R.mipmap.password_visible)
                login_password2.transformationMethod = HideReturnsTransformationMethod.getInstance()
            } else {
                //暗文
                login_password_op2.setImageResource(R.mipmap.invisible)
                login_password2.transformationMethod = PasswordTransformationMethod.getInstance()
            }
            login_password2.setSelection(login_password2.length())

        } else if (v == change) {
            // Submitting always goes through the full validation before any network request is
            // made.
            checkChangePassword()

        }
    }
}
