/*
 * Hosts ZiWeiRecordDetailFragment in fl_container under a titled top bar whose back button ignores
 * rapid repeat taps. The companion's start opens this screen only for a logged-in user and
 * otherwise sends the user to the login screen.
 */
package com.telmerel.sixjfkd.activity

import android.content.Context
import android.widget.Checkable
import app.net.oss.upload.util.lastClickTime
import app.core.util.UserManager
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.ad.AdActivity
import com.telmerel.sixjfkd.fragment.ZiWeiRecordDetailFragment
import com.telmerel.sixjfkd.loginAndVip.ui.LoginIndexActivity
import org.jetbrains.anko.startActivity

class ZiWeiRecordActivity : AdActivity() {
    override fun init() {
        val topBar = findViewById<QMUITopBarLayout>(R.id.topBar)
        topBar.setTitle("紫微斗数记录")
        val backButton = topBar.addLeftBackImageButton()
        backButton.setOnClickListener {
            // Ignore repeated taps within 400 ms
            val currentTimeMillis = System.currentTimeMillis()
            // Example: with taps at 1000 ms and 1300 ms, only the first closes the screen; a
            // Checkable button skips the 400 ms gap check.
            if (currentTimeMillis - backButton.lastClickTime > 400L || backButton is Checkable) {
                backButton.lastClickTime = currentTimeMillis
                finish()
            }
        }
        // commitAllowingStateLoss avoids an exception when state is already saved, but the
        // transaction may be lost on restore.
        supportFragmentManager.beginTransaction()
            .replace(R.id.fl_container, ZiWeiRecordDetailFragment.newInstance())
            .commitAllowingStateLoss()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_ziwei_record_layout
    }

    companion object {
        fun start(context: Context) {
            if (UserManager.getInstance().isLogin()) {
                context.startActivity<ZiWeiRecordActivity>()
            } else {
                LoginIndexActivity.start(context, false)
            }
        }
    }
}
