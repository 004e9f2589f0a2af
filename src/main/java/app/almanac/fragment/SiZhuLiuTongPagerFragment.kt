/*
 * Builds a segmented tab bar whose tabs show child fragments inside flContainer. The first tab
 * always hosts SiZhuLiuTongFragment. A second tab is added only when newInstance was given a
 * non-empty JSON list. Each title is added together with its fragment, so titles and fragments
 * keep the same length when both go to setTabData.
 */
package app.almanac.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.flyco.tablayout.SegmentTabLayout
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.fragment.SiZhuLiuTongFragment
import com.telmerel.sixjfkd.fragment.SiZhuLiuTongSeniorFragment
import app.core.ui.nav.BaseFragment

@SuppressLint("SetTextI18n")
class SiZhuLiuTongPagerFragment : BaseFragment() {

    val fragments = ArrayList<Fragment>()
    var titles = arrayOf("四柱流通")

    companion object {
        fun newInstance(jsonList: String): SiZhuLiuTongPagerFragment {
            val fragment = SiZhuLiuTongPagerFragment()
            val args = Bundle()
            args.putString("json_list", jsonList)
            fragment.arguments = args
            return fragment
        }
    }

    fun initTabs() {
        // A missing argument becomes an empty string, which leaves only the first tab.
        val jsonList = arguments?.getString("json_list") ?: ""

        titles = arrayOf("四柱流通")
        fragments.add(SiZhuLiuTongFragment.newInstance())


        // Any non-empty string, even "[]", adds the 大运流通 tab, and the string is passed as is to
        // SiZhuLiuTongSeniorFragment.
        if (!jsonList.isEmpty() && jsonList.length > 0) {
            titles = arrayOf("四柱流通", "大运流通")
            fragments.add(SiZhuLiuTongSeniorFragment.newInstance(jsonList))
        }

        // mActivity is cast to FragmentActivity, and flContainer is the view in the layout that
        // holds the selected tab's fragment.
        view?.findViewById<SegmentTabLayout>(R.id.tabLayout)!!.setTabData(titles, mActivity as FragmentActivity,
            R.id.flContainer,fragments
        )

    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_si_zhu_liu_tong_pager
    }

    override fun initData() {
        initTabs()
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
}
