/*
 * Shows a calendar screen as a tab pager. The perpetual-calendar page is always present, and a
 * personal-calendar page plus a lucky-time button appear only when FuncSwitchUtils.isShowFunc is
 * true. Callers enter through startCalendar, which opens the screen only for logged-in users and
 * passes a date string. init resolves that date before building the tabs, because the fragments
 * and the lucky-time click both read currentDate. The tabs are rebuilt when a TAG_SWITCH_SUCCESS
 * event arrives on the main thread.
 */
package com.telmerel.sixjfkd.activity

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.Checkable
import androidx.viewpager.widget.ViewPager
import app.ui.adapter.TabPagerAdapter
import app.core.ui.nav.BaseFragment
import app.core.util.UserManager
import app.bazi.helper.DateUtils2
import app.net.oss.upload.util.ClickUtils
import com.flyco.tablayout.listener.OnTabSelectListener
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.ad.AdActivity
import com.telmerel.sixjfkd.entity.event.EventBusBean
import com.telmerel.sixjfkd.fragment.PerpetualCalendarInfoFragment
import com.telmerel.sixjfkd.fragment.PersonalCalendarFragment
import com.telmerel.sixjfkd.loginAndVip.ui.LoginIndexActivity
import com.telmerel.sixjfkd.util.FuncSwitchUtils
import kotlinx.android.synthetic.main.activity_calendar_tab.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity
import com.telmerel.sixjfkd.entity.event.EventTagConfig

@SuppressLint("SetTextI18n")
class CalendarTabActivity : AdActivity() {

    companion object {
        /**
         * An empty selectDate, the default, makes init fall back to today's date.
         */
        fun startCalendar(context: Context, selectDate: String = "") {
            if (UserManager.getInstance().isLogin) {
                context.startActivity<CalendarTabActivity>("key_date" to selectDate)
            } else {
                // 未登录，跳到登录页面
                LoginIndexActivity.start(context, false)
            }
        }
    }

    /**
     * Index of the selected page, set from both the tab listener and the pager listener.
     */
    private var currentTab = 0

    private var pagerAdapter: TabPagerAdapter? = null
    private val fragments = ArrayList<BaseFragment>()

    private var titles = ArrayList<String>()
    private var currentDate = ""

    /**
     * 构建页面以及tab
     */
    private fun setupTabs() {
        // Clearing fragments and replacing titles lets a switch event rebuild the pages without
        // duplicating them; a new adapter is created on each call.
        fragments.clear()
        titles = arrayListOf("万年历")
        fragments.add(PerpetualCalendarInfoFragment.newInstance(currentDate))

        // When this is false, titles holds only "万年历", there is one fragment, and the lucky-time
        // button is hidden.
        val isPersonalCalendarShown = FuncSwitchUtils.isShowFunc
        if (isPersonalCalendarShown) {
            titles.add("个人历")
            fragments.add(PersonalCalendarFragment.newInstance(currentDate))
        }

        tvSelectLuckyTime.visibility = if (isPersonalCalendarShown) View.VISIBLE else View.GONE

        pagerAdapter = TabPagerAdapter(supportFragmentManager, fragments, titles)
        viewPager.adapter = pagerAdapter
        viewPager.setSwipeable(false)
        tabLayout.setViewPager(viewPager)
        // Selection is reset to the first tab on every rebuild, including rebuilds triggered by
        // events.
        tabLayout.currentTab = 0
        // 设置tab切换监听器
        tabLayout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                currentTab = position
            }

            override fun onTabReselect(position: Int) {}
        })

        //监听页面切换事件
        viewPager.addOnPageChangeListener(
            object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {}
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                override fun onPageSelected(position: Int) {
                    currentTab = position
                }
            }
        )
    }

    override fun getLayoutId(): Int = R.layout.activity_calendar_tab

    /**
     * 事件响应方法
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doEvent(event: EventBusBean) {
        when (event.tag) {
            // Any other tag is ignored.
            EventTagConfig.TAG_SWITCH_SUCCESS -> setupTabs()
            else -> {
            }
        }
    }

    override fun init() {
        val back = topBar.addLeftBackImageButton()
        // 400ms 内的重复点击忽略
        back.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            // A click counts only if more than 400 ms have passed since the last recorded click on
            // this view; for example, clicks at 1000 ms and 1300 ms finish once. A Checkable view
            // skips the time check.
            if (currentTimeMillis - ClickUtils.getLastClickTime(back) > 400L || back is Checkable) {
                ClickUtils.setLastClickTime(back, currentTimeMillis)
                finish()
            }
        }
        // A null or empty extra falls back to the current date formatted as "yyyy年MM月dd日".
        currentDate = intent.getStringExtra("key_date")?.takeIf { it.isNotEmpty() }
            ?: DateUtils2.getCurrentDate("yyyy年MM月dd日")
        // This runs after currentDate is set, because the click handler passes that date on.
        setupLuckyTimeClick()
        setupTabs()
    }

    /**
     * 吉日吉时
     */
    private fun setupLuckyTimeClick() {
        val luckyTime = tvSelectLuckyTime
        // 400ms 内的重复点击忽略
        luckyTime.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - ClickUtils.getLastClickTime(luckyTime) > 400L || luckyTime is Checkable) {
                ClickUtils.setLastClickTime(luckyTime, currentTimeMillis)
                // The date sent here is the one resolved in init, not the date of the page being
                // viewed.
                CheckWelleVikTimeTabActivity.start(mContext, currentDate)
            }
        }
    }
}
