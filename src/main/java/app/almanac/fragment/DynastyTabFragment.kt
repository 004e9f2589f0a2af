/*
 * Builds a tab strip over a pager with one BaZiLibraryFragment per title and keeps the tab strip
 * and pager on the same index. onLoadData runs setupPager, which builds the fragments, wires the
 * adapter and registers listeners. Tab taps and page swipes both go through updateTabSelection,
 * which checks the FUNC_BA_ZI_LIBRARY switch and either pins both views to index 0 or moves both
 * to the chosen position.
 */
package app.almanac.fragment

import androidx.viewpager.widget.ViewPager
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.util.FuncEnum
import com.telmerel.sixjfkd.util.FuncSwitchUtils
import app.core.ui.nav.BaseFragment
import app.ui.adapter.TabPagerAdapter
import com.flyco.tablayout.listener.OnTabSelectListener
import kotlinx.android.synthetic.main.fragment_dynasty_tab.*

class DynastyTabFragment : BaseFragment() {
    private val fragments: ArrayList<BaseFragment> = ArrayList()
    private var pagerAdapter: TabPagerAdapter? = null
    // Each entry is both a tab label and the argument to BaZiLibraryFragment.newInstance, so index
    // n of titles pairs with index n of fragments.
    private val titles = arrayListOf("汉朝", "唐朝", "宋朝", "元朝", "明朝", "清朝", "现代", "国外")

    override fun getLayoutId(): Int {
        return R.layout.fragment_dynasty_tab
    }

    override fun onLoadData() {
        setupPager()
    }

    fun setupPager() {
        // 为每个标题添加对应的碎片到 ArrayList 中
        for (title in titles) {
            fragments.add(BaZiLibraryFragment.newInstance(title))
        }
        // The child fragment manager is used because the pages are nested inside this fragment.
        pagerAdapter = TabPagerAdapter(childFragmentManager, fragments, titles)
        viewPager.adapter = pagerAdapter
        tabLayout?.setViewPager(viewPager)
        tabLayout?.currentTab = 0
        tabLayout?.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                // Routes tab taps through the same switch check as swipes.
                updateTabSelection(position)
            }

            override fun onTabReselect(position: Int) {
            }
        })
        viewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                updateTabSelection(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })

    }

    //更新选择状态  当功能被关闭时，固定停在第一个标签 否则跳转到所选位置
    private fun updateTabSelection(position: Int) {

        // With the switch off, a swipe to page 3 calls this with 3, but both views are set back to
        // 0, so the user stays on the first tab.
        if (!FuncSwitchUtils.isFuncAvailable(
                FuncEnum.FUNC_BA_ZI_LIBRARY
            )
        ) {
            tabLayout?.currentTab = 0
            viewPager?.currentItem = 0
        } else {
            tabLayout?.currentTab = position
            viewPager.currentItem = position
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
