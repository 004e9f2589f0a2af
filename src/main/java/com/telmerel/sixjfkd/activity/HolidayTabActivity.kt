/*
 * Fetches holiday data for a chosen date and shows it as swipeable tabs, with one page per
 * returned entry. The static start method opens the screen only for logged-in users and passes the
 * date as an intent extra. init sets up the back button and calls loadHolidayData, which posts the
 * date to the server. On success it hands the response to populateTabs, which builds a title and a
 * fragment for each entry, attaches them to the pager and keeps the tab strip and pager selection
 * in sync in both directions.
 */
package com.telmerel.sixjfkd.activity

import rxhttp.wrapper.param.RxHttp
import android.content.Context
import android.widget.Checkable
import android.widget.Toast
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.listener.OnTabSelectListener
import com.google.gson.Gson
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.ad.AdActivity
import app.ui.adapter.TabPagerAdapter
import app.core.ui.nav.BaseFragment
import com.telmerel.sixjfkd.entity.JieRiData
import com.telmerel.sixjfkd.entity.JieRiResp
import app.almanac.fragment.JieRiFragment
import com.telmerel.sixjfkd.loginAndVip.ui.LoginIndexActivity
import app.core.util.UserManager
import app.net.oss.upload.util.lastClickTime
import com.rxjava.rxlife.RxLife
import kotlinx.android.synthetic.main.activity_holiday_tab.*
import org.jetbrains.anko.startActivity

class HolidayTabActivity : AdActivity() {
    companion object{
        /**
         * Logged-in users open this screen with the date stored under the "selectDate" key, which
         * loadHolidayData reads back; anyone else is sent to the login screen and this activity is
         * not started.
         */
        fun start(context: Context, selectDate: Long) {
            if(UserManager.getInstance().isLogin){
                context.startActivity<HolidayTabActivity>("selectDate" to selectDate)
            }else{
                LoginIndexActivity.start(context, false)
            }
        }
    }
    /**
     * populateTabs fills tabTitles and fragments together, so index i in each list describes the
     * same page; pagerAdapter is assigned only there, so reading it before a successful load
     * throws.
     */
    val tabTitles = ArrayList<String>()
    val fragments = ArrayList<BaseFragment>()
    lateinit var pagerAdapter: TabPagerAdapter

    fun loadHolidayData() {
        // If the extra is missing, the date falls back to 0, and that value is still sent as
        // selectedDate.
        val selectDate: Long = intent.getLongExtra("selectDate", 0)
        showTip("正在加载")
        // Both callbacks dismiss the loading tip. RxLife.toMain delivers results on the main
        // thread and ends the subscription together with this activity.
        RxHttp.postForm("api/paiPan/getJieRiData")
            .add("isSelectAll",1)
            .add("selectedDate",selectDate)
            .asClass(JieRiResp::class.java)
            .to(RxLife.toMain(this))
            .subscribe(
                { resp ->
                    dismissTip()
                    // Tabs are built only when the code is 200; any other code leaves the pager
                    // empty and shows the server's message instead.
                    if (resp.code == 200) {
                        populateTabs(resp)
                    } else {
                        Toast.makeText(
                            this,
                            "获取节假日失败，${resp.msg}",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                },
                { t ->
                    dismissTip()
                    Toast.makeText(
                        this,
                        "获取失败，${t.message}",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            )
    }
    override fun init() {
        topBar.setTitle("节假日")
        val backButton = topBar.addLeftBackImageButton()
        backButton.setOnClickListener {
            // 400ms 内忽略重复点击
            val currentTimeMillis = System.currentTimeMillis()
            // A click within 400 ms of the last accepted click is ignored unless the view is
            // Checkable; an accepted click records its time before closing the screen.
            if (currentTimeMillis - backButton.lastClickTime > 400L || backButton is Checkable) {
                backButton.lastClickTime = currentTimeMillis
                finish()
            }
        }
        loadHolidayData()
    }
  fun populateTabs(resp: JieRiResp){
      resp.obj.forEach {
          tabTitles.add(it.typeName)
          // Each entry is serialized back to JSON so that its fragment receives it as a string.
          // For example, three entries give three titles and three fragments in the same order.
          val gson = Gson().toJson(it, JieRiData::class.java)
          fragments.add(JieRiFragment.newInstance(gson))
      }
      pagerAdapter = TabPagerAdapter(
          supportFragmentManager,
          fragments,
          tabTitles
      )
      viewPager.adapter = pagerAdapter
      tabLayout.setViewPager(viewPager)
      tabLayout.currentTab = 0  // 显式设置初始选中
      // 设置Tab切换监听
      tabLayout.setOnTabSelectListener(object : OnTabSelectListener {
          // Two listeners keep the strip and the pager in step: tapping a tab moves the pager to
          // that page, and swiping the pager updates the selected tab.
          override fun onTabSelect(position: Int) {
              tabLayout.currentTab = position  // 同步UI
              viewPager.currentItem = position
          }
          override fun onTabReselect(position: Int) {}
      })
      viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
          override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
          override fun onPageSelected(position: Int) {
              tabLayout.currentTab = position  // 同步UI
          }
          override fun onPageScrollStateChanged(state: Int) {}
      })
  }
    override fun getLayoutId() = R.layout.activity_holiday_tab


}
