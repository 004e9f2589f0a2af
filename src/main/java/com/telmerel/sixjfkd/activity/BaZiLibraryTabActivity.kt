/*
 * Shows the celebrity bazi library as a swipeable pager with eight era tabs, one
 * `BaZiLibraryFragment` per title. Taps on the tab bar and swipes both go through `selectTab`.
 * That method keeps the tab bar and pager in step, and pins both to the first tab while the
 * `FUNC_BA_ZI_LIBRARY` switch is off. The back button closes the screen, throttled by a per-view
 * timestamp in `ClickUtils`.
 */
package com.telmerel.sixjfkd.activity

import android.widget.Checkable
import androidx.viewpager.widget.ViewPager
import app.almanac.fragment.BaZiLibraryFragment
import app.core.ui.nav.BaseFragment
import app.ui.adapter.TabPagerAdapter
import com.flyco.tablayout.listener.OnTabSelectListener
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.ad.AdActivity
import com.telmerel.sixjfkd.util.FuncEnum
import com.telmerel.sixjfkd.util.FuncSwitchUtils
import app.net.oss.upload.util.ClickUtils
import java.util.ArrayList
import kotlinx.android.synthetic.main.ac_ba_zi_library_tab.*

class BaZiLibraryTabActivity : AdActivity() {

    private var pagerAdapter: TabPagerAdapter? = null
    val fragments = ArrayList<BaseFragment>()
    private val tabTitles = arrayListOf("汉朝", "唐朝", "宋朝", "元朝", "明朝", "清朝", "现代", "国外")

    override fun init() {
        topBar.setTitle("名人八字库")
        val backButton = topBar.addLeftBackImageButton()
        backButton.setOnClickListener {
            // 400ms 内的重复点击不处理
            val currentTimeMillis = System.currentTimeMillis()
            // A tap is accepted only if more than 400 ms have passed since the last recorded tap
            // on this button. A `Checkable` view is always accepted.
            if (currentTimeMillis - ClickUtils.getLastClickTime(backButton) > 400L || backButton is Checkable) {
                ClickUtils.setLastClickTime(backButton, currentTimeMillis)
                finish()
            }
        }
        initTabs()
    }

    // Creates the fragments in the same order as `tabTitles`, so a tab index and a pager index
    // refer to the same era.
    private fun initTabs() {
        tabTitles.forEach {
            fragments.add(BaZiLibraryFragment.newInstance(it))
        }

        pagerAdapter = TabPagerAdapter(supportFragmentManager, fragments, tabTitles)
        viewPager.adapter = pagerAdapter
        tabLayout.setViewPager(viewPager)
        tabLayout.currentTab = 0
        tabLayout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                selectTab(position)
            }

            override fun onTabReselect(position: Int) {
            }
        })

        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                selectTab(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
            }

        })
    }

    // Both the tab listener and the page listener call this. With the function unavailable, any
    // tap or swipe snaps back to index 0; otherwise the tab bar and pager are set to the same
    // position.
    private fun selectTab(position: Int) {
        // 功能未开启时固定在第一个标签
        if (!FuncSwitchUtils.isFuncAvailable(FuncEnum.FUNC_BA_ZI_LIBRARY)) {
            tabLayout.currentTab = 0
            viewPager.currentItem=0
            return
        }

        tabLayout.currentTab = position
        viewPager.currentItem = position
    }

    override fun getLayoutId(): Int = R.layout.ac_ba_zi_library_tab

}
