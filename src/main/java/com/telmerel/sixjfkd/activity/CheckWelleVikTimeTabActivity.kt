/*
 * Hosts two tabs built from the same date: a day-picking fragment and an hour calendar fragment.
 * Launcher.start opens the screen only for logged-in users and passes the date as an extra. init
 * reads the date, falling back to today's date, and then builds the tabs. An EventBus handler
 * rebuilds both fragments whenever the switch-success tag arrives, so setupTabs has to be safe to
 * run repeatedly.
 */
package com.telmerel.sixjfkd.activity

import android.annotation.SuppressLint
import android.content.Context
import android.widget.Checkable
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.SlidingTabLayout
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.ad.AdActivity
import com.telmerel.sixjfkd.entity.event.EventBusBean
import com.telmerel.sixjfkd.fragment.CheckWelleVikFragment
import com.telmerel.sixjfkd.loginAndVip.ui.LoginIndexActivity
import org.greenrobot.eventbus.Subscribe
import app.core.ui.nav.BaseFragment
import app.almanac.fragment.HourCalendarFragment
import app.ui.adapter.TabPagerAdapter
import app.bazi.helper.DateUtils2
import app.core.util.UserManager
import app.net.oss.upload.util.ClickUtils
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.internals.AnkoInternals
import com.telmerel.sixjfkd.entity.event.EventTagConfig

@SuppressLint("SetTextI18n")
class CheckWelleVikTimeTabActivity : AdActivity() {
    private lateinit var pagerAdapter: TabPagerAdapter
    private val fragments = ArrayList<BaseFragment>()
    /**
     * The titles pair with fragments by position: the first title goes with CheckWelleVikFragment,
     * the second with HourCalendarFragment.
     */
    private val titles = arrayListOf("选吉日", "选吉时")

    private var date = ""


    companion object Launcher {
        fun start(context: Context, selectDate: String) {
            if (UserManager.getInstance().isLogin()) {
                AnkoInternals.internalStartActivity(
                    context,
                    CheckWelleVikTimeTabActivity::class.java,
                    arrayOf("key_date" to selectDate)
                )
            } else {
                LoginIndexActivity.start(context, false)
            }
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_check_lucky_day_time_tag
    }


    override fun init() {
        val topBar = findViewById<QMUITopBarLayout>(R.id.topBar)
        val backButton = topBar.addLeftBackImageButton()
        // Ignores repeated clicks within 400 ms
        backButton.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - ClickUtils.getLastClickTime(backButton) > 400L || backButton is Checkable) {
                ClickUtils.setLastClickTime(backButton, currentTimeMillis)
                finish()
            }
        }

        // When the extra is absent, today's date is formatted with the "yyyy年MM月dd日" pattern from
        // DateUtils2 and used instead.
        date = intent.getStringExtra("key_date") ?: DateUtils2.formatNow("yyyy年MM月dd日")
        loadData()
        setupTabs()
    }


    private fun setupTabs() {
        // Clearing first keeps the list at exactly two fragments when doEvent calls this again, so
        // it stays aligned with titles.
        fragments.clear()
        fragments.add(CheckWelleVikFragment.newInstance(date))
        fragments.add(HourCalendarFragment.newInstance(date))

        // Each call creates a new adapter, which replaces the one the ViewPager already holds.
        pagerAdapter = TabPagerAdapter(supportFragmentManager, fragments, titles)


        val viewPager = findViewById<ViewPager>(R.id.viewPager)
        viewPager.adapter = pagerAdapter

        val tabLayout = findViewById<SlidingTabLayout>(R.id.tabLayout)
        tabLayout.setViewPager(viewPager)
        // Every rebuild selects the first tab, so a refresh from doEvent returns the user to the
        // first tab.
        tabLayout.currentTab = 0
    }

    /**
     * Runs on the main thread because it rebuilds views. Events with any tag other than
     * TAG_SWITCH_SUCCESS are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doEvent(event: EventBusBean) {
        if (event.tag == EventTagConfig.TAG_SWITCH_SUCCESS) {
            setupTabs()
        }
    }


    private fun loadData() {
    }
}
