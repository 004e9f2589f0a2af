/*
 * Builds a record screen with a segment tab bar and a view pager kept in step, where the first tab
 * is always the composing-stick case list and three more tabs are added when
 * FuncSwitchUtils.isShowFunc is true. Tab clicks move the pager, and page changes move the tab.
 * Both paths show the add button only while the first-titled tab is current. EventBus events
 * rebuild the tabs, store the type to pass on, or jump to a given tab. The add button is
 * click-throttled and opens AddComposingStickActivity with the stored type.
 */
package app.almanac.fragment

import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import androidx.core.view.ViewCompat
import androidx.viewpager.widget.ViewPager
import com.qmuiteam.qmui.widget.QMUIViewPager
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.activity.AddComposingStickActivity
import com.telmerel.sixjfkd.entity.TypeModel
import com.telmerel.sixjfkd.entity.event.EventBusBean
import com.telmerel.sixjfkd.fragment.ComposingStickCaseListFragment
import com.telmerel.sixjfkd.fragment.LiuYaoRecordFragment
import com.telmerel.sixjfkd.fragment.MeiHuaRecordFragment
import com.telmerel.sixjfkd.util.FuncSwitchUtils
import com.telmerel.sixjfkd.view.RecordSegmentTabLayout
import app.core.ui.nav.BaseFragment
import app.net.oss.upload.util.ClickUtils
import app.ui.adapter.TabPagerAdapter
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.EventBus
import com.flyco.tablayout.listener.OnTabSelectListener
import org.greenrobot.eventbus.ThreadMode
import com.telmerel.sixjfkd.entity.event.EventTagConfig

class RecordTabFragment : BaseFragment() {

    private var adapter: TabPagerAdapter? = null
    /**
     * Set only by a TAG_SWITCH_CS_GROUP_ID event carrying a TypeModel, and null until then; it is
     * passed as is to AddComposingStickActivity.
     */
    private var selectedType: TypeModel? = null
    /**
     * Tabs are told apart by this title string through isFirstTab, not by their position.
     */
    private val firstTabTitle = "排盘记录"
    private val secondTabTitle = "名人八字"
    private val thirdTabTitle = "六爻记录"
    private val fourthTabTitle = "梅花记录"
    /**
     * Runs parallel to tabTitles, so index i in both lists is the same tab for TabPagerAdapter.
     */
    private val fragments = ArrayList<BaseFragment>()
    /**
     * Declared var because setupViewPager swaps in a new list. The listeners read this property
     * when they fire, so they always see the latest list.
     */
    private var tabTitles = ArrayList<String>()

    override fun getLayoutId(): Int {
        return 2131493106
    }

    override fun initView() {
        setupViewPager()
        initAddButton()
    }

    private fun setupViewPager() {
        // Removes the child fragments from an earlier build before the new adapter is set.
        // commitNow runs the removal at once rather than later.
        val existingFragments = childFragmentManager.fragments
        for (fragment in existingFragments) {
            if (fragment is BaseFragment) {
                childFragmentManager.beginTransaction().remove(fragment).commitNowAllowingStateLoss()
            }
        }

        tabTitles.clear()
        // Replaces the list rather than refilling it. With isShowFunc false, this leaves one title
        // and one fragment.
        tabTitles = arrayListOf(firstTabTitle)
        fragments.clear()
        fragments.add(ComposingStickCaseListFragment())

        // When true, three titles and fragments are appended in the same order, giving four tabs.
        if (FuncSwitchUtils.isShowFunc) {
            tabTitles.add(secondTabTitle)
            fragments.add(DynastyTabFragment())
            tabTitles.add(thirdTabTitle)
            fragments.add(LiuYaoRecordFragment())
            tabTitles.add(fourthTabTitle)
            fragments.add(MeiHuaRecordFragment())
        }

        adapter = TabPagerAdapter(childFragmentManager, fragments, tabTitles)
        view?.findViewById<QMUIViewPager>(R.id.viewPager)?.adapter = adapter
        // With swiping off, pages change only through tab clicks or setCurrentItem calls in this
        // class.
        view?.findViewById<QMUIViewPager>(R.id.viewPager)?.setSwipeable(false)
        view?.findViewById<RecordSegmentTabLayout>(R.id.tab)?.setTabData(tabTitles.toTypedArray())
        view?.findViewById<RecordSegmentTabLayout>(R.id.tab)?.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                view?.findViewById<QMUIViewPager>(R.id.viewPager)?.currentItem = position
                // Every tab switch posts a cancel-search event, so any open search state is
                // dropped.
                EventBus.getDefault().post(EventBusBean(EventTagConfig.TAG_CANCEL_SEARCH_STATUS))
                val title = tabTitles.getOrNull(position)
                view?.findViewById<ImageView>(R.id.ivAddRecord)?.apply {
                    // For example, position 0 gives the first title and the button is VISIBLE.
                    // Position 2 gives another title and the button is GONE.
                    visibility = if (isFirstTab(title)) View.VISIBLE else View.GONE
                }
            }

            override fun onTabReselect(position: Int) {

            }

        })
        view?.findViewById<QMUIViewPager>(R.id.viewPager)?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                // Keeps the tab bar matching pages changed in code, such as those set by
                // TAG_SWITCH_TAB_RECORD.
                view?.findViewById<RecordSegmentTabLayout>(R.id.tab)?.currentTab = position
                val title = tabTitles.getOrNull(position)
                view?.findViewById<ImageView>(R.id.ivAddRecord)?.apply {
                    visibility = if (isFirstTab(title)) View.VISIBLE else View.GONE
                }
            }
        })

        // tab布局完成后再选中第一页
        view?.findViewById<RecordSegmentTabLayout>(R.id.tab)?.apply {
            // If the tab bar is already laid out with no layout pending, page 0 is selected now.
            // Otherwise selection waits for the next layout pass.
            if (ViewCompat.isLaidOut(this) && !isLayoutRequested) {
                view?.findViewById<RecordSegmentTabLayout>(R.id.tab)?.apply {
                    view?.findViewById<QMUIViewPager>(R.id.viewPager)?.setCurrentItem(0, false)
                    currentTab = 0
                    val title = tabTitles.getOrNull(0)
                    view?.findViewById<ImageView>(R.id.ivAddRecord)?.apply {
                        // The visibility change is posted, so it runs in a later main-thread
                        // message after the selection above.
                        post {
                            view?.findViewById<ImageView>(R.id.ivAddRecord)?.apply {
                                visibility = if (isFirstTab(title)) View.VISIBLE else View.GONE
                            }
                        }
                    }
                }
            } else {
                // 注册一次性的layout监听器，确保tab被正确初始化
                addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        v: View, left: Int, top: Int, right: Int, bottom: Int,
                        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
                    ) {
                        // Unregisters itself first, so later layout passes do not reset the screen
                        // to page 0 again.
                        v.removeOnLayoutChangeListener(this)
                        view?.findViewById<RecordSegmentTabLayout>(R.id.tab)?.apply {
                            view?.findViewById<QMUIViewPager>(R.id.viewPager)?.setCurrentItem(0, false)
                            currentTab = 0
                            val title = tabTitles.getOrNull(0)
                            view?.findViewById<ImageView>(R.id.ivAddRecord)?.apply {
                                post {
                                    view?.findViewById<ImageView>(R.id.ivAddRecord)?.apply {
                                        visibility = if (isFirstTab(title)) View.VISIBLE else View.GONE
                                    }
                                }
                            }
                        }
                    }
                })
            }
        }
    }

    /**
     * MAIN thread mode delivers the event on the main thread, where the view changes below are
     * made.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doEvent(event: EventBusBean) {
        when (event.tag) {
            EventTagConfig.TAG_SWITCH_SUCCESS -> {
                // Rebuilds tabs and fragments, so the tab set follows the current isShowFunc
                // value.
                setupViewPager()
            }
            EventTagConfig.TAG_SWITCH_CS_GROUP_ID -> {
                // A payload that is not a TypeModel is ignored, and the previous selectedType is
                // kept.
                if (event.`object1` is TypeModel) {
                    selectedType = event.`object1` as TypeModel
                }
            }
            EventTagConfig.TAG_SWITCH_TAB_RECORD -> {
                // 处理跳转到指定tab的事件
                var tabIndex = event.`object1` as Int
                // 检查tabIndex范围是否有效
                if (tabIndex >= tabTitles.size) {
                    // For example, with only one tab, an index of 3 falls back to 0.
                    tabIndex = 0
                }
                view?.findViewById<RecordSegmentTabLayout>(R.id.tab)?.currentTab = tabIndex
                // Changing the pager page also fires onPageSelected, which updates the add button.
                view?.findViewById<QMUIViewPager>(R.id.viewPager)?.currentItem = tabIndex
            }
        }
    }

    private fun isFirstTab(title: String?): Boolean {
        return title == firstTabTitle
    }

    private fun initAddButton() {
        view?.findViewById<ImageView>(R.id.ivAddRecord)?.let { addButton ->
            addButton.setOnClickListener {
                val currentTime = System.currentTimeMillis()
                // Proceeds when more than 400 ms have passed since the last recorded click on this
                // button, and always for Checkable views. For example, with a click at 1000, a
                // click at 1300 is ignored and not recorded, while one at 1500 passes.
                if (currentTime - ClickUtils.getLastClickTime(addButton) > 400 || addButton is Checkable) {
                    ClickUtils.setLastClickTime(addButton, currentTime)
                    // The current tab is read from the tab bar, and only the first-titled tab
                    // starts an activity.
                    val currentTab = view!!.findViewById<RecordSegmentTabLayout>(R.id.tab).currentTab
                    val title = tabTitles.getOrNull(currentTab)
                    when {
                        isFirstTab(title) -> {
                            // selectedType may still be null here if no TAG_SWITCH_CS_GROUP_ID
                            // event has arrived.
                            AddComposingStickActivity.start(mContext, selectedType)
                        }
                    }
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
