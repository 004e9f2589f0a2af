/*
 * Shows the paged list of case-analysis reports for one case passed in through the arguments, and
 * lets the user open, rename, delete or generate reports. Startup reads the case and a cached JSON
 * model off the main thread, then switches to the main thread to build the adapter and start the
 * list, price-config and usage-count requests. Every request goes through RxHttp, and RxLife
 * returns its result to a main-thread callback that closes the loading dialog and updates the
 * adapter, the count text or a tip. Generating a report takes one use from the cached count before
 * the request and gives it back when the server does not confirm success.
 */
package com.telmerel.sixjfkd.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager

import app.core.ui.nav.BaseFragment
import app.core.util.UserManager
import app.bazi.helper.SharedPrefsHelper
import app.ui.adapter.ComposingStickReportAdapter
import com.rxjava.rxlife.RxLife
import rxhttp.wrapper.param.RxHttp

import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.Gson
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.activity.CSReportDetailTabActivity
import com.telmerel.sixjfkd.dialog.CSReportSelectionDialog
import com.telmerel.sixjfkd.dialog.CommonTipsDialog
import com.telmerel.sixjfkd.dialog.GenerateReportTipsDialog
import com.telmerel.sixjfkd.dialog.ReportFuncDialog
import com.telmerel.sixjfkd.entity.CSBasicModel
import com.telmerel.sixjfkd.entity.CommonResultResp
import com.telmerel.sixjfkd.entity.ComposingStickCaseModel
import com.telmerel.sixjfkd.entity.ComposingStickReportModel
import com.telmerel.sixjfkd.entity.ComposingStickReportResp
import com.telmerel.sixjfkd.entity.GenerateReportStatusResp
import com.telmerel.sixjfkd.entity.UseCountModel
import com.telmerel.sixjfkd.entity.UseCountResp
import com.telmerel.sixjfkd.entity.event.EventBusBean
import com.telmerel.sixjfkd.entity.event.ServerPriceConfigModel
import com.telmerel.sixjfkd.entity.event.ServerPriceConfigResp
import com.telmerel.sixjfkd.loginAndVip.ui.CSReportPayActivity
import com.blankj.utilcode.util.SpanUtils

import kotlinx.android.synthetic.main.frag_ziwei_scheme_list.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.telmerel.sixjfkd.entity.event.EventTagConfig

@SuppressLint("SetTextI18n")
class CSCaseAnalysisListFragment : BaseFragment() {

    companion object {
        /**
         * The model must be Serializable because it travels in the arguments under "key_model",
         * which is the key initKotlinWidget reads back.
         */
        fun newInstance(model: ComposingStickCaseModel): BaseFragment {
            val fragment = CSCaseAnalysisListFragment()
            val bundle = Bundle()
            bundle.putSerializable("key_model", model)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Stays null if the argument is missing; loadReportList, showGenerateReportDialog and
     * generateReport all check for null before sending a request.
     */
    private var caseModel: ComposingStickCaseModel? = null

    //排盘报告列表adapter
    private lateinit var reportAdapter: ComposingStickReportAdapter

    // 当前页码
    private var pageIndex = 1

    //加载更多，设置一页的size
    private var pageSize = 20

    //案例解析使用次数
    private var useCountModel: UseCountModel? = null

    //所选的报告类型，打开报告详情时使用
    var caseUserId = 0

    //缓存的排盘详细信息
    private var basicModel: CSBasicModel? = null

    override fun initKotlinWidget() {
        // The argument and the shared-preferences JSON are read on the IO dispatcher, and only the
        // UI setup is moved back to Main.
        lifecycleScope.launch(Dispatchers.IO) {
            // The nullable cast turns a missing argument into null, but an argument of a different
            // type would still throw.
            caseModel = arguments?.getSerializable("key_model") as ComposingStickCaseModel?
            val sp = SharedPrefsHelper(mContext, "sp_name_cs_detail_data")
            val cacheModel = sp.getString("key_composing_stick_model", "")
            val goson = Gson()
            val model: CSBasicModel? = goson.fromJson(cacheModel, CSBasicModel::class.java)
            basicModel = model

            //读取缓存后回到主线程初始化界面与数据
            withContext(Dispatchers.Main) {
                // Runs only after caseModel and basicModel are assigned, so the requests started
                // here already see the case.
                initKotlinWidgetWork(this@CSCaseAnalysisListFragment)
            }
        }
    }

    //初始化界面与数据
    private fun initKotlinWidgetWork(fragment: CSCaseAnalysisListFragment) {
        // The adapter must exist before refreshList, because the list callbacks use the lateinit
        // reportAdapter.
        fragment.initReportAdapter()
        fragment.bindClickListeners()
        fragment.refreshList()
        fragment.loadServerConfig()
        fragment.loadUseCount()
    }

    override fun getLayoutId(): Int = R.layout.frag_ziwei_scheme_list

    //初始化排盘列表adapter
    fun initReportAdapter() {
        reportAdapter = ComposingStickReportAdapter()
        // Without an empty view, an empty first page would show a blank list.
        reportAdapter.setEmptyView(createEmptyView())
        rvReport.layoutManager = LinearLayoutManager(mContext)
        rvReport.adapter = reportAdapter

        // 设置加载更多监听
        reportAdapter.loadMoreModule.apply {
            // With auto load-more on, scrolling near the end calls loadReportList for the page
            // stored in pageIndex; onReportListResult moves pageIndex forward.
            isAutoLoadMore = true
            setOnLoadMoreListener { loadReportList() }
        }
        // 设置点击事件
        reportAdapter.setOnItemClickListener { adapter, view, position -> onItemClick(adapter, view, position) }
        //监听子item的点击(示例：删除排盘)
        reportAdapter.addChildClickViewIds(R.id.ivFunction)
        // Only taps on views registered through addChildClickViewIds reach this listener, which
        // here means only ivFunction.
        reportAdapter.setOnItemChildClickListener { adapter, view, position ->
            onReportChildClick(adapter, view, position)
        }
    }

    /**
     * 公用订阅事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doEvent(event: EventBusBean) {
        val eventTag = event.tag
        // Handled on the main thread. Tag 99995 reloads the usage count and tag 100020 reloads the
        // list from page 1. Any other tag is ignored.
        when (eventTag) {
            99995 -> {
                loadUseCount()
            }

            100020 -> {
                refreshList()
            }
            else -> {}
        }
    }

    //单独的事件的初始化，便于复用
    fun bindClickListeners() {
        tvGenerateReport?.setOnClickListener(GenerateReportClickListener(tvGenerateReport, 400L, this))
        //查看案例解析示例
        tvReportExample?.setOnClickListener(ReportDetailClickListener(tvReportExample, 400L, this))
    }

    //重新从第一页加载
    fun refreshList() {
        // Resetting to 1 makes onReportListResult replace the adapter data and scroll to the top,
        // instead of appending.
        pageIndex = 1
        loadReportList()
    }

    //查看案例解析详情
    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The cast assumes every adapter item is a ComposingStickReportModel.
        val item = reportAdapter.getItem(position) as ComposingStickReportModel
        openReportDetail(item)
    }

    //监听子item的点击(示例：删除排盘)
    private fun onReportChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        when (view.id) {
            R.id.ivFunction -> {
                val report = reportAdapter.getItem(position) as ComposingStickReportModel
                // The position is captured here and used again after the rename or delete request
                // returns, to find the row to change.
                val dialog = ReportFuncDialog(
                    mActivity,
                    report.id,
                    report.paiPanReportName
                )
                dialog.setOnFuncListener(object : ReportFuncDialog.OnFuncListener {
                    override fun onEditName(reportId: Long, reportName: String?) {
                        updateReportName(reportId, reportName ?: "", position)
                    }

                    override fun onDelete(reportId: Long, reportName: String?) {
                        deleteReport(reportId, position)
                    }

                    override fun onReport(reportId: Long, reportName: String?) {

                    }
                })
                dialog.show()
            }

            else -> {}
        }
    }

    //加载排盘列表
    private fun loadReportList() {
        // Without a case there is nothing to query, so the list goes straight to the first-page
        // error state and is cleared.
        if (caseModel == null) {
            showReportListError()
            dismissLoadingDialog()
            return
        }
        // The current page number is sent in the "pageSize" field and the page length in "limit";
        // the case's solar time and sex select which reports are returned.
        RxHttp.postForm("api/baZi/getUserPaiPanReportList")
            .add("appid", "YOUR_APP_ID")
            .add("userId", UserManager.getInstance().getUserId())
            .add("pageSize", pageIndex)
            .add("limit", pageSize)
            .add("solarTime", caseModel?.solarTime)
            .add("sex", caseModel?.sex)
            .asClass(ComposingStickReportResp::class.java)
            .to(RxLife.toMain(this))
            .subscribe(
                { onReportListResult(it) },
                { onReportListError(it) }
            )
    }
    //排盘列表回调数据
    private fun onReportListResult(resp: ComposingStickReportResp) {
        dismissLoadingDialog()
        val swipeLayout = swipeRefreshLayout
        if (swipeLayout != null) {
            swipeLayout.isRefreshing = false
        }
        // A reply counts as a success only if code is 200 and it holds at least one item. An empty
        // later page falls through to the error path, which completes load-more without ending it.
        if (resp.code == 200 && resp.data.isNotEmpty()) {
            if (pageIndex == 1) {
                reportAdapter.setList(resp.data)
                rvReport.scrollToPosition(0)
            } else {
                reportAdapter.addData(resp.data)
            }
            // Example: with pageCount 3, page 1 moves pageIndex to 2 and keeps load-more open.
            // When page 3 arrives, 3 > 3 is false, so loadMoreEnd stops any further loading.
            if (resp.pageCount > pageIndex) {
                pageIndex++
                reportAdapter.loadMoreModule.loadMoreComplete()
            } else {
                reportAdapter.loadMoreModule.loadMoreEnd(true)
            }
            dismissLoadingDialog()
        } else {
            // Also reached when a non-empty list is rejected by a non-200 code.
            showReportListError()
        }
    }
    //排盘列表回调异常
    private fun onReportListError(e: Throwable) {
        showReportListError()
    }
    //排盘列表加载异常处理
    private fun showReportListError() {
        val swipeLayout = swipeRefreshLayout
        if (swipeLayout != null) {
            swipeLayout.isRefreshing = false
        }
        dismissLoadingDialog()
        // pageIndex still holds the page that failed, so the next load-more requests it again.
        // Only a failed first page clears the whole list and shows the empty view.
        if (pageIndex < 1) pageIndex = 1
        // 第一页显示空页面，否则结束本次加载更多
        if (pageIndex == 1) {
            // A new empty view is inflated each time, and setList(null) clears all rows so that
            // view appears.
            reportAdapter.setEmptyView(createEmptyView())
            // On a later page, only this load-more attempt is finished, and the rows already shown
            // stay.
            reportAdapter.setList(null)
        } else reportAdapter.loadMoreModule.loadMoreComplete()
    }

    //回滚已扣减的使用次数
    private fun rollbackUseCount() {
        // Reverses the decrement and increment made in generateReport. If no count model was
        // loaded, nothing changes, but the text is still redrawn.
        useCountModel?.run { remainCount++ }
        useCountModel?.run { useNumber-- }
        updateCountTips()
    }
    //获取服务价格配置
    fun loadServerConfig() {
        // The resulting price config is needed only when the user has no uses left and must be
        // sent to the pay screen.
        RxHttp.postForm("api/bsServerConfigApi/getAppServerConfig")
            .add("appKey", "YOUR_APP_ID")
            .add("serverType", "5")
            .add("isGetVipAccNum", "1")
            .asClass(ServerPriceConfigResp::class.java)
            .to(RxLife.toMain(this))
            .subscribe(
                { onPriceConfigResult(it) },
                { onPriceConfigError(it) }
            )
    }
    //获取服务价格配置回调异常
    private fun onPriceConfigError(e: Throwable) {
        dismissLoadingDialog()
    }
    //获取服务价格配置回调成功
    private fun onPriceConfigResult(resp: ServerPriceConfigResp) {
        dismissLoadingDialog()
        if (resp.code == 200) {
            // Only a code-200 reply replaces the cached config; a failed reply or error leaves the
            // earlier value, which may still be null.
            priceConfigModel = resp.data
        }
    }

    //用于缓存服务价格配置
    private var priceConfigModel: ServerPriceConfigModel? = null

    /**
     * 供showGenerateReportDialog()使用
     */
    private val generateReportListener = object : GenerateReportTipsDialog.TipListener {
        override fun doRightEvent(dialog: GenerateReportTipsDialog) {
            // A missing count model counts as 0 remaining uses, so the user goes to the pay path
            // instead of the report selection dialog.
            if ((useCountModel?.remainCount ?: 0) > 0) {
                CSReportSelectionDialog(mContext, mListener = ReportSelectionListener(this@CSCaseAnalysisListFragment)).show()
            } else {
                if (priceConfigModel != null) {
                    // The not-null check just above makes the !! here safe from concurrent change
                    // only because both run on the main thread.
                    CSReportPayActivity.start(mContext, priceConfigModel!!)
                } else {
                    // Reached when the price config request has not succeeded yet, so there is no
                    // config to hand to the pay screen.
                    showInfoTip(tvGenerateReport, "请尝试重新生成")
                }
            }
        }
    }

    //生成案例解析
    fun showGenerateReportDialog() {
        if (caseModel == null) {
            showInfoTip(tvGenerateReport, "请先选择案例")
            return
        }
        // The dialog's right button runs generateReportListener, which decides between selecting a
        // report and paying.
        GenerateReportTipsDialog(mContext, generateReportListener).show()
    }

    //加载剩余次数
    fun loadUseCount() {
        // Every result and error callback for this request closes the loading dialog and redraws
        // the count text, even when the count was not updated.
        showLoading("正在加载...")
        RxHttp.postForm("featureUse/getCountOnUserVipType")
            .add("appid", "YOUR_APP_ID")
            .add("userId", UserManager.getInstance().getUserId())
            .add("type", 1)
            .asClass(UseCountResp::class.java)
            .to(RxLife.toMain(this))
            .subscribe(
                { onUseCountResult(it) },
                { onUseCountError(it) }
            )
    }
    //加载剩余次数之回调获取结果
    private fun onUseCountResult(resp: UseCountResp) {
        dismissLoadingDialog()
        if (resp.code == 200) {
            // The count model replaces any earlier one, including one that generateReport changed
            // locally.
            this.useCountModel = resp.`object`
            updateCountTips()
        } else {
            updateCountTips()
            // Code "01" marks a non-200 reply and "02" in onUseCountError marks a transport or
            // parse error, so the two can be told apart.
            Toast.makeText(requireActivity(), "案例解析使用次数获取失败：01", Toast.LENGTH_SHORT).show()
        }
    }
    //加载剩余次数之回调获取异常
    private fun onUseCountError(e: Throwable) {
        dismissLoadingDialog()
        updateCountTips()
        Toast.makeText(requireActivity(), "案例解析使用次数获取失败：02", Toast.LENGTH_SHORT).show()
    }
    //刷新剩余次数等文本
    private fun updateCountTips() {
        // With no count model, a placeholder message is shown and no spans are built.
        val model = useCountModel ?: run {
            tvCountTips?.text = "暂未获取到案例解析使用次数"
            return
        }
        // SpanUtils colours only the span appended just before each setForegroundColor call. With
        // useNumber 5 and remainCount 3, "5次，" is red and "3次。" is orange, and the surrounding
        // words keep the default colour.
        val builder = SpanUtils()
            .append("您已生成案例")
            .append("${model.useNumber}次，")
            .setForegroundColor(ContextCompat.getColor(mContext, R.color.color_C11310))
            .append("剩余")
            .append("${model.remainCount}次。")
            .setForegroundColor(ContextCompat.getColor(mContext, R.color.orange))
        tvCountTips?.text = builder.create()
    }

    //排盘列表项点击事件
    private fun openReportDetail(model: ComposingStickReportModel) {
        // Status 0 means the report is still being generated, 1 means it can be opened, and -1
        // means it failed; any other value does nothing.
        when (model.reportStatus) {
            0 -> {
                showInfoTip(rvReport, "正在生成案例解析中，请稍后进行查看")
            }
            1 -> {
                CSReportDetailTabActivity.start(
                    mContext,
                    model.dateFormat,
                    model.sex,
                    false,
                    model.reportType.toString(),
                    model.id.toString()
                )
            }
            -1 -> {
                // This tip only tells the user their use was refunded; no count is changed here.
                showInfoTip(rvReport,"案例解析生成失败，消耗的次数已返还至您账户")
            }
        }
    }

    //排盘列表项：修改某个排盘名称
    private fun updateReportName(reportId: Long, reportName: String, position: Int) {
        showLoading("正在修改")
        RxHttp.postForm("api/baZi/updateUserPaiPanReportName")
            .add("appid", "YOUR_APP_ID")
            .add("userId", UserManager.getInstance().getUserId())
            .add("reportId", reportId)
            .add("paiPanReportName", reportName)
            .asClass(CommonResultResp::class.java)
            .to(RxLife.toMain(this))
            .subscribe(
                { onUpdateReportNameResult(position, reportName, it) },
                { onRenameError(it) }
            )
    }
    //修改某个排盘名称之回调成功
    private fun onUpdateReportNameResult(position: Int, reportName: String, resp: CommonResultResp) {
        dismissLoadingDialog()
        if (resp.code == 200) {
            val report = reportAdapter.getItem(position)
            // The row object is changed in place, and setData redraws only that position.
            report.paiPanReportName = reportName
            reportAdapter.setData(position, report)
            // Other listeners are told about the change through EventBus; in this class, tag
            // 100020 reloads the list.
            EventBus.getDefault().post(EventBusBean(EventTagConfig.TAG_CS_REPORT_GENERATE_SUCCESS))
            dismissLoadingDialog()
        } else {
            showInfoTip(rvReport, "修改失败：${resp.msg}")
        }
    }
    //修改某个排盘名称之回调失败
    private fun onRenameError(e: Throwable) {
        dismissLoadingDialog()
        showInfoTip(rvReport, "修改失败：${e.message}")
    }

    //排盘列表项：删除某个排盘
    private fun deleteReport(reportId: Long, position: Int) {
        showLoading("正在删除")
        RxHttp.postForm("api/baZi/DelUserPaiPanReport")
            .add("appid", "YOUR_APP_ID")
            .add("userId", UserManager.getInstance().getUserId())
            .add("reportId", reportId)
            .asClass(CommonResultResp::class.java)
            .to(RxLife.toMain(this))
            .subscribe(
                { onDeleteReportResult(position, it) },
                { onDeleteReportError(it) }
            )
    }
    //排盘列表项：删除某个排盘之回调去除某个报告
    private fun onDeleteReportResult(position: Int, resp: CommonResultResp) {
        dismissLoadingDialog()
        if (resp.code == 200) {
            // Removes the row at the position captured when the menu was opened.
            reportAdapter.removeAt(position)
            EventBus.getDefault().post(EventBusBean(EventTagConfig.TAG_CS_REPORT_GENERATE_SUCCESS))
            dismissLoadingDialog()
        } else {
            showInfoTip(rvReport, "删除失败：${resp.msg}")
        }
    }
    //排盘列表项：删除某个排盘之回调异常处理
    private fun onDeleteReportError(e: Throwable) {
        dismissLoadingDialog()
        showInfoTip(rvReport, "删除失败：${e.message}")
    }

    //点击生成案例解析
    fun generateReport(forceUpdate: Int? = 0, reportType: Int, reportYear: String) {
        // The cached count is reduced before the request is sent, so the text changes at once.
        // Example: remaining 3 and used 5 become 2 and 6. Every non-success path calls
        // rollbackUseCount to restore 3 and 5.
        if (caseModel == null) {
            showInfoTip(tvGenerateReport, "未获取到排盘信息")
            return
        }
        // 扣减剩余次数
        useCountModel?.run { remainCount-- }
        useCountModel?.run { useNumber++ }
        updateCountTips()
        showLoading("正在生成案例解析")
        val requestParams = RxHttp.postForm("api/baZi/savePaiPanReportOnDataType")
            .add("appid", "YOUR_APP_ID")
            .add("userId", UserManager.getInstance().getUserId())
            .add("solarTime", caseModel?.solarTime)
            .add("zaoZiTime", caseModel?.getDateFormat())
            .add("sex", caseModel?.sex)
            .add("reportName", caseModel?.caseName)
            .add("isRepeatGenerate", forceUpdate)
            .add("reportType", reportType)
        requestParams.add("userSelectYear", reportYear)
        requestParams.asClass(GenerateReportStatusResp::class.java)
            .to(RxLife.toMain(this))
            .subscribe(
                { onGenerateReportResult(reportType, reportYear, it) },
                { onGenerateReportError(it) }
            )
    }
    //点击生成案例解析之请求回调
    private fun onGenerateReportResult(reportType: Int, reportYear: String, resp: GenerateReportStatusResp) {
        dismissLoadingDialog()
        // Only an outer code of 200 together with an inner status of 200 keeps the use that was
        // taken; every other result gives it back.
        if (resp.code == 200) {
            when (resp.data.status) {
                200 -> {
                    // 跳转解析报告页
                    CSReportDetailTabActivity.start(
                        mContext,
                        caseModel!!.getDateFormat(),
                        caseModel!!.sex,
                        false,
                        caseUserId.toString(),
                        resp.data.userReportId
                    )
                    // This reloads the list from page 1.
                    refreshList()
                }

                202 -> {
                    // Status 202 means a matching report already exists. The use is given back
                    // now, and confirming the dialog calls generateReport again, which takes it
                    // once more.
                    showRegenerateDialog(reportType, reportYear)
                    rollbackUseCount()
                }

                else -> {
                    Toast.makeText(requireActivity(), "生成失败(03)：${resp.msg}", Toast.LENGTH_SHORT).show()
                    rollbackUseCount()
                }
            }
        } else {
            // Code "01" is a non-200 outer reply, "03" is an unexpected inner status, and "02" is
            // a request error, so each failure path can be told apart.
            Toast.makeText(requireActivity(), "生成失败(01)：${resp.msg}", Toast.LENGTH_SHORT).show()
            rollbackUseCount()
        }
    }
    //点击生成案例解析之请求回调异常
    private fun onGenerateReportError(e: Throwable) {
        dismissLoadingDialog()
        val msg = "生成失败(02)：${e.message}"
        Toast.makeText(requireActivity(), msg, Toast.LENGTH_SHORT).show()
        rollbackUseCount()
    }

    //显示已生成过案例解析
    private fun showRegenerateDialog(reportType: Int, reportYear: String) {
        CommonTipsDialog.showDialog(
            mContext,
            content = "您有一份案例解析与当前案例完全吻合，确认再次生成案例解析？",
            rightText = "再次生成",
            rightTextColor = R.color.white,
            listener = object : CommonTipsDialog.TipListener {
                override fun doRightEvent(dialog: CommonTipsDialog) {
                    // Sends the same type and year again with forceUpdate 1.
                    generateReport(1, reportType, reportYear)
                }
            }
            // CommonTipsDialog has no icon slot (dialog_common_tips_layout); the warning icon
            // (R.drawable.ic_warning) the call named is not shown.
        )
    }

    // 空页面
    private fun createEmptyView(): View {
        // Inflated with no parent, so the adapter can attach it as its own empty view.
        val v = LayoutInflater.from(mContext).inflate(R.layout.view_empty_composing_stick, null)
        val tvEmpty = v.findViewById<TextView>(R.id.tvEmpty)
        tvEmpty.text = "当前八字还未生成过案例解析！"
        return v
    }
}
