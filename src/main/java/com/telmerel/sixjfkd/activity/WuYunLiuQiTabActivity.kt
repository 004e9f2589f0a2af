/*
 * Hosts a four-page tabbed screen for one chosen day, with a tab strip and a view pager wired so
 * that selecting either one moves the other. The day is kept in selectedDate as a formatted
 * string: init sets it to today, and the date picker rewrites it and reloads. Each load posts the
 * day's year, month and day with the user id, shows the returned obj.nongLiDate and broadcasts the
 * response, tagged with its date, on EventBus. A response whose date no longer matches
 * selectedDate is dropped, so only the latest pick updates the screen.
 */
package com.telmerel.sixjfkd.activity

import android.content.Context
import android.widget.Checkable
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import rxhttp.wrapper.param.RxHttp
import com.flyco.tablayout.CommonTabLayout
import com.github.gzuliyujiang.wheelpicker.DatePicker
import com.github.gzuliyujiang.wheelpicker.entity.DateEntity
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.qmuiteam.qmui.widget.QMUIViewPager
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.ad.AdActivity
import com.telmerel.sixjfkd.entity.TabEntity
import com.telmerel.sixjfkd.entity.YunQiResp
import com.telmerel.sixjfkd.entity.event.EventBusBean
import com.telmerel.sixjfkd.loginAndVip.ui.LoginIndexActivity
import app.core.ui.nav.BaseFragment
import app.almanac.fragment.WuXingFortuneFragment
import app.almanac.fragment.YunQiOverviewFragment
import app.almanac.fragment.YunQiFragment as WuYunFragment
import app.core.ui.fragment.YunQiFragment as LiuQiFragment
import app.ui.adapter.TabPagerAdapter
import app.bazi.helper.DateUtils2
import app.net.oss.upload.util.ClickUtils
import app.core.util.UserManager
import com.rxjava.rxlife.RxLife
import com.telmerel.sixjfkd.entity.LunarDateFormatter
import com.flyco.tablayout.listener.OnTabSelectListener
import com.flyco.tablayout.listener.CustomTabEntity
import io.reactivex.rxjava3.functions.Consumer
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.internals.AnkoInternals
import java.util.ArrayList
import java.util.Calendar
import com.telmerel.sixjfkd.entity.event.EventTagConfig

/**
 * 五运六气页Tab Activity
 * 运气分析+运气五行图+五运图+六气图
 */

class WuYunLiuQiTabActivity : AdActivity() {

    private var pagerAdapter: TabPagerAdapter? = null
    private var fragments: ArrayList<BaseFragment> = arrayListOf()
    private var titles: ArrayList<String> = arrayListOf()
    /**
     * Pattern used both to write today into selectedDate and to parse it back into a Calendar; the
     * picker builds the same shape by hand, so the two must stay in agreement.
     */
    private val formatDate = "yyyy年MM月dd日"
    /**
     * Empty until init fills it, and setupTabs and loadLuckAnalysis both read it, so init must set
     * it before calling them.
     */
    private var selectedDate = ""
    private val tabEntities = ArrayList<CustomTabEntity>()
    private var selectedTab = 0

    companion object {
        /**
         * Logged-in users open this screen; everyone else is sent to LoginIndexActivity instead.
         */
        fun start(context: Context) {
            if (UserManager.getInstance().isLogin) {
                AnkoInternals.internalStartActivity(context, WuYunLiuQiTabActivity::class.java, arrayOf())
            } else {
                LoginIndexActivity.start(context, false)
            }
        }
    }

    private fun setupTabs() {
        tabEntities.clear()
        titles.clear()
        fragments.clear()

        // Titles and fragments are paired by index in the adapter and in tabEntities, so both
        // lists must keep the same order and length.
        titles = arrayListOf("运气分析", "运气五行图", "五运图", "六气图")

        fragments = ArrayList()
        fragments.add(YunQiOverviewFragment.newInstance())
        fragments.add(WuXingFortuneFragment.newInstance())
        // Only the last two pages receive the date, and only once, when they are created; later
        // picks do not come through here but through the EventBus post in loadLuckAnalysis.
        fragments.add(WuYunFragment.newInstance(selectedDate))
        fragments.add(LiuQiFragment.newInstance(selectedDate))

        // 构建Tab
        for (i in 0 until titles.size) {
            tabEntities.add(TabEntity(titles[i]))
        }

        pagerAdapter = TabPagerAdapter(supportFragmentManager, fragments, titles)
        findViewById<QMUIViewPager>(R.id.viewPager)?.adapter = pagerAdapter
        // A limit equal to fragments.size (4) keeps every page alive after the user swipes away,
        // so pages are not rebuilt when revisited.
        findViewById<QMUIViewPager>(R.id.viewPager).offscreenPageLimit = fragments.size

        findViewById<CommonTabLayout>(R.id.tabLayout)?.setTabData(tabEntities)
        findViewById<CommonTabLayout>(R.id.tabLayout)?.setCurrentTab(0)
        findViewById<CommonTabLayout>(R.id.tabLayout)?.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                // Tapping a tab moves the pager; the page listener below does the reverse, so both
                // widgets and selectedTab stay in step whichever one the user touches.
                selectedTab = position
                findViewById<QMUIViewPager>(R.id.viewPager)?.currentItem = position
            }

            override fun onTabReselect(position: Int) {}
        })

        // ViewPager切换监听
        findViewById<QMUIViewPager>(R.id.viewPager)?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageSelected(position: Int) {
                selectedTab = position
                findViewById<CommonTabLayout>(R.id.tabLayout)?.setCurrentTab(position)
            }
            override fun onPageScrollStateChanged(state: Int) {}
        })
    }

    override fun onAdCompleted() {
        // Posting to the top bar queues the picker on the view's message queue instead of opening
        // it inside the callback.
        findViewById<QMUITopBarLayout>(R.id.topBar).post { showDatePicker() }
    }

    override fun getLayoutId(): Int = R.layout.activity_wuyunliuqi_tab

    override fun init() {
        findViewById<QMUITopBarLayout>(R.id.topBar).setTitle("五运六气")
        val backButton = findViewById<QMUITopBarLayout>(R.id.topBar).addLeftBackImageButton()
        backButton.setOnClickListener {
            // 400ms内的重复点击忽略
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - ClickUtils.getLastClickTime(backButton) > 400L || backButton is Checkable) {
                ClickUtils.setLastClickTime(backButton, currentTimeMillis)
                finish()
            }
        }

        // Today's date in formatDate form; it also becomes the picker's starting value.
        selectedDate = DateUtils2.getCurrentDate(formatDate)
        findViewById<TextView>(R.id.tvCurrentDate).text = selectedDate

        setupTabs()
        loadLuckAnalysis()

        val dateView = findViewById<TextView>(R.id.tvCurrentDate)
        dateView.setOnClickListener {
            // 400ms内的重复点击忽略
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - ClickUtils.getLastClickTime(dateView) > 400L || dateView is Checkable) {
                ClickUtils.setLastClickTime(dateView, currentTimeMillis)
                showDatePicker()
            }
        }
    }

    private fun loadLuckAnalysis() {
        showTip("正在加载")
        // selectedDate is copied into requestDate so the callbacks can tell whether the user
        // picked another day while this request was in flight.
        val cal = DateUtils2.parseCalendar(selectedDate, formatDate)
        val requestDate = selectedDate

        RxHttp.postForm("api/wuliuYunQi/luck/analysis/top")
            .add("userId", UserManager.getInstance().userId)
            .add("year", cal.get(Calendar.YEAR))
            .add("month", (cal.get(Calendar.MONTH) + 1))
            .add("day", cal.get(Calendar.DAY_OF_MONTH))
            .asClass(YunQiResp::class.java)
            .to(RxLife.toMain(this))
            .subscribe(Consumer {
                // A stale response returns before dismissTip, leaving the tip open for the newer
                // request, which closes it when its own response arrives.
                if (requestDate != selectedDate) return@Consumer
                dismissTip()
                if (it.code == 200) {
                    findViewById<TextView>(R.id.tvHarmoniousCalendar).text = it.obj.nongLiDate
                    // The payload carries requestDate along with the response body, so receivers
                    // can tell which day the data is for.
                    EventBus.getDefault().post(EventBusBean(EventTagConfig.TAG_WU_YUN_LIU_QI_DATA_UPDATE, it.obj, requestDate))
                } else {
                    Toast.makeText(this, it.msg, Toast.LENGTH_SHORT).show()
                }
            }, {
                // On failure the tip is closed and a message is shown; the date label and the lunar
                // date are not updated.
                if (requestDate != selectedDate) return@subscribe
                dismissTip()
                Toast.makeText(this, "加载失败，请重试", Toast.LENGTH_SHORT).show()
            })
    }

    private fun showDatePicker() {
        val picker = DatePicker(mActivity)
        picker.cancelView.setTextColor(ContextCompat.getColor(mContext, R.color.textMinor))
        picker.cancelView.textSize = 16f
        picker.okView.setTextColor(ContextCompat.getColor(mContext, R.color.mainColor))
        picker.okView.textSize = 16f
        // 年月日模式
        picker.wheelLayout.setDateMode(0)
        picker.wheelLayout.setDateFormatter(LunarDateFormatter())
        // Picks are limited to the range from 1900-02-01 through 2099-12-31.
        picker.wheelLayout.setRange(DateEntity.target(1900, 2, 1), DateEntity.target(2099, 12, 31))
        val cal = DateUtils2.parseCalendar(selectedDate, formatDate)
        // The wheels open on the current selectedDate, again adding 1 to the zero-based month.
        picker.wheelLayout.setDefaultValue(DateEntity.target(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH)))
        picker.setOnDatePickedListener { year: Int, month: Int, day: Int ->
            selectedDate =  "${year}年${
                String.format(
                    "%02d",
                    month
                )
            }月${String.format("%02d", day)}日"
            findViewById<TextView>(R.id.tvCurrentDate).text = selectedDate
            // Each confirmed pick starts a new load, and the requestDate guard drops any earlier
            // response that arrives later.
            loadLuckAnalysis()
        }
        picker.wheelLayout.setResetWhenLinkage(false)
        picker.show()
    }
}
