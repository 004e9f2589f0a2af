/*
 * Shows the signed-in user's case-analysis reports as a paged list, loaded 15 at a time by form
 * POST and displayed through ComposingStickReportAdapter. The field page is shared by the first
 * load, pull-to-refresh, load-more, event-driven reloads and the failure path: some reset it to 1,
 * and a successful load advances it only while more pages remain. Row taps and the option button's
 * dialog lead to openReport, deleteReport or updateReportName, which change single rows rather
 * than reloading. Refresh and load-more each return early while the other is running, so the two
 * gestures do not move page at the same time.
 */
package com.telmerel.sixjfkd.activity

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.adapter.ComposingStickReportAdapter
import app.core.util.UserManager
import app.bazi.core.helper.WuXingUtils
import app.net.oss.upload.util.ClickUtils
import com.rxjava.rxlife.RxLife
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.ad.AdActivity
import com.telmerel.sixjfkd.dialog.ReportFuncDialog
import com.telmerel.sixjfkd.entity.CommonResultResp
import com.telmerel.sixjfkd.entity.ComposingStickReportModel
import com.telmerel.sixjfkd.entity.ComposingStickReportResp
import com.telmerel.sixjfkd.entity.event.EventBusBean
import com.telmerel.sixjfkd.loginAndVip.ui.LoginIndexActivity
import kotlinx.android.synthetic.main.activity_cs_report_list.*
import org.jetbrains.anko.internals.AnkoInternals
import rxhttp.wrapper.param.RxHttp
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.telmerel.sixjfkd.entity.event.EventTagConfig

/**
 * 描述：案例解析列表
 */
@SuppressLint("SetTextI18n")
class CSReportListActivity : AdActivity() {
    /**
     * Created in initRecyclerView, which init runs before the first load or any listener can use
     * it; reading it earlier would throw because it is lateinit.
     */
    lateinit var mAdapterReport: ComposingStickReportAdapter
    /**
     * Next page number to request, starting at 1. Refresh and reloadFromStart set it back to 1,
     * and a successful load increments it only when pageCount is larger than it.
     */
    private var page = 1
    private var pageLimit = 15

    override fun getLayoutId(): Int {
        return R.layout.activity_cs_report_list
    }

    override fun init() {
        topBar.setTitle("案例解析")
        val backButton = topBar.addLeftBackImageButton()
        //防重复点击：400ms 内只响应一次
        backButton.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            // The last click time is stored per view through ClickUtils, so the back and add
            // buttons are throttled separately. A Checkable view skips the time check.
            if (currentTimeMillis - ClickUtils.getLastClickTime(backButton) > 400L || backButton is Checkable) {
                ClickUtils.setLastClickTime(backButton, currentTimeMillis)
                finish()
            }
        }
        initRecyclerView()
        showTip("正在加载")
        loadReports()
        //顶部进度条
        swipeRefreshLayout.setOnRefreshListener {
            // Refresh is ignored while a load-more request is running, because both would read and
            // change page.
            if (mAdapterReport.loadMoreModule.isLoading) return@setOnRefreshListener
            swipeRefreshLayout.isRefreshing = true
            page = 1
            loadReports()
        }
        val addReportView = viewAddReport
        //防重复点击：400ms 内只响应一次
        addReportView.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - ClickUtils.getLastClickTime(addReportView) > 400L || addReportView is Checkable) {
                ClickUtils.setLastClickTime(addReportView, currentTimeMillis)
                WuXingUtils.checkTipThenRun(mContext, "key_game_tips_pai_pan_report"){
                    CSReportCreateActivity.start(mContext)
                }
            }
        }
    }

    /**
     * 创建空数据视图
     */
    private fun createEmptyView(): View {
        // The adapter shows this image instead of rows whenever its list is empty, including after
        // showLoadFailure clears the list on page 1.
        val emptyView = ImageView(mContext)
        val params = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        emptyView.layoutParams = params
        emptyView.setImageResource(R.mipmap.ic_empty_report)
        emptyView.scaleType = ImageView.ScaleType.CENTER_INSIDE
        return emptyView
    }

    /**
     * 收到列表刷新事件时从头加载
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventBusBean) {
        // Events with any other tag are ignored. A matching tag restarts paging from page 1, so
        // the list is reloaded from its first page.
        if (event.tag == EventTagConfig.TAG_CS_REPORT_GENERATE_SUCCESS) {
            reloadFromStart()
        }
    }

    private fun initRecyclerView() {
        //适配器
        mAdapterReport = ComposingStickReportAdapter()
        mAdapterReport.setEmptyView(createEmptyView())
        rvReport.layoutManager = LinearLayoutManager(mContext)
        rvReport.adapter = mAdapterReport
        //加载更多
        mAdapterReport.loadMoreModule.isEnableLoadMore = true
        //加载更多监听
        mAdapterReport.loadMoreModule.setOnLoadMoreListener {
            // This mirrors the refresh guard: load-more does nothing while pull-to-refresh is
            // running.
            if (swipeRefreshLayout.isRefreshing) {
                return@setOnLoadMoreListener
            }
            loadReports()
        }
        mAdapterReport.setOnItemClickListener { adapter, view, position ->
            val itemData: ComposingStickReportModel =
                mAdapterReport.getItem(position) as ComposingStickReportModel
            openReport(itemData)
        }
        // Registering the id is needed for setOnItemChildClickListener to receive taps on the
        // option button inside each row.
        mAdapterReport.addChildClickViewIds(R.id.imageBtnOption)
        mAdapterReport.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.imageBtnOption) {
                val itemData: ComposingStickReportModel =
                    mAdapterReport.getItem(position) as ComposingStickReportModel
                val reportFuncDialog: ReportFuncDialog =
                    ReportFuncDialog(mActivity, itemData.id, itemData.paiPanReportName)
                reportFuncDialog.setOnFuncListener(object : ReportFuncDialog.OnFuncListener {
                    override fun onDelete(reportId: Long, paiPanReportName: String?) {
                        // The position is passed along, but deleteReport finds the row to remove
                        // by its id.
                        deleteReport(reportId, position)
                    }

                    override fun onEditName(reportId: Long, paiPanReportName: String?) {
                        updateReportName(reportId, paiPanReportName ?: "", position)
                    }

                    override fun onReport(reportId: Long, paiPanReportName: String?) {
                        openReport(itemData)
                    }
                })
                reportFuncDialog.show()
            }
        }

    }

    /**
     * 加载案例列表
     */
    private fun loadReports() {
        // The current page number is sent in the pageSize field and the page length of 15 in the
        // limit field. Results are observed on the main thread and bound to this activity's
        // lifecycle through RxLife.
        RxHttp.postForm("api/baZi/getUserPaiPanReportList")
            .add("appid", "YOUR_APP_ID")
            .add("userId", UserManager.getInstance().getUserId())
            .add("pageSize", page)
            .add("limit", pageLimit)
            .asClass(ComposingStickReportResp::class.java)
            .to(RxLife.toMain(this))
            .subscribe({ resp: ComposingStickReportResp ->
                dismissTip()
                swipeRefreshLayout.isRefreshing = false
                // An empty data list is handled as a failure, the same way as a non-200 code.
                if (resp.code == 200 && resp.data.isNotEmpty()) {
                    if (page == 1) {
                        mAdapterReport.setList(resp.data)
                    } else {
                        mAdapterReport.addData(resp.data)
                    }
                    // Example with pageCount 3: page 1 replaces the list and page becomes 2, page
                    // 2 appends and page becomes 3, then page 3 appends and calls loadMoreEnd,
                    // which leaves page at 3.
                    if (resp.pageCount <= page) {
                        mAdapterReport.loadMoreModule.loadMoreEnd()
                    } else {
                        page += 1
                        mAdapterReport.loadMoreModule.loadMoreComplete()
                    }
                    dismissTip()
                } else {
                    showLoadFailure()
                }
            }, { throwable: Throwable? ->
                showLoadFailure()
            })
    }

    /**
     * 显示加载失败
     */
    private fun showLoadFailure() {
        swipeRefreshLayout.isRefreshing = false
        dismissTip()
        // The page number stays as it is and never goes below 1. A failure on page 1 clears the
        // list.
        if (page < 1) {
            page = 1
        }
        if (page == 1) {
            mAdapterReport.setList(null)
        } else {
            // Later pages keep the rows already shown, and load-more is reset so scrolling can
            // request the same page again.
            mAdapterReport.loadMoreModule.loadMoreComplete()
        }
    }


    /**
     * 从头加载
     */
    fun reloadFromStart() {
        // Unlike pull-to-refresh, this does not show the refreshing indicator and does not check
        // whether a load-more request is running.
        page = 1
        loadReports()
    }

    /**
     * 更新案例名称
     * @param paiPanReportName String
     */
    private fun updateReportName(reportId: Long, paiPanReportName: String, position: Int) {
        showTip("正在修改")
        RxHttp.postForm("api/baZi/updateUserPaiPanReportName")
            .add("appid", "YOUR_APP_ID")
            .add("userId", UserManager.getInstance().getUserId())
            .add("reportId", reportId)
            .add("paiPanReportName", paiPanReportName)
            .asClass(CommonResultResp::class.java)
            .to(RxLife.toMain(this))
            .subscribe({ resp: CommonResultResp ->
                dismissTip()
                if (resp.code == 200) {
                    // The row is fetched again by the position captured when the dialog opened and
                    // is edited in place. setData then redraws only that row.
                    val itemData: ComposingStickReportModel = mAdapterReport.getItem(position)
                    itemData.paiPanReportName = paiPanReportName
                    //局部更新
                    mAdapterReport.setData(position, itemData)
                    dismissTip()
                } else {
                    showInfoTip(topBar, "修改失败：" + resp.msg)
                }
            }, { throwable: Throwable ->
                dismissTip()
                showInfoTip(topBar, "修改失败：" + throwable.message)
            })
    }

    /**
     * 删除报告
     * @param reportId Long
     * @param position  Int
     */
    private fun deleteReport(reportId: Long, position: Int) {
        showTip("正在删除")
        RxHttp.postForm("api/baZi/DelUserPaiPanReport")
            .add("appid", "YOUR_APP_ID")
            .add("userId", UserManager.getInstance().getUserId())
            .add("reportId", reportId)
            .asClass(CommonResultResp::class.java)
            .to(RxLife.toMain(this))
            .subscribe({ resp: CommonResultResp ->
                dismissTip()
                if (resp.code == 200) {
                    // The row is looked up by id rather than by the passed position. If no row has
                    // that id, nothing is removed.
                    val index = mAdapterReport.data.indexOfFirst { entry -> entry.id == reportId }
                    if (index >= 0) mAdapterReport.removeAt(index)
                    dismissTip()
                } else {
                    showInfoTip(topBar, "删除失败：" + resp.msg)
                }
            }, { throwable: Throwable ->
                dismissTip()
                showInfoTip(topBar, "删除失败：" + throwable.message)
            })
    }

    /**
     * 打开案例组合报告
     * @param itemData ComposingStickReportModel
     */
    fun openReport(itemData: ComposingStickReportModel) {
        // Going by the messages, -1 means generation failed and 0 means it is still running. Only
        // 1 opens the detail screen, and any other value does nothing.
        when (itemData.reportStatus) {
            -1 -> {
                showErrorTip(topBar, "案例解析生成失败，消耗的次数已返还至您账户")
            }

            0 -> {
                showErrorTip(topBar, "正在生成案例解析中，请稍后进行查看")
            }

            1 -> {
                // The detail screen receives reportType and id as strings, together with
                // dateFormat and sex.
                CSReportDetailTabActivity.start(
                    mContext,
                    itemData.dateFormat,
                    itemData.sex,
                    reportType = itemData.reportType.toString(),
                    reportId = itemData.id.toString()
                )
            }
        }
    }

    companion object {
        fun start(context: Context) {
            // If the user is not logged in, the login page opens instead and this list is not
            // started.
            if (UserManager.getInstance().isLogin()) {
                AnkoInternals.internalStartActivity(
                    context,
                    CSReportListActivity::class.java,
                    arrayOf()
                )
            } else {
                //唤醒登录页
                LoginIndexActivity.start(context, false)
            }
        }
    }
}
