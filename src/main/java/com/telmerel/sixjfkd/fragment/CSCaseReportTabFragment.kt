/*
 * Shows one stored case's birth details and pillar grid, then hosts three child fragments in a
 * pager kept in step with a segment tab bar. initKotlinWidget first wires the zodiac click and the
 * grid adapter. It then reads the case argument and a Gson-parsed model from shared preferences on
 * the IO dispatcher, and switches back to the main thread to fill the header views and build the
 * tabs. The tab bar and the pager each push their selection to the other. A main-thread event
 * subscriber updates the shown case name when a rename tag arrives.
 */
package com.telmerel.sixjfkd.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.SegmentTabLayout
import com.flyco.tablayout.listener.OnTabSelectListener
import com.google.gson.Gson
import com.qmuiteam.qmui.widget.QMUIViewPager
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.dialog.HtmlParaphraseDialog
import com.telmerel.sixjfkd.entity.BaZiListOnSiZhuModel
import com.telmerel.sixjfkd.entity.CSBasicModel
import com.telmerel.sixjfkd.entity.ComposingStickCaseModel
import com.telmerel.sixjfkd.entity.event.EventBusBean
import app.almanac.fragment.LunCaiRecordFragment
import app.bazi.core.helper.WuXingUtils
import app.bazi.helper.SharedPrefsHelper
import app.net.oss.upload.util.lastClickTime
import app.core.ui.nav.BaseFragment
import app.ui.adapter.TabPagerAdapter
import app.ui.adapter.BaZiListOnSiZhuAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.telmerel.sixjfkd.entity.event.EventTagConfig

@SuppressLint("SetTextI18n")
class CSCaseReportTabFragment : BaseFragment() {

    private var pagerAdapter: TabPagerAdapter? = null

    /**
     * Assigned in initRecyclerView, which initKotlinWidget runs before the load that ends in
     * refreshCaseInfo; calling setList earlier would throw UninitializedPropertyAccessException.
     */
    private lateinit var infoAdapter: BaZiListOnSiZhuAdapter

    private val fragments = ArrayList<BaseFragment>()
    /**
     * A var because setupTabsAndPager replaces the list outright after clearing it.
     */
    private var titles = ArrayList<String>()

    /**
     * Stays null until the background load finishes, or if the stored JSON is absent;
     * refreshCaseInfo then only clears the case name.
     */
    private var basicModel: CSBasicModel? = null

    private var caseModel: ComposingStickCaseModel? = null

    companion object {
        /**
         * The model goes in under "key_model", the same key initKotlinWidget reads it back with.
         */
        fun newInstance(model: ComposingStickCaseModel): BaseFragment {
            val args = Bundle()
            args.putSerializable("key_model", model)
            val fragment = CSCaseReportTabFragment()
            fragment.arguments = args
            return fragment
        }
    }

    private fun initZodiacClick() {
        val tvZodiac = view?.findViewById<TextView>(R.id.tvZodiac)
        if (tvZodiac != null) {
            tvZodiac.setOnClickListener {
                // Ignore repeated clicks within 400 ms
                val currentTimeMillis = System.currentTimeMillis()
                // Example: a click at t=1000 is stored, one at 1300 is dropped (300 is not above
                // 400), and one at 1500 opens the dialog. A Checkable view skips the time check.
                if (currentTimeMillis - tvZodiac.lastClickTime > 400L || tvZodiac is Checkable) {
                    tvZodiac.lastClickTime = currentTimeMillis
                    // The dialog title reads basicModel.animal, while the header text reads
                    // baZiUserCase.animal.
                    val animal = basicModel?.animal ?: "生肖"
                    val html = WuXingUtils.getLunarBirthTip()
                    HtmlParaphraseDialog(mContext, animal, html).show()
                }
            }
        }
    }

    private fun refreshCaseInfo() {
        // Set outside the let, so a null model still clears the name.
        view?.findViewById<TextView>(R.id.tvCaseName)?.text = basicModel?.baZiUserCase?.caseName ?: ""
        basicModel?.let {
            view?.findViewById<TextView>(R.id.tvCalenderDate)?.text = "公历：${it.baZiUserCase?.solarCalendar}"
            view?.findViewById<TextView>(R.id.tvZodiac)?.text = "生肖：${it.baZiUserCase?.animal}"
            view?.findViewById<TextView>(R.id.tvLunarCalenderDate)?.text = "农历：${it.baZiUserCase?.getLunarDateFormat()}"
            val animal = it.baZiUserCase?.animal ?: ""
            val animalResId = WuXingUtils.getZodiacIconRes(animal)
            val ivZodiacImg = view?.findViewById<ImageView>(R.id.ivZodiacImg)
            // A result of -1 means no icon matched the animal, so the image is hidden rather than
            // left showing an old one.
            if (animalResId == -1) {
                ivZodiacImg?.visibility = View.GONE
            } else {
                ivZodiacImg?.setImageResource(animalResId)
                ivZodiacImg?.visibility = View.VISIBLE
            }
            // The header row from createTitleModel goes first, then the data rows, all laid out in
            // the 5-column grid.
            val list = ArrayList<BaZiListOnSiZhuModel>()
            list.add(createTitleModel())
            list.addAll(it.baZiListOnSiZhu)
            infoAdapter.setList(list)
        }
    }

    override fun initKotlinWidget() {
        initZodiacClick()
        initRecyclerView()
        // Parsing runs off the main thread; the view updates must switch back to Main. The job
        // belongs to the fragment's lifecycleScope.
        lifecycleScope.launch(Dispatchers.IO) {
            // The nullable cast gives null when the argument is missing instead of throwing.
            caseModel = arguments?.getSerializable("key_model") as ComposingStickCaseModel?
            val spHelper = SharedPrefsHelper(mContext, "sp_name_cs_detail_data")
            val json = spHelper.getString("key_composing_stick_model", "")
            basicModel = Gson().fromJson(json, CSBasicModel::class.java)
            withContext(Dispatchers.Main){
                refreshCaseInfo()
                setupTabsAndPager()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doEvent(event: EventBusBean) {
        when (event.tag) {
            // The case was renamed: update the model and the shown name
            EventTagConfig.TAG_CS_REFRESH_CASE_NAME -> {
                // A non-String object1 throws ClassCastException. With no loaded model the
                // assignment is skipped and the name shows empty.
                basicModel?.baZiUserCase?.caseName = event.object1 as String
                // requireView throws if the event arrives while the fragment has no view.
                requireView().findViewById<TextView>(R.id.tvCaseName).text = basicModel?.baZiUserCase?.caseName ?: ""
            }
        }
    }

    private fun createTitleModel (): BaZiListOnSiZhuModel {
        val model = BaZiListOnSiZhuModel()
        // The flag marks this row as the header; its fields hold column labels, not case data.
        model.isTitleValue = true
        model.title = "日期"
        model.zhuXin = "主星"
        model.tianGan = "天干"
        model.diZhi = "地支"
        return model
    }

    private fun setupTabsAndPager() {
        titles.clear()
        fragments.clear()
        // Order must match the fragments added below: title i labels fragment i.
        titles = arrayListOf("案例解析", "论财", "奇门遁甲")
        // With no loaded case, each child fragment gets a new, empty ComposingStickCaseModel.
        val case = basicModel?.baZiUserCase ?: ComposingStickCaseModel()
        fragments.add(CSCaseAnalysisListFragment.newInstance(case))
        fragments.add(LunCaiRecordFragment.newInstance(case))
        fragments.add(CSCaseQiMenDunJiaListFragment.newInstance(case))
        pagerAdapter = TabPagerAdapter(childFragmentManager, fragments, titles)
        val viewPager = view?.findViewById<QMUIViewPager>(R.id.viewPager)
        viewPager?.adapter = pagerAdapter
        // Swiping is off, so pages change through tab taps. The page listener still syncs the tab
        // when the page is set some other way.
        viewPager?.setSwipeable(false)
        val tabLayout = view?.findViewById<SegmentTabLayout>(R.id.tabLayout)
        tabLayout?.setTabData(titles.toTypedArray())
        tabLayout?.currentTab = 0
        tabLayout?.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                view?.findViewById<QMUIViewPager>(R.id.viewPager)?.currentItem = position
            }

            override fun onTabReselect(position: Int) {

            }
        })
        viewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                view?.findViewById<SegmentTabLayout>(R.id.tabLayout)?.currentTab = position
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
    }

    private fun initRecyclerView() {
        infoAdapter = BaZiListOnSiZhuAdapter()
        val recyclerView = view?.findViewById<RecyclerView>(R.id.rvComposingStick)
        // Five columns per row, one per field of each pillar row.
        recyclerView?.layoutManager = GridLayoutManager(mContext, 5)
        recyclerView?.adapter = infoAdapter
    }

    override fun getLayoutId(): Int {
        return 2131493077
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
