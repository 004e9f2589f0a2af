/*
 * Shows the signed-in user's LiuYao records as a paged list, filtered by a horizontal row of group
 * tabs, using form POST calls through RxHttp whose results arrive on the main thread and are tied
 * to the fragment's lifecycle by RxLife. initKotlinWidget sets up both lists and the edit button,
 * then initTitle fetches the groups, and its callback loads page 1. Two fields, selectedGroup and
 * page, drive every loadRecords call: tab clicks, swipe refresh and load-more set or advance page
 * before calling it. Menu actions delete, rename or move a record on the server and then patch the
 * adapter in place. Delete and move also re-fetch the groups, as do the EventBus handlers.
 */
package com.telmerel.sixjfkd.fragment

import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.widget.Checkable
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.ui.adapter.LiuYaoRecordAdapter
import app.ui.adapter.TypeGroupProvider
import app.core.ui.nav.BaseFragment
import app.core.util.UserManager
import app.net.oss.upload.util.ClickUtils
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.rxjava.rxlife.RxLife
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.activity.LiuYaoDetailActivity
import com.telmerel.sixjfkd.activity.TypeActivity
import com.telmerel.sixjfkd.dialog.LiuYaoRecordFuncDialog
import com.telmerel.sixjfkd.dialog.RemoveGroupDialog
import com.telmerel.sixjfkd.entity.CommonNetResp
import com.telmerel.sixjfkd.entity.CommonResultResp
import com.telmerel.sixjfkd.entity.GroupSource
import com.telmerel.sixjfkd.entity.LiuYaoRecordModel
import com.telmerel.sixjfkd.entity.LiuYaoRecordResp
import com.telmerel.sixjfkd.entity.TypeAllResp
import com.telmerel.sixjfkd.entity.TypeModel
import com.telmerel.sixjfkd.entity.event.EventBusBean
import com.telmerel.sixjfkd.loginAndVip.model.UserEvent
import com.telmerel.sixjfkd.loginAndVip.ui.LoginIndexActivity
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import rxhttp.wrapper.param.RxHttp
import com.telmerel.sixjfkd.entity.event.EventTagConfig

class LiuYaoRecordFragment : BaseFragment() {

    /**
     * Lateinit: initTabList assigns it, and it must run before any initTitle response or event
     * handler touches the tabs.
     */
    private lateinit var tabAdapter: TypeGroupProvider
    private lateinit var recordAdapter: LiuYaoRecordAdapter

    /**
     * Its id is sent as groupId with every record request. setDefaultGroups compares that id with
     * 0 to decide whether to reset the group and reload.
     */
    private var selectedGroup: TypeModel = TypeModel.getDefaultGroup()

    /**
     * Next page to request, counting from 1. A successful load increments it only when more pages
     * remain, so after a load it points at the page that load-more will fetch.
     */
    private var page = 1
    /**
     * Page size sent as the limit form field with every record request.
     */
    private val limit = 15

    override fun getLayoutId(): Int = R.layout.fragment_record

    /**
     * Order matters: both adapters must exist before initTitle's response or its callback uses
     * them. The callback passes isRefresh=true, so the first load shows no loading dialog.
     */
    override fun initKotlinWidget() {
        initTabList()
        initRecordList()
        initEditButton()
        initTitle {
            page = 1
            loadRecords(true)
        }
    }

    private fun initTabList() {
        tabAdapter = TypeGroupProvider()
        view?.findViewById<RecyclerView>(R.id.rv_tab)?.adapter = tabAdapter
        view?.findViewById<RecyclerView>(R.id.rv_tab)?.layoutManager =
            LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        view?.findViewById<RecyclerView>(R.id.rv_tab)?.addItemDecoration(object : androidx.recyclerview.widget.RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                position: Int,
                parent: RecyclerView
            ) {
                super.getItemOffsets(outRect, position, parent)
                // The first tab gets no left gap and every later tab gets dp_20, so the row starts
                // flush with the list's edge.
                outRect.left = if (position == 0) 0 else resources.getDimensionPixelSize(R.dimen.dp_20)
            }
        })

        tabAdapter.setOnItemClickListener { _, _, position ->
            (view?.findViewById<RecyclerView>(R.id.rv_tab)?.layoutManager as? LinearLayoutManager)?.scrollToPosition(position)
            // Tab changes are ignored while a load-more or refresh is still running, because that
            // response would write into page and the list after the new group was selected.
            if (recordAdapter.loadMoreModule.isLoading || view?.findViewById<SwipeRefreshLayout>(R.id.refreshLayout)?.isRefreshing == true) {
                return@setOnItemClickListener
            }

            // The group switches only when updateCheckPosition returns true. The list is then
            // emptied, page goes back to 1 and the load runs with the loading dialog, since
            // isRefresh is false.
            if (tabAdapter.updateCheckPosition(position)) {
                selectedGroup = tabAdapter.getItem(position)
                recordAdapter.setList(ArrayList())
                page = 1
                loadRecords()
            }
        }

        // Before any groups arrive, tab 0 is marked and selectedGroup is reset to the default
        // group.
        val initPosition = 0
        tabAdapter.updateCheckPosition(initPosition)
        selectedGroup = TypeModel.getDefaultGroup()
    }

    /**
     * Fallback used when the group fetch fails or returns no groups: the tabs shrink to the
     * default group alone. Example: with group 7 selected, a failed fetch selects item 0, resets
     * page to 1 and reloads. With id 0 already selected, nothing reloads here.
     */
    private fun setDefaultGroups() {
        val groups = listOf(TypeModel.getDefaultGroup())
        tabAdapter.setList(groups)
        if (selectedGroup.id != 0L) {
            tabAdapter.updateCheckPosition(0)
            selectedGroup = tabAdapter.getItem(0)
            page = 1
            loadRecords()
        }
    }

    private fun initRecordList() {
        recordAdapter = LiuYaoRecordAdapter()
        recordAdapter.setEmptyView(createEmptyView())
        view?.findViewById<RecyclerView>(R.id.rv_list)?.adapter = recordAdapter
        view?.findViewById<RecyclerView>(R.id.rv_list)?.layoutManager =
            LinearLayoutManager(mContext)
        // With auto load-more, scrolling near the end calls the listener below without the user
        // tapping the footer.
        recordAdapter.loadMoreModule.isAutoLoadMore = true
        recordAdapter.loadMoreModule.setOnLoadMoreListener {
            // Load-more is skipped during a pull-to-refresh, because both would read and write the
            // same page counter.
            if (view?.findViewById<SwipeRefreshLayout>(R.id.refreshLayout)?.isRefreshing == true) return@setOnLoadMoreListener
            loadRecords(true)
        }

        view?.findViewById<SwipeRefreshLayout>(R.id.refreshLayout)?.setOnRefreshListener {
            // A refresh is refused while load-more is running. Otherwise it resets page to 1 and
            // keeps the spinner visible until loadRecords stops it.
            if (recordAdapter.loadMoreModule.isLoading) return@setOnRefreshListener
            page = 1
            view?.findViewById<SwipeRefreshLayout>(R.id.refreshLayout)?.isRefreshing = true
            loadRecords(true)
        }

        recordAdapter.setOnItemClickListener { adapter, view, position ->
            if (ClickUtils.isRapidClick()) return@setOnItemClickListener
            // The rapid-click guard stops one tap sequence from opening the detail screen twice.
            openRecordDetail(recordAdapter.getItem(position)) }
        // Only views registered here trigger the child click listener below.
        recordAdapter.addChildClickViewIds(R.id.btn_menu)
        recordAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (ClickUtils.isRapidClick()) return@setOnItemChildClickListener
            if (view.id == R.id.btn_menu) { showRecordMenu(position) }
        }
    }

    private fun openRecordDetail(model: LiuYaoRecordModel) {
        LiuYaoDetailActivity.startWithId(mContext, model.id)
    }

    private fun initEditButton() {
        view?.findViewById<QMUIAlphaImageButton>(R.id.btn_edit)?.setOnClickListener {
            // Ignore repeated clicks within 400 ms
            val currentTimeMillis = System.currentTimeMillis()
            // The last accepted click time is stored per view, and only accepted clicks update it.
            // Example: taps at 1000, 1300 and 1500 ms: 1300 is ignored (300 ≤ 400), 1500 is
            // accepted (500 > 400 against 1000). Checkable views always pass.
            if (currentTimeMillis - ClickUtils.getLastClickTime(it) > 400L || it is Checkable) {
                ClickUtils.setLastClickTime(it, currentTimeMillis)
                // Signed-in users open the group editor for the LIU_YAO source; everyone else is
                // sent to login.
                if (UserManager.getInstance().isLogin()) {
                    TypeActivity.start(mContext, GroupSource.LIU_YAO)
                } else {
                    LoginIndexActivity.start(mContext, false)
                }
            }
        }
    }

    /**
     * The text and the login link are fixed by the sign-in state when the view is built. That is
     * why clearRecords, onRecordsFailed and deleteRecord build a fresh one.
     */
    private fun createEmptyView(): View {
        val emptyView = LayoutInflater.from(mContext)
            .inflate(R.layout.view_common_empty, null)
        val info = emptyView.findViewById<TextView>(R.id.tv_empty_info)
        val login = emptyView.findViewById<TextView>(R.id.tv_empty_login)
        if (UserManager.getInstance().isLogin()) {
            info.text = "暂无六爻记录"
            login.visibility = View.GONE
        } else {
            info.text = "未登录，登录后可查看六爻记录"
            login.text = "去登录"
            login.visibility = View.VISIBLE
            login.setOnClickListener {
                // Ignore repeated clicks within 400 ms
                val currentTimeMillis = System.currentTimeMillis()
                if (currentTimeMillis - ClickUtils.getLastClickTime(it) > 400L || it is Checkable) {
                    ClickUtils.setLastClickTime(it, currentTimeMillis)
                    // A second, shared rapid-click check on top of the per-view 400 ms check.
                    if (!ClickUtils.isRapidClick()) {
                        LoginIndexActivity.start(mContext, false)
                    }
                }
            }
        }
        return emptyView
    }

    /**
     * isRefresh only controls whether the loading dialog appears; the caller sets page beforehand.
     * When signed out, the list is cleared and no request is sent.
     */
    private fun loadRecords(isRefresh: Boolean = false) {
        if (!UserManager.getInstance().isLogin()) {
            clearRecords()
            return
        }
        if (!isRefresh) showLoading("正在加载")
        RxHttp.postForm("api/liuYao/getUserLiuYaoList")
            .add("appid", "YOUR_APP_ID")
            .add("userId", UserManager.getInstance().getUserId())
            .add("page", page)
            .add("limit", limit)
            .add("groupId", selectedGroup.id)
            .add("caseName", "")
            .asClass(LiuYaoRecordResp::class.java)
            .to(RxLife.toMain(this))
            .subscribe({
                hideLoading()
                // A successful code with no data is handled like an error. Page 1 replaces the
                // list and later pages are appended.
                if (it.code == 200 && it.data.isNotEmpty()) {
                    if (page == 1) {
                        recordAdapter.setList(it.data)
                    } else {
                        recordAdapter.addData(it.data)
                    }
                    // Example: with pageCount 3, a response for page 3 ends load-more, while a
                    // response for page 2 advances page to 3 and re-arms the footer.
                    if (it.pageCount <= page) {
                        recordAdapter.loadMoreModule.loadMoreEnd()
                    } else {
                        page++
                        recordAdapter.loadMoreModule.loadMoreComplete()
                    }
                    // Only the success path stops the refresh spinner here; the failure paths stop
                    // it in onRecordsFailed.
                    view?.findViewById<SwipeRefreshLayout>(R.id.refreshLayout)?.setRefreshing(false)
                } else {
                    onRecordsFailed()
                }
            }, {
                onRecordsFailed()
            })
    }

    /**
     * Used on sign-out. The list is emptied and a fresh empty view, built for the current sign-in
     * state, replaces the old one.
     */
    private fun clearRecords() {
        hideLoading()
        view?.findViewById<SwipeRefreshLayout>(R.id.refreshLayout)?.setRefreshing(false)
        recordAdapter.setEmptyView(createEmptyView())
        recordAdapter.setList(null)
    }

    private fun onRecordsFailed() {
        view?.findViewById<SwipeRefreshLayout>(R.id.refreshLayout)?.setRefreshing(false)
        hideLoading()
        // page stays on the page that failed and never goes below 1. If it is 1, the list is cleared and the
        // empty view shown. Otherwise the load-more footer is reset so it can be tried again.
        if (page < 1) {
            page = 1
        }
        if (page == 1) {
            recordAdapter.setEmptyView(createEmptyView())
            recordAdapter.setList(null)
        } else {
            recordAdapter.loadMoreModule.loadMoreComplete()
        }
    }

    private fun showRecordMenu(position: Int) {
        // The model and position are captured when the menu opens; rename reuses that position
        // when its response arrives.
        val model = recordAdapter.getItem(position)
        LiuYaoRecordFuncDialog(mActivity, model, object : LiuYaoRecordFuncDialog.OnFuncListener {
            override fun onDelete(recordId: Long) { deleteRecord(recordId, position) }
            override fun onEditName(recordId: Long, newName: String) { renameRecordFromDialog(recordId, newName, position) }
            override fun onMoveGroup(recordId: Long, currentGroupId: Long) { moveRecordGroup(recordId, currentGroupId, position) }
        }).show()
    }

    private fun deleteRecord(recordId: Long, position: Int) {
        showLoading("正在删除")
        RxHttp.postForm("api/liuYao/delUserLiuYaoName")
            .add("recordId", recordId.toString())
            .asClass(CommonResultResp::class.java)
            .to(RxLife.toMain(this))
            .subscribe({
                hideLoading()
                if (it.code == 200) {
                    // The record is found by id rather than by position, so the right row is
                    // removed even if the list changed while the dialog was open.
                    val index = recordAdapter.data.indexOfFirst { entry -> entry.id == recordId }
                    if (index >= 0) recordAdapter.removeAt(index)
                    // A fresh empty view is set once the last row is removed, so it matches the
                    // current sign-in state.
                    if (recordAdapter.data.isEmpty()) { recordAdapter.setEmptyView(createEmptyView()) }
                    // Group lists are fetched again after the delete, with no reload callback.
                    initTitle()
                } else {
                    showErrorTip(view?.findViewById<RecyclerView>(R.id.rv_list), "删除失败：${it.msg}")
                }
            }, {
                hideLoading()
                showErrorTip(view?.findViewById<RecyclerView>(R.id.rv_list), "删除失败：${it.message}")
            })
    }

    /**
     * onCallBack runs after every outcome, success or failure, and only after the tab list has
     * been replaced.
     */
    private fun initTitle(onCallBack: () -> Unit = {}) {
        RxHttp.postForm("api/liuYao/getUserLiuYaoGroupAll")
            .add("appid", "YOUR_APP_ID")
            .add("userId", UserManager.getInstance().getUserId())
            .asClass(TypeAllResp::class.java)
            .to(RxLife.toMain(this))
            .subscribe({
                if (it.code == 200 && it.data.isNotEmpty()) {
                    val groups = ArrayList<TypeModel>()
                    // The default group is always placed first, so index 0 is the fallback
                    // everywhere else.
                    groups.add(TypeModel.getDefaultGroup())
                    groups.addAll(it.data)
                    tabAdapter.setList(groups)
                    // Keep the selected group if it still exists, otherwise fall back to the default one
                    var index = -1
                    for (i in groups.indices) {
                        if (groups[i].id == selectedGroup.id) { index = i; break }
                    }
                    // If the selected group is gone, the default group is selected and page 1 is
                    // loaded for it.
                    if (index >= 0) { tabAdapter.updateCheckPosition(index) } else {
                        tabAdapter.updateCheckPosition(0)
                        selectedGroup = tabAdapter.getItem(0)
                        page = 1
                        loadRecords()
                    }
                } else {
                    setDefaultGroups()
                }
                onCallBack.invoke()
            }, {
                setDefaultGroups()
                onCallBack.invoke()
            })
    }

    private fun moveRecordGroup(recordId: Long, currentGroupId: Long, position: Int) {
        // dismissOnTouchOutside(false) keeps the move dialog open on outside taps; asCustom
        // applies this builder's settings to it before show.
        val loadingPopup = XPopup.Builder(mContext)
        loadingPopup.dismissOnTouchOutside(false)
        // The dialog gets the record's current group and the tab data, which starts with the
        // default group.
        val moveDialog: BasePopupView = RemoveGroupDialog(
            mContext,
            currentGroupId,
            tabAdapter.data
        ) { groupId ->
            showLoading("移动中...")
            RxHttp.postForm("api/liuYao/updateLiuYaoLogGroupId")
                .add("groupId", groupId)
                .add("recordId", recordId)
                .asClass(CommonResultResp::class.java)
                .to(RxLife.toMain(this@LiuYaoRecordFragment))
                .subscribe({
                    hideLoading()
                    if (it.code == 200) {
                        showSuccessTip(view?.findViewById<QMUIAlphaImageButton>(R.id.btn_edit), "移动成功")
                        // A moved record is removed from the shown list by id, and then the groups
                        // are fetched again.
                        val index = recordAdapter.data.indexOfFirst { entry -> entry.id == recordId }
                        if (index >= 0) recordAdapter.removeAt(index)
                        initTitle()
                    } else {
                        showErrorTip(view?.findViewById<QMUIAlphaImageButton>(R.id.btn_edit), "移动失败：${it.msg}")
                    }
                }, {
                    hideLoading()
                    showErrorTip(view?.findViewById<QMUIAlphaImageButton>(R.id.btn_edit), "移动失败：${it.message}")
                })
        }
        loadingPopup.asCustom(moveDialog)
        moveDialog.show()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doEventMessage(event: UserEvent) {
        clearRecords()
        // The group id is captured before the fetch, so the callback can tell whether initTitle
        // switched groups.
        val preGroupId = selectedGroup.id
        initTitle {
            // initTitle already reloads page 1 when it falls back to the default group
            if (selectedGroup.id == preGroupId) {
                page = 1
                loadRecords(true)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventBusBean) {
        // Only the group-refresh tag is handled; it re-fetches the tabs without reloading records
        // directly.
        if (event.tag == EventTagConfig.TAG_LIU_YAO_GROUP_REFRESH) { initTitle() }
    }

    private fun renameRecordFromDialog(recordId: Long, newName: String, position: Int) {
        showLoading("正在修改")
        RxHttp.postForm("api/liuYao/reNameUserLiuYaoName")
            .add("recordId", recordId.toString())
            .add("caseName", newName)
            .asClass(CommonNetResp::class.java)
            .to(RxLife.toMain(this))
            .subscribe({
                hideLoading()
                if (it.code == 200) {
                    // The item at the position captured when the menu opened is updated in place,
                    // and setData redraws that row.
                    val model = recordAdapter.getItem(position)
                    model.caseName = newName
                    recordAdapter.setData(position, model)
                } else {
                    showErrorTip(view?.findViewById<RecyclerView>(R.id.rv_list), "修改失败：${it.msg}")
                }
            }, {
                hideLoading()
                showErrorTip(view?.findViewById<RecyclerView>(R.id.rv_list), "修改失败：${it.message}")
            })
    }
}
