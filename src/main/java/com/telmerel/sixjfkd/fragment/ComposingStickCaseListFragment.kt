/*
 * Shows the signed-in user's saved case records in a paged list, filtered by a horizontal strip of
 * group tabs and an optional name search. initTitle fills the tabs with
 * TypeModel.getDefaultGroup() first and then the server's groups. selectedGroup, page, isSearching
 * and the search text together decide what loadCaseList requests. A row tap stores selectedCase
 * and a mode, then goes through checkFuncAndProceed; the detail screen opens from onAdHidden. Row
 * actions from CaseFuncDialog rename, delete, move or download a case with RxHttp form posts bound
 * to the fragment through RxLife. EventBus events re-fetch groups, switch group, cancel search,
 * sync remarks or reload the list.
 */
package com.telmerel.sixjfkd.fragment

import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.ui.adapter.ComposingStickCaseAdapter
import app.ui.adapter.TypeGroupProvider
import app.core.ui.nav.BaseAdFragment
import app.core.util.UserManager
import app.bazi.core.helper.WuXingUtils
import app.net.oss.upload.util.ClickUtils
import com.rxjava.rxlife.RxLife
import com.lxj.xpopup.XPopup.Builder
import com.chad.library.adapter.base.listener.OnItemClickListener
import app.core.util.KeyboardUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lxj.xpopup.core.BasePopupView
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.activity.ComposingStickDetailTabActivity
import com.telmerel.sixjfkd.base.BaseActivity
import com.telmerel.sixjfkd.dialog.CaseFuncDialog
import com.telmerel.sixjfkd.dialog.RemoveGroupDialog
import com.telmerel.sixjfkd.dialog.ReportDownloadDialog
import com.telmerel.sixjfkd.entity.CommonResultResp
import com.telmerel.sixjfkd.entity.ComposingStickCaseModel
import com.telmerel.sixjfkd.entity.ComposingStickCaseResp
import com.telmerel.sixjfkd.entity.ComposingStickDaYunResp
import com.telmerel.sixjfkd.entity.TypeAllResp
import com.telmerel.sixjfkd.entity.TypeModel
import com.telmerel.sixjfkd.entity.event.EventBusBean
import com.telmerel.sixjfkd.loginAndVip.model.UserEvent
import com.telmerel.sixjfkd.util.FuncEnum
import com.telmerel.sixjfkd.util.FuncSwitchUtils
import kotlinx.android.synthetic.main.fragment_composing_stick_case_list.*
import rxhttp.wrapper.param.RxHttp
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import io.reactivex.rxjava3.functions.Consumer
import com.telmerel.sixjfkd.entity.event.EventTagConfig

class ComposingStickCaseListFragment : BaseAdFragment() {
    /**
     * Next page number to request. It starts at 1, is reset to 1 before every fresh load, and
     * loadCaseList only advances it after a successful page that isn't the last.
     */
    var page = 1
    /**
     * Page size, sent as "limit" with every list request.
     */
    private var limit = 15
    private lateinit var tabAdapter: TypeGroupProvider
    lateinit var mAdapterCase: ComposingStickCaseAdapter
    /**
     * True only between toggleSearchBar(false) and toggleSearchBar(true); while true, loadCaseList
     * adds the search field's text as caseName.
     */
    private var isSearching = false
    /**
     * Its id is sent as groupId. resetGroupTabs reloads the list only when this id isn't 0L.
     */
    private var selectedGroup: TypeModel = TypeModel.getDefaultGroup()
    /**
     * Set by a row tap and by the report and duanshi callbacks; onAdHidden opens this case and
     * does nothing while it is null.
     */
    private var selectedCase:ComposingStickCaseModel?=null
    /**
     * Passed unchanged to startComposingDetail: 0 for a plain row tap, 4 from onReport, 5 from
     * onDuanShi.
     */
    private var mode:Int=0

    override fun getLayoutId(): Int {
        return R.layout.fragment_composing_stick_case_list
    }

    /**
     * Both adapters are built before initTitle because its response writes into tabAdapter and may
     * call loadCaseList, which uses mAdapterCase.
     */
    override fun initKotlinWidget() {
        initTabs()
        initCaseAdapter()
        initClickListeners()

        // The callback runs after the group request ends, whether it succeeded or failed. Passing
        // true to loadCaseList skips the loading dialog.
        initTitle {
            page = 1
            loadCaseList(true)
        }
    }

    private fun initClickListeners() {
        // 分组管理：TypeActivity deletes/renames groups on the server and posts tag 10008
        // (GroupSource.BA_ZI.refreshTag), which onEvent answers with initTitle(); initTitle resets
        // to the default group when the selected one was deleted.
        btn_edit?.setOnClickListener(ComposingStickCaseVipClickListener(btn_edit, 400L, this))
        btn_search?.setOnClickListener(CaseSearchClickListener(btn_search, 400L, this))

        btn_cancel?.setOnClickListener(SearchResetClickListener(btn_cancel, 400L, this))
        // Whenever the soft keyboard hides, the search field drops its focus.
        KeyboardUtil.addSoftInputListener(mActivity) { isVisible, scene ->
            if (!isVisible) {
                et_search?.clearFocus()
            }
            false
        }
    }

    private fun initCaseAdapter() {
        mAdapterCase = ComposingStickCaseAdapter()
        // The empty view reflects the login state at this moment; showEmptyState and
        // handleLoadFailure rebuild it so its text follows later logins and logouts.
        mAdapterCase.setEmptyView(createEmptyView())

        rv_list?.adapter = mAdapterCase
        rv_list?.layoutManager = LinearLayoutManager(mContext)

        // 初始化刷新和加载更多
        mAdapterCase.loadMoreModule.isAutoLoadMore = true
        // A load-more is dropped while a pull-to-refresh runs, and the refresh listener below
        // drops a refresh while a load-more runs, so the two never overlap.
        mAdapterCase.loadMoreModule.setOnLoadMoreListener {
            if (refreshLayout.isRefreshing) {
                return@setOnLoadMoreListener
            }
            // Requests the current page, which the previous success already advanced; true skips
            // the blocking loading dialog.
            loadCaseList(true)
        }

        refreshLayout?.setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener {
            if (mAdapterCase.loadMoreModule.isLoading) {
                return@OnRefreshListener
            }
            page = 1
            refreshLayout?.isRefreshing = true
            loadCaseList(true)
        })

        // Rapid repeat taps are ignored so one tap can't start two detail openings.
        mAdapterCase.setOnItemClickListener { _, view, position ->
            if (ClickUtils.isRapidClick()) {
                return@setOnItemClickListener
            }
            val case = mAdapterCase.getItem(position)
            selectedCase = case
            mode = 0
            checkFuncAndProceed()
        }

        // btn_info must be registered here, or setOnItemChildClickListener never receives its
        // clicks.
        mAdapterCase.addChildClickViewIds(R.id.btn_info)
        mAdapterCase.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.btn_info -> {
                    val bean = mAdapterCase.getItem(position)
                    // A new dialog is built per tap for that row. The captured position is the row
                    // index at tap time and is what rename, move and delete receive.
                    val caseFuncDialog = CaseFuncDialog(mActivity, bean)
                    caseFuncDialog.setOnFuncListener(object : CaseFuncDialog.OnFuncListener {
                        override fun onReport(model: ComposingStickCaseModel) {
                            mode = 4
                            selectedCase = model
                            checkFuncAndProceed()
                        }

                        override fun onDownload(model: ComposingStickCaseModel) {
                            doDownloadPaiPan(model)
                        }

                        override fun onDuanShi(model: ComposingStickCaseModel) {
                            mode = 5
                            selectedCase = model
                            checkFuncAndProceed()
                        }

                        override fun onEditName(caseId: Long, name: String) {
                            updateCaseName(caseId, name, position)
                        }

                        override fun onRemoveGroup(
                            caseId: Long,
                            name: String,
                            groupId: Long
                        ) {
                            doRemoveGroup(caseFuncDialog, caseId, groupId, position)
                        }

                        override fun onDesc(model: ComposingStickCaseModel) {
                            // 当备注更新后也更新列表中的model
                            val adapterData = mAdapterCase.data
                            val adapterSize = adapterData.size
                            for (index in 0 until adapterSize) {
                                val currentData = adapterData[index]
                                if (model.id == currentData.id) {
                                    currentData.caseRemark = model.caseRemark
                                    break
                                }
                            }
                        }

                        override fun onDelete(caseId: Long, name: String) {
                            deleteCase(caseId, position)
                        }
                    })
                    caseFuncDialog.show()
                }
            }
        }
    }

    private fun initTabs() {
        tabAdapter = TypeGroupProvider()
        rv_tab?.adapter = tabAdapter
        rv_tab?.layoutManager = LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
        // The first tab gets no left gap; every later tab gets R.dimen.g_win3 pixels on its left.
        rv_tab?.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(

                outRect: Rect, itemPosition: Int, parent: RecyclerView
            ) {
                super.getItemOffsets(outRect, itemPosition, parent)
                if (itemPosition == 0) {
                    outRect.left = 0
                } else {
                    outRect.left = resources.getDimensionPixelSize(R.dimen.g_win3)
                }

            }

        })
        tabAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Scrolling happens before the guards, so even an ignored tap brings the tab into
                // view.
                val layoutManager = rv_tab?.layoutManager as LinearLayoutManager
                layoutManager.scrollToPosition(position)


                // Switching is refused while a load-more or refresh is running, so a response
                // meant for the old group can't land in the new group's list.
                if (mAdapterCase.loadMoreModule.isLoading) {
                    return
                }
                if (refreshLayout.isRefreshing) {
                    return
                }
                // A false result from updateCheckPosition stops the switch before any state
                // changes.
                if (!tabAdapter.updateCheckPosition(position)) {
                    return
                }
                selectedGroup = tabAdapter.getItem(position)
                // Old rows are cleared first so they never show under the new tab while its
                // request runs.
                mAdapterCase.setList(mutableListOf())
                // Announces the new group to other EventBus subscribers.
                EventBus.getDefault().post(EventBusBean(EventTagConfig.TAG_SWITCH_CS_GROUP_ID, selectedGroup))
                // Leaves search mode and clears the text, so the new group loads unfiltered.
                toggleSearchBar(true)
                page = 1
                loadCaseList()
            }

        })
        // Position 0 and the default group are selected before initTitle has fetched any tabs.
        tabAdapter.updateCheckPosition(0)
        selectedGroup = TypeModel.getDefaultGroup()
        EventBus.getDefault().post(EventBusBean(EventTagConfig.TAG_SWITCH_CS_GROUP_ID, selectedGroup))
    }

    override fun onAdHidden() {
        super.onAdHidden()
        // The open is deferred to a later main-thread message through the view's post.
        btn_search?.post {
            if (selectedCase != null) {
                openCaseDetail(selectedCase!!)
            }
        }
    }

    /**
     * When isShowFunc is false, the detail opens at once through onAdHidden; otherwise it goes
     * through checkFunc with FUNC_PAI_PAN_COUNT and 1. onAdHidden is the only path in this class
     * that opens the detail.
     */
    private fun checkFuncAndProceed() {
        if (!FuncSwitchUtils.isShowFunc) {
            onAdHidden()
        } else {
            checkFunc(FuncEnum.FUNC_PAI_PAN_COUNT, 1)
        }
    }

    /**
     * 打开排盘详情页面
     */
    private fun openCaseDetail(model: ComposingStickCaseModel) {
        // A fresh model carries only the id, the current tab's group and saveType 0, not the whole
        // row.
        val caseModel = ComposingStickCaseModel()
        caseModel.id = model.id
        caseModel.groupModel = selectedGroup
        caseModel.saveType = 0
        ComposingStickDetailTabActivity.startComposingDetail(mContext, caseModel, mode)
    }

    /**
     * 切换搜索或取消按钮
     */
    fun toggleSearchBar(isSearch: Boolean) {
        // true shows the search button, leaves search mode and empties the field. false shows the
        // cancel button and enters search mode, keeping the typed text. Both clear focus.
        if (isSearch) {
            btn_search?.visibility = View.VISIBLE
            btn_cancel?.visibility = View.GONE
            isSearching = false
            et_search?.clearFocus()
            et_search?.setText("")
        } else {
            btn_search?.visibility = View.GONE
            btn_cancel?.visibility = View.VISIBLE
            isSearching = true
            et_search?.clearFocus()
        }
    }

    /**
     * 切换组——重置导航栏组
     */
    private fun resetGroupTabs() {
        // The tabs shrink to the default group alone. If the selected group had a nonzero id (say
        // 7), the selection moves to tab 0, the switch is posted and page 1 reloads. If it was
        // already 0L, only the tab list is replaced.
        val mutableListOf = mutableListOf<TypeModel>()
        mutableListOf.add(TypeModel.getDefaultGroup())
        tabAdapter.setList(mutableListOf)
        if (selectedGroup.id != 0L) {
            et_search?.setText("")
            toggleSearchBar(true)
            tabAdapter.updateCheckPosition(0)
            selectedGroup = tabAdapter.getItem(0)
            EventBus.getDefault().post(EventBusBean(EventTagConfig.TAG_SWITCH_CS_GROUP_ID, selectedGroup))
            page = 1
            loadCaseList()
        }
    }

    //region 工具方法
    private fun createEmptyView(): View {
        // A new view is inflated on every call, with no parent. Its text and login button depend
        // on the login state at call time.
        val view = LayoutInflater.from(mContext)
            .inflate(R.layout.view_empty_composing_stick_case_list, null)
        val emptyMessage = view.findViewById<TextView>(R.id.tv_empty_message)
        val tvLogin = view.findViewById<TextView>(R.id.tv_login)
        if (!UserManager.getInstance().isLogin()) {
            emptyMessage.text = "未登录，登录后可查看排盘记录"
            tvLogin.text = "去登录"
            tvLogin.setOnClickListener(LoginRequiredClickListener(tvLogin, 400L, this))
        } else {
            emptyMessage.text = "暂无排盘数据"
            tvLogin.visibility = View.GONE
        }
        return view
    }

    private fun showEmptyState() {
        // Stops both spinners and empties the list, so the freshly built empty view shows.
        dismissLoading()
        refreshLayout?.isRefreshing = false
        mAdapterCase.setEmptyView(createEmptyView())
        mAdapterCase.setList(null)
    }

    //endregion

    //region 其他
    /**
     * 修改排盘名称
     */
    private fun updateCaseName(
        caseId: Long, caseName: String, position: Int
    ) {
        showLoading("正在修改")

        // Form post carrying appid, userId, caseId and the new caseName.
        val client = RxHttp.postForm("api/baZi/updateUserCaseName")
        client.add("appid", "YOUR_APP_ID")
        client.add("userId", UserManager.getInstance().getUserId())
        client.add("caseId", caseId)
        client.add("caseName", caseName)

        // RxLife.toMain delivers the result on the main thread and ties the subscription to this
        // fragment's lifecycle.
        client.asClass(CommonResultResp::class.java).to(RxLife.toMain(this))
            .subscribe(
                Consumer<CommonResultResp> { resp: CommonResultResp ->
                    dismissLoading()

                    // On code 200, the row at the position captured when the dialog opened takes
                    // the new name and is redrawn through setData. Any other code shows the
                    // server's msg.
                    if (resp.code == 200) {
                        val case = mAdapterCase.getItem(position)
                        case.caseName = caseName
                        mAdapterCase.setData(position, case)

                        dismissLoading()
                    } else {
                        showInfoTip(rv_list, "修改失败：${resp.msg}")
                    }
                },
                Consumer<Throwable> { e ->
                    dismissLoading()
                    showInfoTip(rv_list, "修改失败：${e.message}")
                })
    }

    /**
     * 删除排盘记录
     */
    private fun deleteCase(caseId: Long, position: Int) {
        showLoading("正在删除")

        // The row is removed only after the server answers 200; failures only show a tip.
        val client = RxHttp.postForm("api/baZi/DelUserCase")
        client.add("appid", "YOUR_APP_ID")
        client.add("userId", UserManager.getInstance().getUserId())
        client.add("caseId", caseId)

        client.asClass(CommonResultResp::class.java).to(RxLife.toMain(this))
            .subscribe(
                Consumer<CommonResultResp> { resp: CommonResultResp ->
                    dismissLoading()

                    if (resp.code == 200) {
                        // Looks the row up again by caseId, since the list may have reloaded since the dialog opened.
                        val index = mAdapterCase.data.indexOfFirst { entry -> entry.id == caseId }
                        if (index >= 0) mAdapterCase.removeAt(index)
                        dismissLoading()
                    } else {
                        showInfoTip(rv_list, "删除失败：${resp.msg}")
                    }
                },
                Consumer<Throwable> { e -> dismissLoading(); showInfoTip(rv_list, "删除失败：${e.message}") })
    }

    /**
     * 显示移出分组对话框
     */
    private fun doRemoveGroup(caseFuncDialog: CaseFuncDialog, caseId: Long, groupId: Long, position: Int) {
        // Touching outside can't dismiss the dialog. It receives the case's current groupId and
        // the full tab list, including the default group.
        val builder = Builder(mContext)
        builder.dismissOnTouchOutside(false)
        // Picking a group moves the case there; RemoveGroupCallback closes the function dialog and
        // drops the row at the captured position once the server confirms.
        val view: BasePopupView = RemoveGroupDialog(
            mContext, groupId, tabAdapter.data, CaseRemoveGroupCallback(caseFuncDialog, this, caseId, position))
        builder.asCustom(view)
        view.show()
    }

    /**
     * 查询组列表并初始化tab，当tab被删光时页面处理
     */
    private fun initTitle(
        //请求结束后回调
        onCallBack: () -> Unit = {}
    ) {
        // Fetches every group of the user. A non-200 code, an empty list or a request error all
        // fall back to resetGroupTabs. onCallBack runs after the tab work in each of these
        // outcomes.
        val client = RxHttp.postForm("api/baZi/getUserCaseGroupAll")
        client.add("appid", "YOUR_APP_ID")
        client.add("userId", UserManager.getInstance().getUserId())

        client.asClass(TypeAllResp::class.java).to(RxLife.toMain(this)).subscribe(
                Consumer<TypeAllResp> { resp ->
                    if (resp.code == 200) {
                        if (resp.`object`.isNullOrEmpty()) {
                            resetGroupTabs()
                        } else {
                            val mutableListOf = mutableListOf<TypeModel>()
                            mutableListOf.add(TypeModel.getDefaultGroup())
                            mutableListOf.addAll(resp.`object`)
                            tabAdapter.setList(mutableListOf)
                            // The default group's id is in this list, so a default selection is
                            // always kept. Example: with tabs [0, 3, 7] and group 7 selected, tab
                            // index 2 is checked. If the server now returns only [3], group 7 is
                            // gone, so the else branch moves to tab 0 and loads page 1.
                            val values = mutableListOf.map { it.id }
                            if (values.contains(selectedGroup.id)) {
                                tabAdapter.updateCheckPosition(values.indexOf(selectedGroup.id))
                            } else {//如果已选中的那组已经被删除，则重置为原始组，加载原始组的记录
                                et_search?.setText("")
                                toggleSearchBar(true)
                                tabAdapter.updateCheckPosition(0)
                                selectedGroup = tabAdapter.getItem(0)
                                EventBus.getDefault().post(EventBusBean(EventTagConfig.TAG_SWITCH_CS_GROUP_ID, selectedGroup))
                                page = 1
                                loadCaseList()
                            }

                        }
                    } else {
                        resetGroupTabs()
                    }
                    onCallBack.invoke()
                },
                Consumer<Throwable> { throwable -> resetGroupTabs(); onCallBack.invoke() })
    }

    /**
     * 下载排盘
     */
    private fun doDownloadPaiPan(case: ComposingStickCaseModel?) {
        // Without FUNC_DOWNLOAD_PAI_PAN, the VIP tip dialog is shown instead and nothing is
        // requested.
        if (!FuncSwitchUtils.isFuncAvailable(FuncEnum.FUNC_DOWNLOAD_PAI_PAN)) {
            //show vip功能介绍对话框
            WuXingUtils.showVipTipDialog(
                mContext,
                mutableListOf<Int>(),
                "选择岁运下载，或者自定义排盘信息和断事笔记。下载排盘格式为图片！",
                false,
                1003,
                true
            )
            return
        }

        // A null case skips the request and only shows the "数据为空！！！" tip.
        case?.let {
            showLoading()
            val client = RxHttp.postForm("api/baZi/getPaiPanDaYun")
            client.add("appid", "YOUR_APP_ID")
            client.add("userId", UserManager.getInstance().getUserId())
            client.add("caseId", it.id)

            client.asClass(ComposingStickDaYunResp::class.java)
                .to(RxLife.toMain(this))
                .subscribe(
                    Consumer<ComposingStickDaYunResp> { resp ->
                        dismissLoading()
                        // There are three outcomes. Code 200 with obj opens the download dialog
                        // unless daYunYearMap is null or empty. Code 200 without obj shows
                        // "数据为空！". Any other code shows "数据获取失败" followed by "：msg", or by "！"
                        // when msg is empty. Example: code 500 with msg "x" gives "数据获取失败：x".
                        if (resp.code == 200 && resp.obj != null) {
                            resp.obj?.let { obj ->
                                if (obj.daYunYearMap.isNullOrEmpty()) {
                                    showInfoTip(rv_list, "大运数据为空！")
                                    // Leaves only the let block, so no dialog is built.
                                    return@let
                                }
                                val builder = Builder(mContext)
                                builder.dismissOnTouchOutside(false)
                                // The hosting activity must be a BaseActivity; otherwise the cast
                                // throws ClassCastException.
                                val view: BasePopupView = ReportDownloadDialog(
                                    mActivity as BaseActivity,
                                    obj.naYinYear,
                                    obj.daYunYearMap,
                                    it,
                                    PaiPanDownloadCallback(this, it)
                                )
                                builder.asCustom(view)
                                view.show()

                            }
                        } else if (resp.code == 200) {
                            showInfoTip(rv_list, "数据为空！")
                        } else {
                            showInfoTip(
                                rv_list, "数据获取失败" + (resp.msg.let { msg ->
                                    if (msg.isNullOrEmpty()) {
                                        "！"
                                    } else {
                                        "：" + resp.msg
                                    }
                                })
                            )
                        }
                    },
                    Consumer<Throwable> { throwable ->
                        dismissLoading()
                        showInfoTip(rv_list, "数据获取失败！！！")
                    })
        } ?: run {
            showInfoTip(rv_list, "数据为空！！！")
        }
    }

    /**
     * Runs on the main thread for each UserEvent. It clears the list and the search, then
     * re-fetches the groups.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doEventMessage(event: UserEvent) {
        showEmptyState()
        toggleSearchBar(true)
        // Captured before initTitle, which may replace selectedGroup. Example: group 7 was
        // deleted, so initTitle switches to group 0 and loads. The callback then sees 0 != 7 and
        // skips a second load.
        val preGroupId = selectedGroup.id
        initTitle {
            // initTitle already reloads page 1 when it falls back to the default group
            if (selectedGroup.id == preGroupId) {
                page = 1
                loadCaseList(true)
            }
        }
    }

    /**
     * 加载八字排盘记录
     */
    fun loadCaseList(isFullScreenLoading: Boolean = false) {
        // When no user is logged in, the empty state shows and no request is sent.
        if (!UserManager.getInstance().isLogin()) {
            showEmptyState()
            return
        }
        // true means no blocking loading dialog; pull-to-refresh and load-more pass true, while
        // tab switches use the default false.
        if (!isFullScreenLoading) {
            showLoading("正在加载")
        }

        val client = RxHttp.postForm("api/baZi/getUserCaseBaZiList")
        client.add("appid", "YOUR_APP_ID")
        client.add("userId", UserManager.getInstance().getUserId())
        // The current page number is sent under the key "pageSize".
        client.add("pageSize", page)
        client.add("limit", limit)
        client.add("groupId", selectedGroup.id)
        // The name filter is added only in search mode; otherwise every case in the group is
        // requested.
        if (isSearching) {
            client.add("caseName", et_search.text.toString())
        }

        client.asClass(ComposingStickCaseResp::class.java).to(RxLife.toMain(this))
            .subscribe(Consumer { resp: ComposingStickCaseResp ->
                dismissLoading()

                // A 200 reply with no rows is handled like a failure. On page 1 the empty view
                // replaces the list; on later pages only the footer closes.
                if (resp.code == 200 && !resp.data.isNullOrEmpty()) {
                    // Page 1 replaces the rows, and later pages append.
                    if (page == 1) {
                        mAdapterCase.setList(resp.data)
                    } else {
                        mAdapterCase.addData(resp.data)
                    }

                    // Example with pageCount 3: page 1 succeeds, so page becomes 2; page 2
                    // succeeds, so page becomes 3; page 3 succeeds, and since 3 <= 3, loadMoreEnd
                    // is called and page stays 3.
                    if (resp.pageCount <= page) {
                        mAdapterCase.loadMoreModule.loadMoreEnd()
                    } else {
                        page++
                        mAdapterCase.loadMoreModule.loadMoreComplete()
                    }
                    dismissLoading()
                    refreshLayout?.isRefreshing = false
                } else {
                    handleLoadFailure()
                }
            }, Consumer { throwable: Throwable? ->
                handleLoadFailure()
            })
    }

    /**
     * 处理加载失败
     */
    private fun handleLoadFailure() {
        refreshLayout?.isRefreshing = false
        dismissLoading()
        // page only advances after a successful load, so it is kept here, never below 1. A failure
        // on page 1 replaces the list with the empty view; on any later page it only closes the
        // load-more footer.
        if (page < 1) {
            page = 1
        }

        if (page == 1) {
            mAdapterCase.setEmptyView(createEmptyView())
            mAdapterCase.setList(null)
        } else {
            mAdapterCase.loadMoreModule.loadMoreComplete()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventBusBean) {
        // Raw tags 10008 and 10009 are matched alongside the named EventTagConfig constants.
        when (event.tag) {
            // 重新获取组
            10008 -> {
                initTitle()
            }
            // 选择组，重新加载
            10009 -> {
                // Sets the group directly from the event, leaves search mode, clears the rows and
                // loads page 1 with the loading dialog.
                if (event.object1 != null && event.object1 is TypeModel) {
                    selectedGroup = event.object1 as TypeModel
                    toggleSearchBar(true)
                    mAdapterCase.setList(mutableListOf())
                    page = 1
                    loadCaseList()
                }
            }
            EventTagConfig.TAG_CANCEL_SEARCH_STATUS -> {
                // Acts only in search mode, shown by the visible cancel button, and only while no
                // load-more or refresh is running. It hides the keyboard, clears the search and
                // reloads page 1 without the dialog.
                if (btn_cancel?.visibility == View.VISIBLE) {
                    if (mAdapterCase.loadMoreModule.isLoading) {
                        return
                    }
                    if (refreshLayout?.isRefreshing == true) {
                        return
                    }
                    KeyboardUtil.hideSoftInput(et_search)
                    toggleSearchBar(true)
                    mAdapterCase.setList(mutableListOf())
                    page = 1
                    loadCaseList(true)
                }
            }
            // 更新备注
            EventTagConfig.TAG_REFRESH_CASE_REMARK -> {
                // 当备注更新后也更新列表中的model
                if (event.object1 != null && event.object1 is ComposingStickCaseModel) {
                    val case = event.object1 as ComposingStickCaseModel
                    val adapterData = mAdapterCase.data
                    if (!adapterData.isNullOrEmpty()) {
                        val adapterSize = mAdapterCase.data.size
                        for (index in 0 until adapterSize) {
                            val currentData = mAdapterCase.data[index]
                            if (currentData.id == case.id) {
                                currentData.caseRemark = case.caseRemark
                                mAdapterCase.notifyItemChanged(index)
                            }
                        }
                    }
                }
            }
            // 刷新案例列表
            EventTagConfig.TAG_CS_REFRESH_CASE_NAME -> {
                // Reloads page 1 without the dialog, keeping the current group and search state.
                page = 1
                loadCaseList(true)
            }
        }
    }
    //endregion
}
