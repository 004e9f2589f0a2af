/*
 * Shows three tabbed pages in a view pager and lets only logged-in users open them. The companion
 * `start` checks login through `UserManager`. If the user is logged in, it launches this screen
 * with a JSON string under `"json_list"`; otherwise it opens the login index. `init` sets up the
 * back button with a 400 ms repeat guard, then `initPages` builds the fragments. The second and
 * third pages get the same JSON string.
 */
package com.telmerel.sixjfkd.activity

import android.annotation.SuppressLint
import android.content.Context
import android.widget.Checkable
import app.ui.adapter.TabPagerAdapter
import app.almanac.fragment.SiZhuLiuTongPagerFragment
import app.core.ui.nav.BaseFragment
import app.core.util.UserManager
import app.net.oss.upload.util.ClickUtils
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.ad.AdActivity
import com.telmerel.sixjfkd.fragment.SiZhuGanZhiSeniorFragment
import com.telmerel.sixjfkd.fragment.SiZhuGongWeiFragment
import com.telmerel.sixjfkd.loginAndVip.ui.LoginIndexActivity
import kotlinx.android.synthetic.main.view_intelligent_sizhu.*
import org.jetbrains.anko.startActivity

@SuppressLint("SetTextI18n")
class IntelligentSiZhuSeniorTabActivity : AdActivity() {
    private var pagerAdapter: TabPagerAdapter? = null
    /**
     * Filled by `initPages`, which only appends, so calling it a second time would add duplicate
     * pages.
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
            // The time is stored only when a click is accepted, so the 400 ms window counts from
            // the last accepted tap. A `Checkable` button skips the interval check.
            if (currentTimeMillis - ClickUtils.getLastClickTime(backButton) > 400L || backButton is Checkable) {
                ClickUtils.setLastClickTime(backButton, currentTimeMillis)
                finish()
            }
        }
        initExtras()
        initPages()
    }

    fun initPages() {
        // If the extra is missing, both data-taking fragments get an empty string instead of null.
        val data = intent.getStringExtra("json_list") ?: ""

        fragments.add(SiZhuGongWeiFragment.newInstance())
        fragments.add(SiZhuLiuTongPagerFragment.newInstance(data))
        fragments.add(SiZhuGanZhiSeniorFragment.newInstance(data))

        // The adapter pairs fragments and titles by index, so a new page needs its title at the
        // same position.
        pagerAdapter = TabPagerAdapter(supportFragmentManager, fragments, titles)
        viewPager.adapter = pagerAdapter
        tabLayout.setViewPager(viewPager)
        // Opens on the first tab, the 宫位 page.
        tabLayout.currentTab = 0

    }

    override fun getLayoutId(): Int {
        return R.layout.view_intelligent_sizhu
    }

    fun initExtras() {

    }

    companion object SeniorLauncher {
        /**
         * Logged-out users go to `LoginIndexActivity` and `jsonStr` is dropped, so they have to
         * reopen this screen with its data after logging in.
         */
        fun start(context: Context, jsonStr: String){
            //判断登录
            val manage = UserManager.getInstance()
            if (manage.isLogin()) {
                context.startActivity<IntelligentSiZhuSeniorTabActivity>(
                    "json_list" to jsonStr
                )
            } else {
                //登录首页
                LoginIndexActivity.start(context, false)
            }
        }
    }

}
