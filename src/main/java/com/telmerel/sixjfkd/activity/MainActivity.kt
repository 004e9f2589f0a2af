/*
 * Hosts a four-page screen whose bottom tab bar drives a non-swipeable view pager, and asks the
 * server whether a logged-in user has a reminder to show in a dialog. init builds the tabs first,
 * then attaches the pager to them, reloads the user, starts the update check and registers a
 * minute-tick receiver that onDestroy unregisters. EventBus events received on the main thread can
 * switch the page or, after login, repeat the reminder check.
 */
package com.telmerel.sixjfkd.activity

import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import androidx.core.content.ContextCompat
import app.ui.adapter.TabPagerAdapter
import app.core.ui.nav.BaseFragment
import app.almanac.fragment.RecordTabFragment
import app.bazi.helper.AppUpdateChecker
import app.core.util.UserManager
import app.ui.home.HomeFragment
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.QMUIViewPager
import com.qmuiteam.qmui.widget.tab.QMUITab
import com.qmuiteam.qmui.widget.tab.QMUITabBuilder
import com.qmuiteam.qmui.widget.tab.QMUITabSegment
import com.rxjava.rxlife.RxLife
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.ad.AdActivity
import com.telmerel.sixjfkd.dialog.NoticeTipsDialog
import com.telmerel.sixjfkd.entity.NoticeResultResp
import com.telmerel.sixjfkd.entity.event.EventBusBean
import com.telmerel.sixjfkd.fragment.ComposingStickFragment
import com.telmerel.sixjfkd.fragment.ToolsFragment
import com.telmerel.sixjfkd.receiver.HourChangeReceiver
import com.telmerel.sixjfkd.util.FuncSwitchUtils
import rxhttp.wrapper.param.RxHttp
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.telmerel.sixjfkd.entity.event.EventTagConfig

class MainActivity : AdActivity() {
    /**
     * Held so onDestroy can unregister the same instance; null until init registers it.
     */
    private var timeTickReceiver: HourChangeReceiver? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_main
    }

    /**
     * The fragment order must match the tab order in setupTabs, because the tab index selects the
     * page index.
     */
    private fun setupViewPager() {
        val fragments: ArrayList<BaseFragment> = ArrayList()
        fragments.add(ComposingStickFragment())
        fragments.add(RecordTabFragment())
        fragments.add(ToolsFragment())
        fragments.add(HomeFragment())

        findViewById<QMUIViewPager>(R.id.pager).adapter = TabPagerAdapter(supportFragmentManager, fragments)

        // A limit equal to the page count keeps all four fragments alive when the user switches
        // tabs.
        findViewById<QMUIViewPager>(R.id.pager).offscreenPageLimit = fragments.size

        // Passing false keeps the tabs added in setupTabs instead of building tabs from adapter
        // titles, so setupTabs must run before this.
        findViewById<QMUITabSegment>(R.id.tabs).setupWithViewPager(findViewById<QMUIViewPager>(R.id.pager), false)
    }

    private fun setupTabs() {
        // Pages change only through tab taps or the switch event, never by swiping.
        findViewById<QMUIViewPager>(R.id.pager).setSwipeable(false)

        // 10 dp converted to pixels for the current screen density, used for both width and height
        // of each tab icon.
        val pagerIconSize = QMUIDisplayHelper.dp2px(this, 10)

        val builder = findViewById<QMUITabSegment>(R.id.tabs).tabBuilder()
        builder.setSelectedIconScale(1f)
        builder.setNormalIconSizeInfo(pagerIconSize, pagerIconSize)
        // Grey for unselected tabs and the QMUI blue for the selected one.
        builder.setColor(Color.parseColor("#CCCCCC"), ContextCompat.getColor(mContext, R.color.qmui_config_color_blue))
        builder.setDynamicChangeIconColor(false)
        builder.skinChangeWithTintColor(false)

        // The tabs are added in the same order as the fragments in setupViewPager.
        findViewById<QMUITabSegment>(R.id.tabs).run {
            addTab(buildTabItem(builder, R.mipmap.b_icon_paipan_fuse, R.mipmap.b_icon_paipan, "排盘"))
            addTab(buildTabItem(builder, R.mipmap.b_icon_lishi_fuse, R.mipmap.b_icon_lishi, "记录"))
            addTab(buildTabItem(builder, R.mipmap.b_icon_tool_fuse, R.mipmap.b_icon_tool, "工具"))
            addTab(buildTabItem(builder, R.mipmap.b_icon_wode_fuse, R.mipmap.b_icon_wode, "我的"))
            notifyDataChanged()
        }
    }

    /**
     * Reuses the one shared builder, so the size, colour and scale set in setupTabs carry into
     * every tab while each call replaces only the two icons and the title.
     */
    private fun buildTabItem(builder: QMUITabBuilder, defaultDrawableId: Int, selectedDrawableId: Int, title: String): QMUITab {
        return builder.run {
            setNormalDrawable(ContextCompat.getDrawable(this@MainActivity, defaultDrawableId))
            setSelectedDrawable(ContextCompat.getDrawable(this@MainActivity, selectedDrawableId))
            setText(title)
            build(this@MainActivity)
        }
    }

    /**
     * ACTION_TIME_TICK is delivered once a minute and only to receivers registered at runtime,
     * which is why it is registered here rather than in the manifest.
     */
    private fun registerTimeReceiver() {
        val timeTickFilter = IntentFilter()
        timeTickFilter.addAction(Intent.ACTION_TIME_TICK)
        timeTickReceiver = HourChangeReceiver()
        mContext.registerReceiver(timeTickReceiver, timeTickFilter)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doEvent(event: EventBusBean) {
        when (event.tag) {
            EventTagConfig.TAG_SWITCH_TAB_RECORD -> {
                //页面跳转
                findViewById<QMUIViewPager>(R.id.pager).run {
                    // event.position is used directly as the pager index, so it must fall between
                    // 0 and 3.
                    setCurrentItem(event.position)
                }
            }
            EventTagConfig.TAG_LOGIN_SUCCESS -> {
                //功能开关
                FuncSwitchUtils.switchSet
                // Rechecks the reminder after login because checkReminder returns early while
                // logged out.
                checkReminder()
            }
        }
    }

    override fun init() {
        overridePendingTransition(R.anim.activity_open, R.anim.activity_close)
        setupTabs()
        setupViewPager()
        UserManager.getInstance().reloadUser()
        AppUpdateChecker.checkAppUpdate { code ->
            if (code != 200) {
                checkReminder()
            }
        }
        registerTimeReceiver()
    }

    /**
     * Sends no request when no user is logged in.
     */
    private fun checkReminder() {
        if (!UserManager.getInstance().isLogin()) {
            return
        }
        RxHttp.postForm("api/paiPan/isHaveReminder")
                .add("userId", UserManager.getInstance().getUserId())
                .asClass(NoticeResultResp::class.java)
                .to(RxLife.toMain(this))
                .subscribe({ respB ->
                    if (respB.code != 200) {
                        return@subscribe
                    }
                    val content = respB.data.reminderData
                    // An empty reminder shows nothing, and request errors are ignored by the empty
                    // error handler.
                    if (content.isNotEmpty()) {
                        NoticeTipsDialog(mContext, content = content).show()
                    }
                }, { })
    }

    override fun onDestroy() {
        // Setting the field to null afterwards means a second call cannot unregister the receiver
        // twice.
        timeTickReceiver?.let { mContext.unregisterReceiver(it) }
        timeTickReceiver = null
        super.onDestroy()
    }
}
