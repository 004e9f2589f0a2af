/*
 * Hosts two note pages in a pager under a tab strip and passes visibility on to whichever page is
 * current. setupTabs builds the pages, seeds currentPage with the first one and, on each page
 * change, hides the old page and shows the new one. setUserVisible forwards this fragment's own
 * visibility to currentPage. Before onLoadData has run, currentPage is null, so visibility calls
 * do nothing.
 */
package app.almanac.fragment

import androidx.viewpager.widget.ViewPager
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.fragment.NoteDuanShiFragment
import com.telmerel.sixjfkd.fragment.NoteInfoRecordFragment
import app.core.ui.nav.BaseFragment
import app.ui.adapter.TabPagerAdapter
import kotlinx.android.synthetic.main.fragment_wnlhome_tabs.*

class NoteTabsFragment : BaseFragment() {
    private val fragments: ArrayList<BaseFragment> = ArrayList()
    private var pagerAdapter: TabPagerAdapter? = null
    private val titles = arrayListOf("信息记录", "断事笔记")
    // Page that last received setUserVisible(true), or null before setupTabs.
    private var currentPage: BaseFragment? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_wnlhome_tabs
    }

    override fun onLoadData() {
        setupTabs()
    }

    // Only the current page is told; the other page gets no call.
    override fun setUserVisible(isVisibleToUser: Boolean) {
        if (!isVisibleToUser) {
            currentPage?.setUserVisible(false)
        } else {
            currentPage?.setUserVisible(true)
        }
    }

    fun setupTabs() {
        fragments.add(NoteInfoRecordFragment())
        fragments.add(NoteDuanShiFragment())
        pagerAdapter = TabPagerAdapter(childFragmentManager, fragments, titles)
        viewPager.adapter = pagerAdapter
        // A limit equal to the page count (2) keeps both pages alive while switching.
        viewPager.offscreenPageLimit = fragments.size
        tabLayout.setViewPager(viewPager)
        tabLayout.currentTab = 0
        viewPager.currentItem = 0
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageSelected(position: Int) {
                if (fragments.size == 0) {
                    return
                }
                // Selecting the page that is already current skips a needless hide and show.
                if (currentPage == fragments[position]) {
                    return
                }
                currentPage?.setUserVisible(false)
                currentPage = fragments[position]
                currentPage?.setUserVisible(true)
            }
        })
        // The listener is added after currentItem is set to 0, so it never reports the first page;
        // currentPage is seeded here instead.
        currentPage = fragments[0]
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
