/*
 * Shows one charted case with its generated analysis report, and lets the user spend a usage
 * credit to generate that report. On start it asks the server for the remaining credit count, and
 * a successful answer chains into loadReport. At the same time a coroutine reads the case argument
 * and the cached basic model, then fills the header, pillar grid, party ratio bar and four-pillar
 * view. loadReport turns the server's reportStatus into either the generate layout or the result
 * layout, and a finished report gets a tab pager of pages. useReportCount deducts a credit locally
 * before the generate request, refunds it on some failures, and reloads the report on success.
 */
package com.telmerel.sixjfkd.fragment

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.viewpager.widget.ViewPager
import app.ui.adapter.BaZiListOnSiZhuAdapter
import app.ui.adapter.TabPagerAdapter
import app.almanac.fragment.BaziReportFragment
import app.bazi.helper.ArithmeticUtils
import app.bazi.core.helper.WuXingUtils
import app.bazi.helper.SharedPrefsHelper
import app.core.ui.nav.BaseFragment
import app.core.util.UserManager
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.google.gson.Gson
import com.rxjava.rxlife.RxLife
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.dialog.CSReportSelectionDialog
import com.telmerel.sixjfkd.dialog.GenerateReportTipsDialog
import com.telmerel.sixjfkd.dialog.ReportLoadingBottomDialog
import com.telmerel.sixjfkd.dialog.SystemTipsDialog
import com.telmerel.sixjfkd.entity.BaZiListOnSiZhuModel
import com.telmerel.sixjfkd.entity.CSBasicModel
import com.telmerel.sixjfkd.entity.ComposingStickCaseModel
import com.telmerel.sixjfkd.entity.GenerateReportStatusResp
import com.telmerel.sixjfkd.entity.ReportDetailNewModel
import com.telmerel.sixjfkd.entity.ReportDetailNewResp
import com.telmerel.sixjfkd.entity.SiZhuLiuTongModel
import com.telmerel.sixjfkd.entity.TabEntity
import com.telmerel.sixjfkd.entity.UseCountModel
import com.telmerel.sixjfkd.entity.UseCountResp
import com.telmerel.sixjfkd.entity.event.EventBusBean
import com.telmerel.sixjfkd.entity.event.ServerPriceConfigModel
import com.telmerel.sixjfkd.entity.event.ServerPriceConfigResp
import com.telmerel.sixjfkd.loginAndVip.model.UserEvent
import com.telmerel.sixjfkd.loginAndVip.ui.CSReportPayActivity
import com.telmerel.sixjfkd.util.data.SiZhuLiuTongRelationsUtils
import kotlinx.android.synthetic.main.fragment_report_cs.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import rxhttp.wrapper.param.RxHttp
import com.telmerel.sixjfkd.entity.event.EventTagConfig

/**
 * 排盘 - 报告详情
 */
@SuppressLint("SetTextI18n")
class CSReportDetailTabFragment : BaseFragment() {

    /**
     * Mirrors the latest setUserVisibleHint value, so loadReport can decide whether the tips
     * dialog may appear at once.
     */
    private var isUserVisible = false
    /**
     * Set when a freshly loaded report arrives while the tab is hidden; the next time the tab
     * becomes visible, the tips dialog shows once and the flag is cleared.
     */
    private var pendingRefresh = false

    /**
     * Filled only by a code-200 response from fetchServerConfig; onGenerateClick needs it to open
     * the pay screen when no credits remain, and shows an error tip while it is still null.
     */
    private var priceConfig: ServerPriceConfigModel? = null

    /**
     * 基本记录
     */
    var basicModel: CSBasicModel? = null
    /**
     * Read from the "key_model" argument inside the startup coroutine; loadReport and
     * useReportCount take the date, sex and name they send from it.
     */
    private var composingModel: ComposingStickCaseModel? = null
    /**
     * Holds the remaining credit count. useReportCount decrements it before its request and
     * refundUseCount adds it back, so the label can differ from the server's count until the next
     * loadUseCount.
     */
    private var useCount: UseCountModel? = null
    /**
     * Kept so setupPager can remove the previous listener before adding a new one; otherwise each
     * report reload would stack another page listener.
     */
    private var pageChangeListener: ViewPager.OnPageChangeListener? = null
    /**
     * Must be created by initComposingList before refreshCaseInfo calls setList; initKotlinWidget
     * makes that call before it launches the coroutine that ends in refreshCaseInfo.
     */
    private lateinit var mAdapterInfo: BaZiListOnSiZhuAdapter

    /**
     * createLoadingDialog reads this field. The reportType parameter of useReportCount shadows it,
     * and that parameter is only sent to the server.
     */
    var reportType = 0

    /**
     * setupPager replaces this list and titles as a whole on every finished report; position 0 is
     * always the basic-info page.
     */
    var fragments = ArrayList<BaseFragment>()
    var titles = arrayListOf<String>()
    private var pagerAdapter: TabPagerAdapter? = null
    private val tabEntities = arrayListOf<CustomTabEntity>()

    /**
     * Layout whose views are reached through the synthetic imports, such as tvUseCount, viewPager
     * and tabLayout.
     */
    override fun getLayoutId(): Int {
        return R.layout.fragment_report_cs
    }

    /**
     * Order matters here: the click listeners and the adapter are in place before any response or
     * the coroutine touches the views.
     */
    override fun initKotlinWidget() {
        bindClicks()
        loadUseCount()
        fetchServerConfig()
        initComposingList()
        // Argument and shared-preference reads run on the IO dispatcher, so they stay off the main
        // thread.
        lifecycleScope.launch(Dispatchers.IO) {
            // A missing argument becomes null here. loadReport then stops with the "未获取到排盘信息"
            // toast, and onGenerateClick asks the user to pick a case.
            composingModel = arguments?.getSerializable("key_model") as ComposingStickCaseModel?
            val caseDetailDataSP = SharedPrefsHelper(mContext, "sp_name_cs_detail_data")
            // The basic model is stored as JSON under this key in the same preference file where
            // loadReport later caches the report.
            val basicTextNew =
                caseDetailDataSP.getString2("key_composing_stick_model", "")
            //基础信息
            basicModel = Gson().fromJson(
                basicTextNew,
                CSBasicModel::class.java
            )
            // The views may only be touched on the main thread, so the UI refresh switches back to
            // Dispatchers.Main.
            withContext(Dispatchers.Main) {
                //更新界面
                refreshCaseInfo()
            }
        }
    }

    /**
     * 初始化八字列表控件
     */
    private fun initComposingList() {
        // Five grid columns match the five fields of one entry shown in the pillar list.
        mAdapterInfo = BaZiListOnSiZhuAdapter()
        rvComposingStick?.layoutManager = GridLayoutManager(mContext, 5)
        rvComposingStick?.adapter = mAdapterInfo
    }

    /**
     * Builds the first grid row. isTitleValue marks it as the header, and its cells hold column
     * labels instead of pillar values.
     */
    private fun createHeaderModel(): BaZiListOnSiZhuModel {
        return BaZiListOnSiZhuModel().apply {
            isTitleValue = true
            title = "日期"
            zhuXin = "主星"
            tianGan = "天干"
            diZhi = "地支"
            kongWang = "空亡"
            naYin = "纳音"
        }
    }

    /**
     * Server type 5 config; its result only matters later, when the user has no credits left and
     * must go to the pay screen.
     */
    private fun fetchServerConfig() {
        RxHttp.postForm("api/bsServerConfigApi/getAppServerConfig")
            .add("appKey", "YOUR_APP_ID")
            .add("serverType", "5")
            .add("isGetVipAccNum", "1")
            .asClass(ServerPriceConfigResp::class.java)
            .to(RxLife.toMain(this))
            .subscribe(
                { resp ->
                    //保存配置信息
                    hideLoading()
                    // A non-200 code leaves any earlier priceConfig in place; both success and
                    // failure hide the loading tip.
                    if (resp.code == 200) {
                        priceConfig = resp.data
                    }
                },
                {
                    hideLoading()
                })
    }

    /**
     * Tag 10008 hands this fragment to refreshReportTask in a lifecycle-bound coroutine. Tag 99995
     * reloads the credit count. The rename tag updates the cached model and the title label.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doEvent(event: EventBusBean) {
        when (event.tag) {
            10008 -> {
                lifecycleScope.launch { refreshReportTask(this@CSReportDetailTabFragment) }
            }

            99995 -> {
                loadUseCount()
            }

            // object1 must be a String for this tag; any other type makes the cast throw. With no
            // basicModel, the label is cleared.
            EventTagConfig.TAG_CS_REFRESH_CASE_NAME -> {
                basicModel?.baZiUserCase?.caseName = event.object1 as String
                tvCaseName.text = basicModel?.baZiUserCase?.caseName ?: ""
            }
        }
    }

    /**
     * Any user event, for example after login or a VIP change, re-queries the credits, and that
     * also reloads the report.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doEventMessage(event: UserEvent) {
        loadUseCount()
    }

    /**
     * Shows the loading tip and leaves it up on success: loadReport runs without its own tip and
     * hides this one when it returns or responds.
     */
    fun loadUseCount() {
        showLoadingTip("正在加载...")
        RxHttp.postForm("featureUse/getCountOnUserVipType")
            .add("appid", "YOUR_APP_ID")
            .add("userId", UserManager.getInstance().getUserId())
            .add("type", 1)
            .asClass(UseCountResp::class.java)
            .to(RxLife.toMain(this))
            .subscribe({ resp ->
                if (resp.code == 200) {
                    // The label and visibility follow the new count; with remain 0 the label still
                    // says "剩余:0" but is hidden.
                    useCount = resp.`object`
                    val remain = resp.`object`?.remainCount ?: 0
                    tvUseCount?.text = "剩余:${useCount?.remainCount ?: 0}"
                    tvUseCount?.visibility = if (remain > 0) View.VISIBLE else View.GONE
                    // Runs only after the count is known, so the report state shown always goes
                    // with a fresh credit count.
                    loadReport()
                } else {
                    // On a non-200 code or a network error, the fragment falls back to the
                    // generate layout with the count hidden, and the toast suffix 01 or 02 tells
                    // the two cases apart.
                    hideLoading()
                    tvUseCount?.text = "剩余:0"
                    tvUseCount?.visibility = View.GONE
                    Toast.makeText(requireActivity(), "案例解析使用次数获取失败：01", Toast.LENGTH_SHORT).show()
                    updateViewState()
                }
            }, {
                hideLoading()
                tvUseCount?.text = "剩余:0"
                tvUseCount?.visibility = View.GONE
                Toast.makeText(requireActivity(), "案例解析使用次数获取失败：02", Toast.LENGTH_SHORT).show()
                updateViewState()
            })
    }

    /**
     * Each view is wrapped in its own listener class, built with the view, 400L and this fragment;
     * the generate button's listener is expected to lead to onGenerateClick.
     */
    private fun bindClicks() {
        tvGenerateReport?.setOnClickListener(ReportThrottledClickListener(tvGenerateReport, 400L, this))
        // 示例报告：CSReportDetailTabActivity in example mode
        tvReportExample?.setOnClickListener(ReportLauncherClickListener(tvReportExample, 400L, this))
        // 生肖释义
        tvZodiac?.setOnClickListener(ReportParaphraseClickListener(tvZodiac, 400L, this))
    }

    /**
     * isRefresh chooses between posting tag 10009 and rebuilding the pager here; showLoading adds
     * its own tip for callers that do not already show one.
     */
    fun loadReport(showLoading: Boolean = false, isRefresh: Boolean = false) {
        val solarTime = composingModel?.getDateFormat()
        val sex = composingModel?.sex ?: -1
        // Both the sex and a non-empty date string are required; without them no request is sent,
        // and the loading tip started by loadUseCount is hidden here.
        if (sex == -1 || TextUtils.isEmpty(solarTime)) {
            hideLoading()
            Toast.makeText(requireActivity(), "未获取到排盘信息", Toast.LENGTH_SHORT).show()
            return
        }
        if (showLoading) {
            showLoadingTip("正在获取案例解析")
        }
        RxHttp.postForm("api/baZi/getPaiPanReportOnDataType")
            .add("appid", "YOUR_APP_ID")
            .add("userId", UserManager.getInstance().getUserId())
            .add("solarTime", solarTime)
            .add("sex", sex)
            .asClass(ReportDetailNewResp::class.java)
            .to(RxLife.toMain(this))
            .subscribe({ resp ->
                hideLoading()
                if (resp.code == 200) {
                    // -2 shows the generate layout. -1 also refunds a credit locally and toasts. 1
                    // caches the report and shows the result. Any other status shows the result
                    // layout without building pages.
                    when (resp.obj.reportStatus) {
                        -2 -> updateViewState()
                        -1 -> {
                            updateViewState()
                            refundUseCount()
                            Toast.makeText(
                                requireActivity(),
                                "案例解析生成失败，消耗的次数已返还至您账户",
                                Toast.LENGTH_SHORT
                            ).show()
                        }

                        1 -> {
                            updateViewState(2)
                            // The whole report model is cached as JSON, so other pages can read it
                            // without a second request.
                            val detailText = Gson().toJson(resp.obj)
                            SharedPrefsHelper(mContext, "sp_name_cs_detail_data")
                                .putString("key_cs_report_detail_model", detailText)
                            if (isRefresh) {
                                EventBus.getDefault().post(EventBusBean(10009))
                            } else {
                                // The tips dialog appears once per fresh load: at once if the tab
                                // is visible, or else deferred through pendingRefresh until
                                // setUserVisibleHint reports visibility.
                                setupPager(resp.obj)
                                pendingRefresh = true
                                if (isUserVisible) {
                                    pendingRefresh = false
                                    showSystemTips()
                                }
                            }
                        }

                        else -> updateViewState(1)
                    }
                } else {
                    updateViewState()
                }
            }, {
                hideLoading()
                updateViewState()
            })
    }

    /**
     * The confirm button of the tips dialog leads to the report selection dialog when credits
     * remain, or to the pay screen when they do not.
     */
    fun onGenerateClick() {
        if (composingModel == null) {
            showInfoTip(tvGenerateReport, "请先选择案例")
            return
        }
        val dialog = GenerateReportTipsDialog(
            mContext,
            object : GenerateReportTipsDialog.TipListener {
                override fun doRightEvent(dialog: GenerateReportTipsDialog) {
                    // A null useCount counts as zero remaining credits, so the user is sent down
                    // the pay path.
                    val remain = useCount?.remainCount ?: 0
                    if (remain > 0) {
                        CSReportSelectionDialog(mContext, mListener = ReportGenerateListener(this@CSReportDetailTabFragment)).show()
                    } else {
                        if (priceConfig != null) {
                            CSReportPayActivity.start(mContext, priceConfig!!)
                        } else {
                            showErrorTip(
                                tvGenerateReport,
                                "请尝试重新生成"
                            )
                        }
                    }
                }
            })
        dialog.show()
    }

    /**
     * The dialog is shown right away, and the caller must dismiss it in both the success and error
     * callbacks.
     */
    private fun createLoadingDialog(): ReportLoadingBottomDialog {
        val dialog = ReportLoadingBottomDialog(mContext, reportType.toString())
        dialog.show()
        return dialog
    }

    /**
     * Flow: the credit is deducted locally, the request is sent, and on success the report is
     * reloaded. A non-200 response code or a network error refunds the credit. A code-200 response
     * whose data.status is not 200 only toasts.
     */
    fun useReportCount(
        isRepeatGenerate: Int? = 0,
        reportType: Int,
        userSelectYear: String
    ) {
        // Without the basic model the request is not sent and no credit is deducted.
        if (basicModel == null) {
            showInfoTip(tvGenerateReport, "未获取到排盘信息")
            return
        }
        //先减掉次数后再请求
        if (useCount != null) {
            // For example, remainCount 3 becomes 2 before the request; refundUseCount brings it
            // back to 3 if the server rejects it.
            useCount?.remainCount = (useCount?.remainCount ?: 0) - 1
        }
        tvUseCount.text = "剩余:${useCount?.remainCount}"
        val loadingDialog = createLoadingDialog()
        // Both the raw solarTime and the formatted date go to the server, along with the case name
        // as the report name.
        RxHttp.postForm("api/baZi/savePaiPanReportOnDataType")
            .add("appid", "YOUR_APP_ID")
            .add("userId", UserManager.getInstance().getUserId())
            .add("solarTime", composingModel?.solarTime)
            .add("zaoZiTime", composingModel?.getDateFormat())
            .add("sex", composingModel?.sex)
            .add("reportName", composingModel?.caseName)
            .add("isRepeatGenerate", isRepeatGenerate)
            .add("reportType", reportType)
            .add("userSelectYear", userSelectYear)
            .asClass(GenerateReportStatusResp::class.java)
            .to(RxLife.toMain(this))
            .subscribe({ resp ->
                hideLoading()
                loadingDialog.dismiss()
                if (resp.code == 200) {
                    if (resp.data.status == 200) {
                        // A successful save is confirmed by reading the report back; loadReport
                        // then picks the layout from its reportStatus.
                        loadReport()
                    } else {
                        Toast.makeText(requireActivity(), "生成失败(03)：${resp.msg}", Toast.LENGTH_SHORT)
                            .show()
                    }
                } else {
                    Toast.makeText(requireActivity(), "生成失败(01)：${resp.msg}", Toast.LENGTH_SHORT)
                        .show()
                    refundUseCount()
                }
            }, { err ->
                loadingDialog.dismiss()
                hideLoading()
                Toast.makeText(requireActivity(), "生成失败(02)：${err.message}", Toast.LENGTH_SHORT)
                    .show()
                refundUseCount()
            })
    }

    /**
     * 退还次数并刷新显示
     */
    private fun refundUseCount() {
        // A null useCount stays null; only an existing count is incremented.
        if (useCount != null) {
            useCount?.remainCount = (useCount?.remainCount ?: 0) + 1
        }
        tvUseCount?.text = "剩余:${useCount?.remainCount}"
    }

    /**
     * 刷新案例及排盘信息
     */
    private fun refreshCaseInfo() {
        // 案例名更新
        tvCaseName?.text = basicModel?.baZiUserCase?.caseName ?: ""
        // With no basic model, only the case name label is cleared and every other view keeps its
        // previous content.
        if (basicModel != null) {
            // 基本信息展示
            tvCalenderDate?.text = "公历：${basicModel?.baZiUserCase?.solarCalendar}"
            tvZodiac?.text = "生肖：${basicModel?.baZiUserCase?.animal}"
            tvLunarCalenderDate?.text = "农历：${basicModel?.baZiUserCase?.getLunarDateFormat()}"
            // 生肖图标
            val res = WuXingUtils.getZodiacIconRes(basicModel?.baZiUserCase?.animal ?: "")
            // An icon value of -1 means there is no icon for this zodiac animal, so the image is
            // hidden instead of set.
            if (res == -1) {
                ivZodiacImg?.visibility = View.GONE
            } else {
                ivZodiacImg?.setImageResource(res)
                ivZodiacImg?.visibility = View.VISIBLE
            }
            // 八字列表
            val real = ArrayList<BaZiListOnSiZhuModel>()
            // The header row goes first, followed by every pillar entry in the model's order.
            real.add(createHeaderModel())
            real.addAll(basicModel!!.baZiListOnSiZhu)
            mAdapterInfo.setList(real)
            // 同党/异党
            try {
                // Example: 3 same-party and 1 other-party give a total of 4.0, so the ratios are
                // 0.75 and 0.25, each passed to ArithmeticUtils.multiply with 100.0 and 0 to get a
                // whole percent.
                val tongDang = basicModel?.baZiOpinion?.accomplice?.toInt() ?: 0
                val yiDang = basicModel?.baZiOpinion?.differentAccomplice?.toInt() ?: 0
                val total = (tongDang + yiDang).toDouble()
                val zhenTongDang = ArithmeticUtils.multiply(tongDang / total, 100.0, 0).toInt()
                val zhenYiDang = ArithmeticUtils.multiply(yiDang / total, 100.0, 0).toInt()
                tvTongDangPercent?.text = "同党 ${zhenTongDang}%"
                tvYiDangPercent?.text = "异党 ${zhenYiDang}%"
                progressBarWXSystem?.setRatios(tongDang, yiDang)
            } catch (e: Exception) {
                // Any exception in this block resets the bar to 0/0; the percent labels keep
                // whatever they showed before.
                progressBarWXSystem?.setRatios(0, 0)
            }
            // 四柱循环（转换为SiZhuLiuTongModel列表）
            val arrayList = ArrayList<SiZhuLiuTongModel>()
            basicModel?.baZiListOnSiZhu?.forEach { baZi ->
                val btYunArrayTitle = baZi.fuXin.split("\n")
                val yunStr = if (btYunArrayTitle.isEmpty()) "" else btYunArrayTitle[0]
                // Each pillar's stem and branch go through stemBranchCoverCut, and the result is
                // stored with the pillar for the four-pillar view.
                val restrictive = SiZhuLiuTongRelationsUtils.stemBranchCoverCut(
                    baZi.tianGan,
                    baZi.diZhi
                )
                arrayList.add(
                    SiZhuLiuTongModel(
                        baZi.tianGan,
                        baZi.diZhi,
                        baZi.zhuXin,
                        yunStr,
                        restrictive
                    )
                )
            }
            viewFourPillars?.setListSiZhu(arrayList)
        }
    }

    /**
     * 0 shows the generate layout, and any other value shows the result layout, so
     * updateViewState(1) and updateViewState(2) look the same.
     */
    private fun updateViewState(whichLayout: Int = 0) {
        if (whichLayout == 0) {
            viewResult.visibility = View.GONE
            viewGenerate.visibility = View.VISIBLE
        } else {
            viewResult.visibility = View.VISIBLE
            viewGenerate.visibility = View.GONE
        }
    }

    /**
     * Tracks visibility as a ViewPager child, and shows a tips dialog that was deferred while the
     * report finished loading out of view.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        this.isUserVisible = isVisibleToUser
        if (isVisibleToUser && pendingRefresh) {
            pendingRefresh = false
            showSystemTips()
        }
    }

    /**
     * 显示提示框
     */
    private fun showSystemTips() {
        val dialog = SystemTipsDialog(mContext)
        dialog.show()
    }

    /**
     * 处理fragment详情界面
     */
    private fun setupPager(report: ReportDetailNewModel) {
        // Fresh lists make sure no page from an earlier report stays in the adapter.
        titles = arrayListOf()
        fragments = arrayListOf()
        titles.add("基础信息")
        fragments.add(BaziReportFragment.newInstance(false))
        val mArray = report.paiPanReportVos
        // Tab position is report index plus one. For example, two report entries give three tabs:
        // web pages with indices 0 and 1 sit at positions 1 and 2.
        mArray.forEachIndexed { index, transmitModel ->
            // index 0 reserved for 基础信息
            titles.add(transmitModel.dataTypeName)
            // 每个子页的索引从 0 开始
            val reportIndex = index
            fragments.add(CSReportWebInfoFragment.newInstance(false, reportIndex))
        }

        tabEntities.clear()
        tabEntities.addAll(titles.indices.map { TabEntity(titles[it]) })

        // childFragmentManager binds the report pages to this fragment's lifecycle.
        pagerAdapter = TabPagerAdapter(childFragmentManager, fragments, titles)
        viewPager?.adapter = pagerAdapter
        tabLayout?.setTabData(titles.toTypedArray())
        tabLayout?.currentTab = 0
        // Tab selection and page changes update each other, so swiping and tapping keep the tab
        // strip and the pager in step.
        tabLayout?.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                tabLayout?.currentTab = position
                viewPager?.currentItem = position
            }

            override fun onTabReselect(position: Int) {
            }
        })
        // Removing the old listener first keeps a single page-change listener after repeated
        // report loads.
        pageChangeListener?.let { viewPager?.removeOnPageChangeListener(it) }
        pageChangeListener = object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int,
            ) {
            }

            override fun onPageSelected(position: Int) {
                tabLayout?.currentTab = position
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        }.also { viewPager?.addOnPageChangeListener(it) }
    }
}
