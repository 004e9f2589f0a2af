/*
 * Shows up to five saved chart cases side by side, loads each case's chart from the server, and
 * lets the user compare them in tables. The horizontal case list ends with a placeholder item
 * while there is room; tapping it opens SelectComposingStickCaseActivity, and the chosen case
 * comes back through doEvent, which puts it in the placeholder's slot and calls loadPaiPan. Each
 * response is kept in basicModels at the same index as its case in caseList, written to shared
 * preferences as JSON by saveDetailData, and shown by rebuilding the three detail tab fragments.
 * Deleting a case removes the entry at that index from both lists. Tapping a comparison label
 * builds four tables from both lists off the main thread and opens them in MultiChartTableDialog.
 */
package com.telmerel.sixjfkd.activity

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.Checkable
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.ui.adapter.ComposingStickCaseAdapter2
import app.ui.adapter.TabPagerAdapter
import app.ui.adapter.TextAdapter
import app.core.ui.nav.BaseFragment
import app.bazi.core.helper.WuXingUtils
import app.bazi.helper.SharedPrefsHelper
import app.net.oss.upload.util.ClickUtils
import app.core.util.UserManager
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.google.gson.Gson
import com.rxjava.rxlife.RxLife
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.ad.AdActivity
import com.telmerel.sixjfkd.dialog.MultiChartTableDialog
import com.telmerel.sixjfkd.entity.BaZiListOnSiZhuModel
import com.telmerel.sixjfkd.entity.CSBasicModel
import com.telmerel.sixjfkd.entity.CSBasicResp
import com.telmerel.sixjfkd.entity.ComposingStickCaseModel
import com.telmerel.sixjfkd.entity.GridSpaceItemDecoration
import com.telmerel.sixjfkd.entity.MultiChartTableChildModel1
import com.telmerel.sixjfkd.entity.MultiChartTableParentModel1
import com.telmerel.sixjfkd.entity.TabEntity
import com.telmerel.sixjfkd.entity.event.EventBusBean
import com.telmerel.sixjfkd.fragment.CSMiddleInfoFragment
import com.telmerel.sixjfkd.fragment.CSSeniorInfoFragment
import com.telmerel.sixjfkd.fragment.CSSimpleInfoFragment
import com.telmerel.sixjfkd.loginAndVip.ui.LoginIndexActivity
import kotlinx.android.synthetic.main.activity_multi_chart_detail_tab.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity
import rxhttp.wrapper.param.RxHttp
import com.telmerel.sixjfkd.entity.event.EventTagConfig

@SuppressLint("SetTextI18n")
class MultiChartDetailTabActivity : AdActivity() {
    /**
     * Created in initCaseRecycler. The right button's click listener also uses it, which works
     * because that listener can only fire after init has finished.
     */
    private lateinit var caseAdapter: ComposingStickCaseAdapter2
    private lateinit var rightButton: TextView
    /**
     * Position of the checked case in caseList, and also the index of its entry in basicModels. It
     * stays -1 until the first case arrives through doEvent.
     */
    private var selectedIndex = -1
    /**
     * The case whose details are shown. showTabFragments does nothing while it is null, and
     * loadPaiPan reads every case-specific request field from it.
     */
    private var selectedCase: ComposingStickCaseModel? = null
    /**
     * While true, the ivDel icons remove cases and a plain item tap only shows a hint instead of
     * selecting.
     */
    private var isDeleteMode = false
    /**
     * Rows of the basic comparison table. This list and the next three are cleared and refilled by
     * buildCompareTables on an IO thread, then handed to MultiChartTableDialog.
     */
    private val compareInfoList = arrayListOf<MultiChartTableParentModel1>()
    private val shiZhuList = arrayListOf<MultiChartTableParentModel1>()
    private val wuXingList = arrayListOf<MultiChartTableParentModel1>()
    private val shenShaList = arrayListOf<MultiChartTableParentModel1>()
    /**
     * One chart model per real case, meant to sit at the same index as that case in caseList.
     * Successful, failed and error-code loads all leave an entry so the indexes stay in step.
     */
    private var basicModels = arrayListOf<CSBasicModel>()
    /**
     * Real cases in the order they were picked, followed by the placeholder whenever fewer than
     * maxCaseCount real cases are present.
     */
    private var caseList = arrayListOf<ComposingStickCaseModel>()
    /**
     * Caps the list. With [A, B, C, D, placeholder], picking E fills slot 4, and since the size 5
     * is not below 5, no new placeholder is added.
     */
    private val maxCaseCount = 5
    // 列表末尾“添加案例”占位项的 id
    private val placeholderId = -1024L
    /**
     * Read from preferences in init and sent to the server as 1 or 0 with every chart request.
     */
    private var isAnimalLiChun = true

    override fun getLayoutId(): Int = R.layout.activity_multi_chart_detail_tab

    /**
     * Sets up the top bar and both lists. No chart is loaded here, since the case list starts with
     * only the placeholder.
     */
    override fun init() {
        topBar.setTitle(getString(R.string.app_name) + "排盘详情").setTextColor(Color.BLACK)
        val leftImageButton = topBar.addLeftImageButton(R.drawable.ic_arrow_left_black_24, R.id.top_bar_left_image)
        leftImageButton.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            // 400ms 内的重复点击不响应
            if (currentTimeMillis - ClickUtils.getLastClickTime(leftImageButton) > 400L || leftImageButton is Checkable) {
                ClickUtils.setLastClickTime(leftImageButton, currentTimeMillis)
                finish()
            }
        }
        // 添加右侧文字按钮，用于切换删除模式
        initRightButton()
        initCaseRecycler()
        initCompareRecycler()
        // Read after the lists are set up. Every request that uses it starts later, from an event
        // or a tap.
        isAnimalLiChun = SharedPrefsHelper(mContext, "sp_name_constant").getBoolean2("key_switch_zodiac_li_chun", true)
    }

    /**
     * The right text button toggles delete mode. updateRightButton switches its label and look,
     * and the adapter is told to show or hide its edit state.
     */
    private fun initRightButton() {
        rightButton = topBar.addRightTextButton("批量删除", R.id.top_bar_right_text)
        updateRightButton()
        rightButton.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            // 400ms 内的重复点击不响应
            if (currentTimeMillis - ClickUtils.getLastClickTime(rightButton) > 400L || rightButton is Checkable) {
                ClickUtils.setLastClickTime(rightButton, currentTimeMillis)
                isDeleteMode = !isDeleteMode
                updateRightButton()
                caseAdapter.setEditMode(isDeleteMode)
            }
        }
    }

    /**
     * In delete mode the button reads 完成 in the accent colour. Otherwise it reads 批量删除 in grey
     * with a delete icon on its right.
     */
    private fun updateRightButton() {
        if (isDeleteMode) {
            rightButton.text = "完成"
            WuXingUtils.styleTextView(rightButton, ContextCompat.getColor(mContext, R.color.colorAccent))
        } else {
            rightButton.text = "批量删除"
            WuXingUtils.setDrawableRight(mContext, rightButton, R.drawable.ic_delete_32)
            rightButton.setTextColor(ContextCompat.getColor(mContext, R.color.grey10000))
        }
    }

    private fun initCaseRecycler() {
        // 初始化案例列表，末尾放入用于添加案例的占位项
        caseAdapter = ComposingStickCaseAdapter2()
        rvCaseList.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        rvCaseList.adapter = caseAdapter
        caseAdapter.addChildClickViewIds(R.id.ivDel)
        // Removes the tapped case and the chart model at the same index, so the two lists stay
        // aligned. The placeholder itself is never removed.
        caseAdapter.setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.ivDel) {
                val item = caseAdapter.getItem(position)
                if (isDeleteMode && item.id != placeholderId) {
                    caseList.removeAt(position)
                    basicModels.removeAt(position)
                    // When the list was full there was no placeholder. Removing one of five real
                    // cases leaves four, so the placeholder is put back at the end.
                    if (caseList[caseList.size - 1].id != placeholderId) {
                        caseList.add(newPlaceholderCase())
                    }
                    caseAdapter.setList(caseList)
                    // Decided before the index is shifted. For example, with [A, B, C,
                    // placeholder] and C at index 2 checked, deleting A gives [B, C, placeholder]
                    // and moves the check to index 1, still on C.
                    val removedSelected = selectedIndex == position
                    if (selectedIndex > position) {
                        selectedIndex--
                        caseAdapter.updateCheckPosition(selectedIndex)
                    }
                    // Falls back to the first entry when the checked case was the one deleted or
                    // the index now lands on the placeholder. Deleting the only case in [A,
                    // placeholder] leaves [placeholder] and selects it; with basicModels now
                    // empty, saveDetailData(null) hides the tab area.
                    if (removedSelected || caseList[selectedIndex].id == placeholderId) {
                        selectedIndex = 0
                        selectedCase = caseAdapter.getItem(0)
                        caseAdapter.updateCheckPosition(0)
                        if (basicModels.isNotEmpty()) {
                            saveDetailData(basicModels[0])
                        } else {
                            saveDetailData(null)
                        }
                    }
                }
            }
        }
        // Taps on the placeholder open the case picker, and the chosen case comes back through
        // doEvent.
        caseAdapter.setOnItemClickListener { _, _, position ->
            if (isDeleteMode) {
                Toast.makeText(this, "可先点击完成退出删除模式", Toast.LENGTH_SHORT).show()
                return@setOnItemClickListener
            }
            val caseModel = caseAdapter.getItem(position)
            if (caseModel.id == placeholderId) {
                SelectComposingStickCaseActivity.launch(mContext)
            } else {
                selectedIndex = position
                selectedCase = caseAdapter.getItem(position)
                // Reacts only when updateCheckPosition returns true. A tapped case is reloaded
                // with isSwitch set when it has no chart model at its index or that model's
                // baZi.month is zero or less. Otherwise its stored model is shown again without a
                // request.
                if (caseAdapter.updateCheckPosition(position)) {
                    if (position >= basicModels.size || basicModels[position].baZi.month <= 0) {
                        loadPaiPan(true)
                    } else {
                        saveDetailData(basicModels[position])
                    }
                }
            }
        }
        // The list starts with only the placeholder, so the first tap always opens the case
        // picker.
        caseList.add(newPlaceholderCase())
        caseAdapter.setList(caseList)
    }

    /**
     * The placeholder is told apart from real cases only by its id being placeholderId.
     */
    private fun newPlaceholderCase(): ComposingStickCaseModel = ComposingStickCaseModel().also { it.id = placeholderId }

    /**
     * Shows the four comparison labels in a four-column grid. The tapped index is passed to
     * MultiChartTableDialog, and the order of the labels set at the end matches the order of the
     * tables handed to it.
     */
    private fun initCompareRecycler() {
        val compareInfoAdapter = TextAdapter()
        rvCompareInfo.layoutManager = GridLayoutManager(this, 4)
        rvCompareInfo.adapter = compareInfoAdapter
        rvCompareInfo.addItemDecoration(GridSpaceItemDecoration(4, 10, 15))
        compareInfoAdapter.setOnItemClickListener { _, _, index ->
            if (basicModels.size <= 0) {
                Toast.makeText(this, "请先选择案例", Toast.LENGTH_SHORT).show()
                return@setOnItemClickListener
            }
            showTip("正在加载")
            // The tables are built on an IO thread and the dialog is opened back on the main
            // thread within the same coroutine, so it always sees the finished lists.
            lifecycleScope.launch(Dispatchers.IO) {
                buildCompareTables()
                withContext(Dispatchers.Main) {
                    dismissTip()
                    // buildCompareTables clears the lists first and fills them only after every
                    // column was read. An empty list therefore means reading one of the models
                    // threw.
                    if (compareInfoList.isEmpty()) {
                        Toast.makeText(mContext, "部分案例排盘信息缺失，请点击案例重新加载", Toast.LENGTH_SHORT).show()
                    } else {
                        MultiChartTableDialog(mContext, compareInfoList, wuXingList, shenShaList, shiZhuList, index).show()
                    }
                }
            }
        }
        compareInfoAdapter.setList(arrayListOf("基础合盘", "五行个数", "神煞", "四柱"))
    }

    /**
     * Handles the pick from the case picker: the new case takes the last slot, which is the
     * placeholder when the picker was opened from it. For example, [A, placeholder] becomes [A, B,
     * placeholder], index 1 is checked, and loadPaiPan appends B's chart to basicModels. That
     * lines up only when basicModels already has one entry for each earlier case.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("SetTextI18n")
    public fun doEvent(event: EventBusBean) {
        val tag = event.tag
        if (tag == EventTagConfig.TAG_SELECT_CASE) {
            if (event.object1 is ComposingStickCaseModel) {
                selectedCase = event.object1 as ComposingStickCaseModel
                if (selectedCase != null) {
                    val maxPosition = caseList.size - 1
                    caseList[maxPosition] = selectedCase!!
                    if (caseList.size < maxCaseCount) {
                        caseList.add(newPlaceholderCase())
                    }
                    caseAdapter.setList(caseList)
                    caseAdapter.updateCheckPosition(maxPosition)
                    selectedIndex = maxPosition
                    loadPaiPan()
                }
            }
        }
    }

    /**
     * Rebuilds the three detail tabs for the selected case. A null model hides the tab area and
     * leaves the old fragments in place.
     */
    private fun showTabFragments(basicModel: CSBasicModel?) {
        if (selectedCase == null) {
            return
        }
        if (basicModel == null) {
            viewTabContent.visibility = View.INVISIBLE
            return
        }
        // Every BaseFragment is removed at once with commitNow, so the pages of the previous case
        // are gone before the new adapter is attached.
        for (fragment in supportFragmentManager.fragments) {
            if (fragment is BaseFragment) {
                supportFragmentManager.beginTransaction().remove(fragment).commitNowAllowingStateLoss()
            }
        }
        viewTabContent.visibility = View.VISIBLE // 显示 Tab 区域
        val tabTitles: ArrayList<String> = ArrayList()
        tabTitles.add("基本信息")
        tabTitles.add("基础排盘")
        tabTitles.add("专业排盘")
        val fragments: ArrayList<BaseFragment> = ArrayList()
        val tabEntities = ArrayList<CustomTabEntity>()
        // Each fragment gets the case name (empty when it is null) and the gender name from its
        // sex value. The middle tab also gets whether isSplitZiShi equals 1.
        val username = if (selectedCase?.caseName != null) selectedCase!!.caseName else ""
        val sex = WuXingUtils.getGenderName(if (selectedCase != null) selectedCase!!.sex else 0)
        fragments.add(CSSimpleInfoFragment.newInstance(username, sex))
        fragments.add(
            CSMiddleInfoFragment.newInstance(username, sex, "", selectedCase!=null&&selectedCase!!.isSplitZiShi== 1)
        )
        fragments.add(CSSeniorInfoFragment.newInstance(username, sex))
        for (i in tabTitles.indices) {
            tabEntities.add(TabEntity(tabTitles[i]))
        }

        // Tab taps move the ViewPager and page swipes move the tab strip, keeping the two in step.
        val tabPagerAdapter2 = TabPagerAdapter(supportFragmentManager, fragments, tabTitles)
        viewPager.adapter = tabPagerAdapter2
        tabLayout.setTabData(tabEntities)
        tabLayout.currentTab = 0
        tabLayout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                tabLayout.currentTab = position
                viewPager.currentItem = position
            }

            override fun onTabReselect(position: Int) {
            }
        })
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageSelected(position: Int) {
                tabLayout.currentTab = position
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
    }

    /**
     * Stores the model as JSON under key_composing_stick_model, or an empty string when there is
     * none, and then rebuilds the tabs. The stored value is therefore written before the new
     * fragments are created.
     */
    private fun saveDetailData(model: CSBasicModel?) {
        if (model != null) {
            val modelJson = Gson().toJson(model)
            SharedPrefsHelper(mContext, "sp_name_cs_detail_data").putString("key_composing_stick_model", modelJson)
        } else {
            SharedPrefsHelper(mContext, "sp_name_cs_detail_data").putString("key_composing_stick_model", "")
        }
        showTabFragments(model)
    }

    /**
     * 加载排盘数据，在主线程
     */
    private fun loadPaiPan(isSwitch: Boolean = false) {
        // A request needs a selected case with a non-empty solar time; otherwise the user only
        // sees a hint. isSwitch marks a reload of a case already in the list, whose result
        // replaces its slot in basicModels instead of being appended.
        if (selectedCase != null && !TextUtils.isEmpty(selectedCase!!.solarTime)) {
            // Any tip already shown is closed first, so only one loading tip is visible.
            dismissTip()
            showTip("正在加载")
            // The same solar time is sent as both solarCalendar and solarTime, and the zodiac
            // setting is sent as 1 or 0.
            val params = RxHttp.postForm("api/paiPan/getPanPanDataV4")
                .add("userId", UserManager.getInstance().getUserId())
                .add("saveType", 0)
                .add("solarCalendar", selectedCase?.solarTime)
                .add("solarTime", selectedCase?.solarTime)
                .add("sex", selectedCase?.sex)
                .add("caseName", selectedCase?.caseName)
                .add("isDST", selectedCase?.isDst)
                .add("isSplitZiShi", selectedCase?.isSplitZiShi)
                .add("isAnimalLiChun", if (isAnimalLiChun) 1 else 0)
                .add("caseId", selectedCase?.id)
            // RxLife.toMain delivers the result on the main thread and ties the subscription to
            // this activity.
            params.asClass(CSBasicResp::class.java)
                .to(RxLife.toMain(this))
                .subscribe(
                    { result: CSBasicResp -> handleLoadResponse(isSwitch,result) },
                    { error ->
                        if (isSwitch && selectedIndex < basicModels.size) {
                            // On a network failure, a reload that already has a slot keeps its old
                            // entry and only shows an error. Any other load goes through
                            // loadPaiPanFailure, which adds an entry.
                            dismissTip()
                            showErrorTip(topBar,"未获取到排盘信息")
                        } else {
                            loadPaiPanFailure(error)
                        }
                    }
                )
        } else {
            Toast.makeText(this@MultiChartDetailTabActivity, "请选择您的案例", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Code 200 replaces the slot at selectedIndex for a reload that has one, and appends
     * otherwise. For example, with three models and selectedIndex 1, a reload overwrites index 1
     * while a new case is added as index 3. The model is then saved and shown.
     */
    fun handleLoadResponse(isSwitch: Boolean ,result: CSBasicResp) {
        dismissTip()
        if (result.code == 200) {
            if(isSwitch&&selectedIndex< basicModels.size){
                basicModels[selectedIndex]=result.obj
            }else{
                basicModels.add(result.obj)
            }
            saveDetailData(result.obj)
        }else {
            // An empty model is still added on an error code so later cases keep their index; a
            // switch keeps its existing slot. Its
            // month stays unset, which triggers a reload when the case is tapped again.
            if (!isSwitch || selectedIndex >= basicModels.size) {
                basicModels.add(CSBasicModel())
            }
            showErrorTip(topBar,result.msg)
        }
    }

    /**
     * Appends an empty model so the next case's chart still lands at its own index, then closes
     * the tip and shows an error message.
     */
    fun loadPaiPanFailure(error: Throwable?) {
        basicModels.add(CSBasicModel())
        dismissTip()
        showErrorTip(topBar,"未获取到排盘信息")
    }

    /**
     * 构建各个组合表格，在 IO 线程执行
     */
    private fun buildCompareTables() {
        // All four tables are emptied first, so a failed build leaves them empty rather than
        // holding the previous result.
        compareInfoList.clear()
        shiZhuList.clear()
        wuXingList.clear()
        shenShaList.clear()
        // One list per table row. Each of these 27 lists receives exactly five cells, one per
        // column, when the loop completes.
        val typeList1 = arrayListOf<MultiChartTableChildModel1>()
        val animalList2 = arrayListOf<MultiChartTableChildModel1>()
        val dayGanList3 = arrayListOf<MultiChartTableChildModel1>()
        val dayZhiList4 = arrayListOf<MultiChartTableChildModel1>()
        val missingElementList5 = arrayListOf<MultiChartTableChildModel1>()
        val strongestElementList6 = arrayListOf<MultiChartTableChildModel1>()
        val weakElementList7 = arrayListOf<MultiChartTableChildModel1>()
        val siZhuTitleList8 = arrayListOf<MultiChartTableChildModel1>()
        val yearGanList9 = arrayListOf<MultiChartTableChildModel1>()
        val yearZhiList10 = arrayListOf<MultiChartTableChildModel1>()
        val monthGanList11 = arrayListOf<MultiChartTableChildModel1>()
        val monthZhiList12 = arrayListOf<MultiChartTableChildModel1>()
        val siZhuDayGanList13 = arrayListOf<MultiChartTableChildModel1>()
        val siZhuDayZhiList14 = arrayListOf<MultiChartTableChildModel1>()
        val hourGanList15 = arrayListOf<MultiChartTableChildModel1>()
        val hourZhiList16 = arrayListOf<MultiChartTableChildModel1>()
        val wuXingList17 = arrayListOf<MultiChartTableChildModel1>()
        val jinList18 = arrayListOf<MultiChartTableChildModel1>()
        val muList19 = arrayListOf<MultiChartTableChildModel1>()
        val shuiList20 = arrayListOf<MultiChartTableChildModel1>()
        val huoList21 = arrayListOf<MultiChartTableChildModel1>()
        val tuList22 = arrayListOf<MultiChartTableChildModel1>()
        val shenShaTitleList23 = arrayListOf<MultiChartTableChildModel1>()
        val yearShenShaList24 = arrayListOf<MultiChartTableChildModel1>()
        val monthShenShaList25 = arrayListOf<MultiChartTableChildModel1>()
        val dayShenShaList26 = arrayListOf<MultiChartTableChildModel1>()
        val hourShenShaList27 = arrayListOf<MultiChartTableChildModel1>()
        try {
            val basicCount = basicModels.size
            // Five columns are always built, matching maxCaseCount. Column i has data only when
            // basicModels has an entry at i, and it takes the case name, gender and animal from
            // caseList at the same index.
            for (i in 0 until 5) {
                if (i < basicCount) {
                    // Pillars are read from positions 0 to 3 as year, month, day and hour. A model
                    // with fewer than four, or with entries of another type, throws and ends the
                    // whole build.
                    val yearZhu = basicModels[i].baZiListOnSiZhu[0] as BaZiListOnSiZhuModel
                    val monthZhu = basicModels[i].baZiListOnSiZhu[1] as BaZiListOnSiZhuModel
                    val dayZhu = basicModels[i].baZiListOnSiZhu[2] as BaZiListOnSiZhuModel
                    val hourZhu = basicModels[i].baZiListOnSiZhu[3] as BaZiListOnSiZhuModel
                    // The same title cell, the case name followed by WuXingUtils's gender name in
                    // parentheses, heads all four tables.
                    val caseTitle = MultiChartTableChildModel1(caseList[i].caseName + "(" + WuXingUtils.getGenderName(caseList[i].sex) + ")", isCellTitle = true)
                    typeList1.add(caseTitle)
                    animalList2.add(MultiChartTableChildModel1(caseList[i].animal))
                    dayGanList3.add(MultiChartTableChildModel1(dayZhu.tianGan))
                    dayZhiList4.add(MultiChartTableChildModel1(dayZhu.diZhi))
                    missingElementList5.add(MultiChartTableChildModel1(basicModels[i].baZiOpinion.wuXingQueShi))
                    strongestElementList6.add(MultiChartTableChildModel1(basicModels[i].baZiOpinion.wuXingZuiWang))
                    weakElementList7.add(MultiChartTableChildModel1(basicModels[i].baZiOpinion.wuXingZuiRuo))
                    siZhuTitleList8.add(caseTitle)
                    yearGanList9.add(MultiChartTableChildModel1(yearZhu.tianGan))
                    yearZhiList10.add(MultiChartTableChildModel1(yearZhu.diZhi))
                    monthGanList11.add(MultiChartTableChildModel1(monthZhu.tianGan))
                    monthZhiList12.add(MultiChartTableChildModel1(monthZhu.diZhi))
                    siZhuDayGanList13.add(MultiChartTableChildModel1(dayZhu.tianGan))
                    siZhuDayZhiList14.add(MultiChartTableChildModel1(dayZhu.diZhi))
                    hourGanList15.add(MultiChartTableChildModel1(hourZhu.tianGan))
                    hourZhiList16.add(MultiChartTableChildModel1(hourZhu.diZhi))
                    wuXingList17.add(caseTitle)
                    // Each element cell shows the energy with a percent sign, so 25 becomes 25%,
                    // and carries the element's name as value2.
                    jinList18.add(MultiChartTableChildModel1("" + basicModels[i].baZiOpinion.jingEnergy + "%", value2 = basicModels[i].baZiOpinion.jingName))
                    muList19.add(MultiChartTableChildModel1("" + basicModels[i].baZiOpinion.muEnergy + "%", value2 = basicModels[i].baZiOpinion.muName))
                    shuiList20.add(MultiChartTableChildModel1("" + basicModels[i].baZiOpinion.shuiEnergy + "%", value2 = basicModels[i].baZiOpinion.shuiName))
                    huoList21.add(MultiChartTableChildModel1("" + basicModels[i].baZiOpinion.huoEnergy + "%", value2 = basicModels[i].baZiOpinion.huoName))
                    tuList22.add(MultiChartTableChildModel1("" + basicModels[i].baZiOpinion.tuEnergy + "%", value2 = basicModels[i].baZiOpinion.tuName))
                    shenShaTitleList23.add(caseTitle)
                    // Spaces in the shen sha text become line breaks, so each name takes its own
                    // line in the cell.
                    yearShenShaList24.add(MultiChartTableChildModel1(yearZhu.shenSha.replace(" ", "\n")))
                    monthShenShaList25.add(MultiChartTableChildModel1(monthZhu.shenSha.replace(" ", "\n")))
                    dayShenShaList26.add(MultiChartTableChildModel1(dayZhu.shenSha.replace(" ", "\n")))
                    hourShenShaList27.add(MultiChartTableChildModel1(hourZhu.shenSha.replace(" ", "\n")))
                } else {
                    // Blank columns keep every row at five cells, and their title cells still
                    // carry isCellTitle.
                    typeList1.add(MultiChartTableChildModel1(isCellTitle = true))
                    animalList2.add(MultiChartTableChildModel1())
                    dayGanList3.add(MultiChartTableChildModel1())
                    dayZhiList4.add(MultiChartTableChildModel1())
                    missingElementList5.add(MultiChartTableChildModel1())
                    strongestElementList6.add(MultiChartTableChildModel1())
                    weakElementList7.add(MultiChartTableChildModel1())
                    siZhuTitleList8.add(MultiChartTableChildModel1(isCellTitle = true))
                    yearGanList9.add(MultiChartTableChildModel1())
                    yearZhiList10.add(MultiChartTableChildModel1())
                    monthGanList11.add(MultiChartTableChildModel1())
                    monthZhiList12.add(MultiChartTableChildModel1())
                    siZhuDayGanList13.add(MultiChartTableChildModel1())
                    siZhuDayZhiList14.add(MultiChartTableChildModel1())
                    hourGanList15.add(MultiChartTableChildModel1())
                    hourZhiList16.add(MultiChartTableChildModel1())
                    wuXingList17.add(MultiChartTableChildModel1(isCellTitle = true))
                    jinList18.add(MultiChartTableChildModel1())
                    muList19.add(MultiChartTableChildModel1())
                    shuiList20.add(MultiChartTableChildModel1())
                    huoList21.add(MultiChartTableChildModel1())
                    tuList22.add(MultiChartTableChildModel1())
                    shenShaTitleList23.add(MultiChartTableChildModel1(isCellTitle = true))
                    yearShenShaList24.add(MultiChartTableChildModel1())
                    monthShenShaList25.add(MultiChartTableChildModel1())
                    dayShenShaList26.add(MultiChartTableChildModel1())
                    hourShenShaList27.add(MultiChartTableChildModel1())
                }
            }
            // Rows are added only after the loop has filled every column. The last row of each
            // table is the only one built with the third argument set to true.
            compareInfoList.add(MultiChartTableParentModel1("类型", typeList1))
            compareInfoList.add(MultiChartTableParentModel1("生肖", animalList2))
            compareInfoList.add(MultiChartTableParentModel1("日元", dayGanList3))
            compareInfoList.add(MultiChartTableParentModel1("夫妻宫", dayZhiList4))
            compareInfoList.add(MultiChartTableParentModel1("五行缺失", missingElementList5))
            compareInfoList.add(MultiChartTableParentModel1("最旺五行", strongestElementList6))
            compareInfoList.add(MultiChartTableParentModel1("最弱五行", weakElementList7, true))
            shiZhuList.add(MultiChartTableParentModel1("四柱", siZhuTitleList8))
            shiZhuList.add(MultiChartTableParentModel1("年干", yearGanList9))
            shiZhuList.add(MultiChartTableParentModel1("年支", yearZhiList10))
            shiZhuList.add(MultiChartTableParentModel1("月干", monthGanList11))
            shiZhuList.add(MultiChartTableParentModel1("月支", monthZhiList12))
            shiZhuList.add(MultiChartTableParentModel1("日干", siZhuDayGanList13))
            shiZhuList.add(MultiChartTableParentModel1("日支", siZhuDayZhiList14))
            shiZhuList.add(MultiChartTableParentModel1("时干", hourGanList15))
            shiZhuList.add(MultiChartTableParentModel1("时支", hourZhiList16, true))
            wuXingList.add(MultiChartTableParentModel1("五行", wuXingList17))
            wuXingList.add(MultiChartTableParentModel1("金", jinList18))
            wuXingList.add(MultiChartTableParentModel1("木", muList19))
            wuXingList.add(MultiChartTableParentModel1("水", shuiList20))
            wuXingList.add(MultiChartTableParentModel1("火", huoList21))
            wuXingList.add(MultiChartTableParentModel1("土", tuList22, true))
            shenShaList.add(MultiChartTableParentModel1("神煞参数", shenShaTitleList23))
            shenShaList.add(MultiChartTableParentModel1("年柱", yearShenShaList24))
            shenShaList.add(MultiChartTableParentModel1("月柱", monthShenShaList25))
            shenShaList.add(MultiChartTableParentModel1("日柱", dayShenShaList26))
            shenShaList.add(MultiChartTableParentModel1("时柱", hourShenShaList27, true))
        } catch (exception: Exception) {
            // The exception is logged and swallowed, and the caller detects the failure from the
            // empty compareInfoList.
            Log.w("MultiChartDetailTab", "buildCompareTables failed", exception)
        }
    }

    companion object {
        /**
         * Opens the screen only for a logged-in user. Anyone else is sent to the login screen
         * instead.
         */
        fun start(context: Context) {
            if (UserManager.getInstance().isLogin) {
                context.startActivity<MultiChartDetailTabActivity>()
            } else {
                LoginIndexActivity.start(context, false)
            }
        }
    }
}
