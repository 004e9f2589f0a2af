/*
 * Shows the same three tabbed pages as the senior variant, but every fragment is created without
 * arguments. The companion `start` opens this screen only for logged-in users and sends everyone
 * else to the login index. `init` sets up the back button with a 400 ms repeat guard, then calls
 * `initExtras` and `initPages` in that order. The pages are then built into a view pager linked to
 * the tab layout.
 */
package com.telmerel.sixjfkd.activity

import android.annotation.SuppressLint
import android.content.Context
import android.widget.Checkable
import app.ui.adapter.TabPagerAdapter
import app.core.ui.nav.BaseFragment
import app.core.util.UserManager
import app.bazi.helper.DateUtils2
import app.net.oss.upload.util.ClickUtils
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.ad.AdActivity
import com.telmerel.sixjfkd.fragment.SiZhuGanZhiFragment
import com.telmerel.sixjfkd.fragment.SiZhuGongWeiFragment
import com.telmerel.sixjfkd.fragment.SiZhuLiuTongFragment
import com.telmerel.sixjfkd.loginAndVip.ui.LoginIndexActivity
import kotlinx.android.synthetic.main.view_intelligent_sizhu.*
import org.jetbrains.anko.startActivity

@SuppressLint("SetTextI18n")
class IntelligentSiZhuTabActivity : AdActivity() {

    private var pagerAdapter: TabPagerAdapter? = null
    /**
     * Appended to in `initPages` without being cleared, so a second call would duplicate every
     * page.
     */
    private val fragments = ArrayList<BaseFragment>()

    private val titles = arrayListOf(
        "宫位", "流通", "干支"
    )


    override fun init() {
        val backButton = topBar.addLeftBackImageButton()
        // 防止重复点击：两次点击间隔需超过 400 毫秒
        backButton.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            // The last-click time updates only on accepted clicks, so taps within 400 ms of the
            // previous accepted tap are ignored. A `Checkable` button always passes.
            if (currentTimeMillis - ClickUtils.getLastClickTime(backButton) > 400L || backButton is Checkable) {
                ClickUtils.setLastClickTime(backButton, currentTimeMillis)
                finish()
            }
        }
        // 未传入日期时取当前日期
        val date: String = intent.getStringExtra("key_date") ?: DateUtils2.getCurrentDate("yyyy年MM月dd日")
        initExtras()
        initPages()
    }

    fun initPages() {
        fragments.add(SiZhuGongWeiFragment.newInstance())
        fragments.add(SiZhuLiuTongFragment.newInstance())
        fragments.add(SiZhuGanZhiFragment.newInstance())

        // Fragments and titles line up by index in the adapter: index 0 is the 宫位 page, 1 is 流通
        // and 2 is 干支.
        pagerAdapter = TabPagerAdapter(supportFragmentManager, fragments, titles)
        viewPager.adapter = pagerAdapter
        tabLayout.setViewPager(viewPager)
        // Opens on the first tab when the screen is shown.
        tabLayout.currentTab = 0

    }

    override fun getLayoutId(): Int {
        return R.layout.view_intelligent_sizhu
    }

    fun initExtras() {

    }

    companion object Launcher {
        /**
         * Passes no extras, so `intent.getStringExtra("key_date")` in `init` returns null and the
         * current date is used.
         */
        fun start(context: Context) {
            //判断登录
            val manage = UserManager.getInstance()
            if (manage.isLogin()) {
                context.startActivity<IntelligentSiZhuTabActivity>()
            } else {
                //登录首页
                LoginIndexActivity.start(context, false)
            }
        }
    }
}
