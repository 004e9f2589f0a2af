/*
 * Lets the signed-in user change their password on this screen. changePasswordBtnClick routes each
 * tap in one of three ways: to a show/hide toggle for one of three password fields, to
 * validateForm, or to a customer-service helper. validateForm checks the current, new and
 * confirmation inputs before it calls updatePassword. updatePassword posts MD5 digests of the old
 * and new passwords and, on code 200, saves the returned user with the new digest and closes the
 * screen. Views are looked up by id on every use instead of being held in fields, and init sets up
 * a debounced back button in the top bar.
 */
package com.telmerel.sixjfkd.loginAndVip.ui

import android.graphics.Paint
import android.text.TextUtils
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.Checkable
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import app.bazi.core.helper.WuXingUtils
import app.net.oss.upload.util.ClickUtils
import app.core.ui.util.DigestUtils
import app.core.util.UserManager
import com.rxjava.rxlife.RxLife
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.base.BaseActivity
import com.telmerel.sixjfkd.loginAndVip.model.ApiModel
import rxhttp.wrapper.param.RxHttp

class ChangePasswordActivity1 : BaseActivity() {


    /**
     * The result is delivered through RxLife.toMain, so the callbacks run on the main thread and
     * are tied to this activity's lifecycle. Every path that completes dismisses the tip shown
     * first.
     */
    fun updatePassword(oldPassword: String, newPassword: String) {
        showTip("请稍后...")
        // The digest is computed once, so the value sent as newPsw is the same value later written
        // into the saved user.
        val newPasswordMd5 = DigestUtils.md5(newPassword)
        RxHttp.postForm("api/updatePswOnNewV2")
            .add("appid", "YOUR_APP_ID")
            .add("username", UserManager.getInstance().user.username)
            .add("oldPsw", DigestUtils.md5(oldPassword))
            .add("newPsw", newPasswordMd5)
            .asClass(ApiModel::class.java)
            .to(RxLife.toMain(this))
            .subscribe({ apiModel ->
                dismissTip()
                // Any code other than 200 counts as failure. The server's msg is shown when it is
                // present, and a generic network message is shown when it is null or empty.
                if (apiModel.code == 200) {

                    val toast = Toast.makeText(this, "密码修改成功", Toast.LENGTH_SHORT)
                    toast.show()
                    // The returned user object gets the new digest before it is saved, so the
                    // stored record matches the password just submitted.
                    apiModel.obj.password = newPasswordMd5
                    UserManager.getInstance().saveUser(apiModel.obj)
                    finish()
                } else {
                    if (TextUtils.isEmpty(apiModel.msg)) {
                        showErrorTip(findViewById<QMUITopBarLayout>(R.id.topBar), "网络异常，请重试！")
                    } else {
                        showErrorTip(findViewById<QMUITopBarLayout>(R.id.topBar), apiModel.msg)
                    }
                }
            }, { throwable -> handleError(throwable) })
    }

    /**
     * Handles request or parsing errors. It dismisses the tip so the progress message does not
     * stay on screen, and it shows a fixed message instead of the throwable's details.
     */
    private fun handleError(throwable: Throwable) {
        dismissTip()
        showErrorTip(findViewById<QMUITopBarLayout>(R.id.topBar), "密码修改失败")
    }

    /**
     * The checks run in a fixed order, and the first one that fails shows its tip and stops. For
     * example, current "abc123" with new "abc12" fails the length check (5 < 6) before the
     * confirmation field is read. Input is not trimmed, so spaces count toward length and
     * equality.
     */
    fun validateForm() {
        val oldPassword = findViewById<EditText>(R.id.login_password).text.toString()
        if (oldPassword.isEmpty()) {
            showErrorTip(findViewById<QMUITopBarLayout>(R.id.topBar), "请输入当前密码")
            return
        }
        val password = findViewById<EditText>(R.id.login_password1).text.toString()
        if (password.isEmpty()) {
            showErrorTip(findViewById<QMUITopBarLayout>(R.id.topBar), "请输入新密码")
            return
        }
        if (password.length < 6) {
            showErrorTip(findViewById<QMUITopBarLayout>(R.id.topBar), "新密码的长度不能少于6个字符")
            return
        }

        val password2 = findViewById<EditText>(R.id.login_password2).text.toString()
        // The comparison is exact and case-sensitive, so "Abc123" and "abc123" do not match.
        if (password2 != password) {
            showErrorTip(findViewById<QMUITopBarLayout>(R.id.topBar), "密码不一致")
            return
        }

        // This check runs only after the new password has passed the length and confirmation
        // checks.
        if (oldPassword == password) {
            showErrorTip(findViewById<QMUITopBarLayout>(R.id.topBar), "新密码和旧密码不能相同")
            return
        }

        updatePassword(oldPassword, password)
    }

    /**
     * A single rapid-click gate covers every branch. Views are matched by reference, so only the
     * exact view instances found by these ids trigger a branch.
     */
    fun changePasswordBtnClick(v: View) {
        if (ClickUtils.isRapidClick()) {
            return
        }
        // Each toggle flips its button's selected state. When selected, the field shows plain
        // text; otherwise it is masked. The cursor is then moved to the end of the text so it
        // stays there after the switch.
        if (v === findViewById<QMUIAlphaImageButton>(R.id.login_password_op)) {
            findViewById<QMUIAlphaImageButton>(R.id.login_password_op).setSelected(!findViewById<QMUIAlphaImageButton>(R.id.login_password_op).isSelected())
            if (findViewById<QMUIAlphaImageButton>(R.id.login_password_op).isSelected()) {
                findViewById<QMUIAlphaImageButton>(R.id.login_password_op).setImageResource(2131624488)
                findViewById<EditText>(R.id.login_password).setTransformationMethod(HideReturnsTransformationMethod.getInstance())
            } else {
                findViewById<QMUIAlphaImageButton>(R.id.login_password_op).setImageResource(2131624487)
                findViewById<EditText>(R.id.login_password).setTransformationMethod(PasswordTransformationMethod.getInstance())
            }
            findViewById<EditText>(R.id.login_password).setSelection(findViewById<EditText>(R.id.login_password).length())
        } else if (v === findViewById<QMUIAlphaImageButton>(R.id.login_password_op1)) {
            findViewById<QMUIAlphaImageButton>(R.id.login_password_op1).setSelected(!findViewById<QMUIAlphaImageButton>(R.id.login_password_op1).isSelected())
            if (findViewById<QMUIAlphaImageButton>(R.id.login_password_op1).isSelected()) {
                findViewById<QMUIAlphaImageButton>(R.id.login_password_op1).setImageResource(2131624488)
                findViewById<EditText>(R.id.login_password1).setTransformationMethod(HideReturnsTransformationMethod.getInstance())
            } else {
                findViewById<QMUIAlphaImageButton>(R.id.login_password_op1).setImageResource(2131624487)
                findViewById<EditText>(R.id.login_password1).setTransformationMethod(PasswordTransformationMethod.getInstance())
            }
            findViewById<EditText>(R.id.login_password1).setSelection(findViewById<EditText>(R.id.login_password1).length())
        } else if (v === findViewById<QMUIAlphaImageButton>(R.id.login_password_op2)) {
            findViewById<QMUIAlphaImageButton>(R.id.login_password_op2).setSelected(!findViewById<QMUIAlphaImageButton>(R.id.login_password_op2).isSelected())
            if (findViewById<QMUIAlphaImageButton>(R.id.login_password_op2).isSelected()) {
                findViewById<QMUIAlphaImageButton>(R.id.login_password_op2).setImageResource(2131624488)
                findViewById<EditText>(R.id.login_password2).setTransformationMethod(HideReturnsTransformationMethod.getInstance())
            } else {
                findViewById<QMUIAlphaImageButton>(R.id.login_password_op2).setImageResource(2131624487)
                findViewById<EditText>(R.id.login_password2).setTransformationMethod(PasswordTransformationMethod.getInstance())
            }
            findViewById<EditText>(R.id.login_password2).setSelection(findViewById<EditText>(R.id.login_password2).length())
        } else if (v === findViewById<QMUIAlphaTextView>(R.id.change)) {
            validateForm()
        } else if (v === findViewById<TextView>(R.id.tvCustomerService)) {
            WuXingUtils.handleVipOrLogin(mContext)
        }
    }

    override fun getLayoutId(): Int {
        return 2131493315
    }

    override fun init() {
        // The back button has its own 400 ms debounce, separate from ClickUtils.isRapidClick used
        // by changePasswordBtnClick.
        val view = findViewById<QMUITopBarLayout>(R.id.topBar).addLeftImageButton(2131624468, R.id.topbar_left_change_account_button)
        view.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val currentTimeMillis = System.currentTimeMillis()
                // ignore repeated clicks within 400 ms, checkable views always pass
                if (currentTimeMillis - ClickUtils.getLastClickTime(view) > 400L || view is Checkable) {
                    // The time is recorded only for accepted clicks, so the window is measured
                    // from the last click that actually closed the screen.
                    ClickUtils.setLastClickTime(view, currentTimeMillis)
                    finish()
                }
            }
        })
        // An alpha of 0 makes the top bar's background fully transparent.
        findViewById<QMUITopBarLayout>(R.id.topBar).setBackgroundAlpha(0)
        // The new flags are ORed into the existing paint flags, so the text gets an underline and
        // anti-aliasing without losing its current flags.
        findViewById<TextView>(R.id.tvCustomerService).setPaintFlags(findViewById<TextView>(R.id.tvCustomerService).getPaintFlags() or Paint.UNDERLINE_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG)
    }
}
