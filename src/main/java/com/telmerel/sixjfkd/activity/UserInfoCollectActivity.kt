/*
 * Shows a list screen for personal-information collection that only logged-in users can open. The
 * companion start sends guests to the login screen instead. init sets up the top bar and then
 * wires four rows, each opening PrivacyActivity with its own integer argument. Every click handler
 * debounces using the lastClickTime extension, which it reads and writes on the clicked view.
 */
package com.telmerel.sixjfkd.activity

import android.content.Context
import android.widget.Checkable
import android.widget.TextView
import app.net.oss.upload.util.lastClickTime
import app.core.util.UserManager
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.base.BaseActivity
import com.telmerel.sixjfkd.loginAndVip.ui.LoginIndexActivity
import org.jetbrains.anko.startActivity

class UserInfoCollectActivity : BaseActivity() {

    companion object {

        /**
         * Logged-in users open this screen; anyone else gets LoginIndexActivity, started with
         * false.
         */
        fun start(context: Context) {
            if (UserManager.getInstance().isLogin()){
                context.startActivity<UserInfoCollectActivity>()
            }else{
                LoginIndexActivity.start(context,false)
            }

        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_user_info_collect_list
    }

    override fun init() {
        val topbar = findViewById<QMUITopBarLayout>(R.id.topBar)
        topbar.run {
            setTitle("个人信息收集清单")
            val backButton = addLeftBackImageButton()
            // 400ms 内的重复点击不响应
            backButton.setOnClickListener {
                val currentTimeMillis = System.currentTimeMillis()
                // A rejected click leaves lastClickTime unchanged, so the gap is measured from the
                // last accepted click. For example, after a click accepted at 1000 ms, a tap at
                // 1300 (gap 300) is ignored and one at 1450 (gap 450) finishes the activity. A
                // Checkable view skips the time check.
                if (currentTimeMillis - backButton.lastClickTime > 400L || backButton is Checkable) {
                    backButton.lastClickTime = currentTimeMillis
                    finish()
                }
            }
        }
        initClickListeners()
    }

    /**
     * Each row uses the same 400 ms rule as the back button, with its own lastClickTime, so taps
     * on different rows don't block each other.
     */
    fun initClickListeners() {
        val tvUserInfo: TextView = findViewById(R.id.tvUserInfo)
        tvUserInfo.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - tvUserInfo.lastClickTime > 400L || tvUserInfo is Checkable) {
                tvUserInfo.lastClickTime = currentTimeMillis
                // Inside the listener lambda, this is the activity, passed as the Context.
                PrivacyActivity.start(this,4)
            }
        }
        val tvUserIdCardInfo: TextView = findViewById(R.id.tvUserIdCardInfo)
        tvUserIdCardInfo.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - tvUserIdCardInfo.lastClickTime > 400L || tvUserIdCardInfo is Checkable) {
                tvUserIdCardInfo.lastClickTime = currentTimeMillis
                PrivacyActivity.start(this,5)
            }
        }
        val tvUserServiceInfo: TextView = findViewById(R.id.tvUserServiceInfo)
        tvUserServiceInfo.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - tvUserServiceInfo.lastClickTime > 400L || tvUserServiceInfo is Checkable) {
                tvUserServiceInfo.lastClickTime = currentTimeMillis
                PrivacyActivity.start(this,6)
            }
        }
        val tvUserDevice: TextView = findViewById(R.id.tvUserDevice)
        tvUserDevice.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - tvUserDevice.lastClickTime > 400L || tvUserDevice is Checkable) {
                tvUserDevice.lastClickTime = currentTimeMillis
                PrivacyActivity.start(this,7)
            }
        }
    }
}
