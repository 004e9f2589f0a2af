/*
 * Shows a horizontal strip of group tabs above a paged, pull-to-refresh list of the user's MeiHua
 * records, fetched with RxHttp and tied to the fragment's lifecycle through RxLife.toMain.
 * initView builds the tabs, the list and the edit button, then calls loadGroups, whose callback
 * requests page 1 of the records. Two mutable fields are shared by every load path: currentGroup,
 * whose id is sent as groupId, and page, the next page to fetch. Refresh, load-more and tab
 * switching each check whether another load is running before they start. Delete, rename and move
 * come from a per-row dialog and update the adapter in place; EventBus events trigger reloads.
 */
package com.telmerel.sixjfkd.fragment

import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.widget.Checkable
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.activity.MeiHuaDetailActivity
import com.telmerel.sixjfkd.activity.TypeActivity
import com.telmerel.sixjfkd.dialog.MeiHuaRecordFuncDialog
import com.telmerel.sixjfkd.dialog.RemoveGroupDialog
import com.telmerel.sixjfkd.entity.CommonNetResp
import com.telmerel.sixjfkd.entity.CommonResultResp
import com.telmerel.sixjfkd.entity.GroupSource
import com.telmerel.sixjfkd.entity.MeiHuaRecordResp
import com.telmerel.sixjfkd.entity.TypeAllResp
import com.telmerel.sixjfkd.entity.TypeModel
import com.telmerel.sixjfkd.entity.event.EventBusBean
import com.telmerel.sixjfkd.loginAndVip.model.UserEvent
import com.telmerel.sixjfkd.loginAndVip.ui.LoginIndexActivity

import org.greenrobot.eventbus.Subscribe

import app.ui.adapter.GroupTypeAdapter
import app.ui.adapter.CaseRecordProvider
import app.core.ui.nav.BaseFragment
import app.core.util.UserManager
import app.net.oss.upload.util.ClickUtils
import app.net.oss.upload.util.lastClickTime
import com.rxjava.rxlife.RxLife
import com.lxj.xpopup.XPopup
import rxhttp.wrapper.param.RxHttp

import kotlinx.android.synthetic.main.fragment_mei_hua_record.*

import org.greenrobot.eventbus.ThreadMode
import com.telmerel.sixjfkd.entity.event.EventTagConfig

/**
 * 梅花记录 Tab 列表页
 * 处理记录的展示、分页加载、下拉刷新、点击查看详情等操作
 */
class MeiHuaRecordFragment : BaseFragment() {

    /**
     * Index 0 is always the default group and server groups follow it, so position 0 is the
     * fallback selection everywhere.
     */
    lateinit var tabAdapter: GroupTypeAdapter
    lateinit var recordAdapter: CaseRecordProvider
    /**
     * loadGroups keeps this selection when the same id is still in the reloaded list.
     * showDefaultTabs treats an id of 0L as the default group.
     */
    var currentGroup: TypeModel = TypeModel.getDefaultGroup()
    /**
     * Next page to request. Value 1 makes the reply replace the list instead of being appended. It
     * only grows when the server reports more pages.
     */
    var page = 1
    /**
     * Sent as limit on every record request.
     */
    private val pageSize = 15

    override fun getLayoutId(): Int = R.layout.fragment_mei_hua_record

    /**
     * 初始化页面，包含列表、tab、编辑按钮
     */
    override fun initView() {
        initTabs()
        initRecordList()
        initEditButton()
        // This runs after both adapters exist because the callbacks touch both of them. The
        // callback runs whether the group request succeeds or fails, so the first record load
        // always happens.
        loadGroups {
            page = 1
            // Passing true here only skips the blocking loading dialog. page = 1 still makes the
            // result replace the list.
            loadRecords(true)
        }
    }

    /**
     * 初始化记录列表（点击、加载更多、刷新）
     */
    fun initRecordList() {
        recordAdapter = CaseRecordProvider()
        recordAdapter.setEmptyView(createEmptyView())
        rv_list?.adapter = recordAdapter
        rv_list?.layoutManager = LinearLayoutManager(mContext)
        recordAdapter.loadMoreModule.isEnableLoadMore = true
        recordAdapter.loadMoreModule.setOnLoadMoreListener {
            // Skipped during pull-to-refresh so two requests never race over page. page was
            // already advanced by the previous successful load.
            if (refreshLayout?.isRefreshing == true) return@setOnLoadMoreListener
            loadRecords(true)
        }
        refreshLayout?.setOnRefreshListener {
            // Skipped while a load-more is in flight. Resetting page makes the refreshed result
            // replace the list.
            if (recordAdapter.loadMoreModule.isLoading) return@setOnRefreshListener
            page = 1
            refreshLayout?.isRefreshing = true
            loadRecords(true)
        }
        recordAdapter.setOnItemClickListener { _, _, position ->
            if (!ClickUtils.isRapidClick()) {
                // 跳转详情页，只传记录id
                MeiHuaDetailActivity.startById(
                    mContext,
                    recordAdapter.getItem(position).id
                )
            }
        }
        // Without this registration the child click listener below never fires for the ops icon.
        recordAdapter.addChildClickViewIds(R.id.img_ops)
        recordAdapter.setOnItemChildClickListener { _, view, position ->
            if (!ClickUtils.isRapidClick() && view.id == R.id.img_ops) {
                showRecordFuncDialog(position)
            }
        }
    }

    /**
     * 初始化编辑按钮
     */
    fun initEditButton() {
        btn_edit?.let { editButton ->
            editButton.setOnClickListener {
                val currentTimeMillis = System.currentTimeMillis()
                // 400ms 内的重复点击不响应（Checkable 控件除外）
                if (currentTimeMillis - editButton.lastClickTime > 400L || editButton is Checkable) {
                    editButton.lastClickTime = currentTimeMillis
                    // Group management needs a login, so a guest is sent to the login screen
                    // instead.
                    if (UserManager.getInstance().isLogin) {
                        // 已登录，跳转分组页
                        TypeActivity.start(mContext, GroupSource.MEI_HUA)
                    } else {
                        LoginIndexActivity.start(mContext, false)
                    }
                }
            }
        }
    }

    /**
     * 构建空数据视图，包含登录提示
     */
    fun createEmptyView(): View {
        // The text and button depend on the login state at the moment of creation. Callers
        // therefore build a new view each time instead of reusing the old one.
        val emptyView: View = LayoutInflater.from(mContext).inflate(R.layout.empty_list, null)
        val tvEmptyText = emptyView.findViewById<TextView>(R.id.tvEmptyText)
        val btnAddLineFeed = emptyView.findViewById<TextView>(R.id.btnAddInput)
        if (!UserManager.getInstance().isLogin) {
            tvEmptyText.text = "未登录，登录后可查看梅花记录"
            btnAddLineFeed.text = "去登录"
            btnAddLineFeed.visibility = View.VISIBLE
            btnAddLineFeed.setOnClickListener {
                val currentTimeMillis = System.currentTimeMillis()
                // 400ms 内的重复点击不响应（Checkable 控件除外）
                if (currentTimeMillis - btnAddLineFeed.lastClickTime > 400L || btnAddLineFeed is Checkable) {
                    btnAddLineFeed.lastClickTime = currentTimeMillis
                    // The 400 ms check and ClickUtils must both pass before login opens.
                    if (!ClickUtils.isRapidClick()) {
                        LoginIndexActivity.start(mContext, false)
                    }
                }
            }
        } else {
            tvEmptyText.text = "暂无梅花记录"
            btnAddLineFeed.visibility = View.GONE
        }
        return emptyView
    }

    /**
     * 初始化tab，可左右滑动
     */
    fun initTabs() {
        tabAdapter = GroupTypeAdapter()
        rv_tab?.adapter = tabAdapter
        rv_tab?.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        // Adds an 8dp gap before every tab except the first, so the strip starts flush with the
        // edge.
        rv_tab?.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, position: Int, parent: RecyclerView) {
                super.getItemOffsets(outRect, position, parent)
                outRect.left = if (position == 0) 0 else resources.getDimensionPixelSize(R.dimen.dp_8)
            }
        })
        // The strip scrolls even when the switch is ignored. The group changes only when no
        // refresh or load-more is running and updateCheckPosition returns true. The list is then
        // cleared and page 1 loads with the loading dialog.
        tabAdapter.setOnItemClickListener { _, _, position ->
            (rv_tab?.layoutManager as? LinearLayoutManager)?.scrollToPosition(position)
            if (!recordAdapter.loadMoreModule.isLoading && refreshLayout?.isRefreshing != true) {
                if (tabAdapter.updateCheckPosition(position)) {
                    currentGroup = tabAdapter.getItem(position)
                    recordAdapter.setList(ArrayList())
                    page = 1
                    loadRecords()
                }
            }
        }
        // Selects the default tab before the server groups arrive.
        tabAdapter.updateCheckPosition(0)
        currentGroup = TypeModel.getDefaultGroup()
    }

    /**
     * 加载分组数据，供tab展示
     */
    fun loadGroups(onCallBack: () -> Unit = {}) {
        // Example: the server returns groups A and B, and the tabs become default, A, B. If
        // currentGroup is B, index 2 is reselected with no reload. If B is gone, index 0 is
        // selected and the records reload. A non-200 or empty reply falls back to showDefaultTabs.
        RxHttp.postForm("api/meiHua/getUserMeiHuaGroupAll")
            .add("appid", "YOUR_APP_ID")
            .add("userId", UserManager.getInstance().userId)
            .asClass(TypeAllResp::class.java)
            .to(RxLife.toMain(this))
            .subscribe({ data ->
                if (data.code == 200 && !data.data.isEmpty()) {
                    // 添加默认分组
                    val typeModels = mutableListOf(TypeModel.getDefaultGroup())
                    typeModels.addAll(data.data)
                    tabAdapter.setList(typeModels)
                    val preGroupIndex = typeModels.indexOfFirst { it.id == currentGroup.id }
                    if (preGroupIndex >= 0) {
                        tabAdapter.updateCheckPosition(preGroupIndex)
                    } else {
                        tabAdapter.updateCheckPosition(0)
                        currentGroup = tabAdapter.getItem(0)
                        page = 1
                        loadRecords()
                    }
                } else {
                    showDefaultTabs()
                }
                // Called after every successful reply, whatever its content. The error branch also
                // calls it.
                onCallBack.invoke()
            }, {
                showDefaultTabs()
                onCallBack.invoke()
            })
    }

    /**
     * 加载当前分组记录，刷新与加载更多两种模式
     */
    fun loadRecords(loadMore: Boolean = false) {
        // A guest gets no request, only the empty view with its login prompt.
        if (!UserManager.getInstance().isLogin) {
            showEmptyState()
            return
        }
        if (!loadMore) {
            // Refresh and load-more show their own indicators, so only other loads get the dialog.
            showLoading("正在加载")
        }
        RxHttp.postForm("api/meiHua/getUserMeiHuaList")
            .add("page", page)
            .add("limit", pageSize)
            .add("groupId", currentGroup.id)
            .add("caseName", "")
            .asClass(MeiHuaRecordResp::class.java)
            .to(RxLife.toMain(this))
            .subscribe({ data ->
                hideLoading()
                refreshLayout?.isRefreshing = false
                // A non-200 code or an empty page both go to finishRecordLoad.
                if (data.code == 200 && !data.data.isEmpty()) {
                    if (page == 1) {
                        recordAdapter.setList(data.data)
                    } else {
                        recordAdapter.addData(data.data)
                    }
                    val pageCount = data.pageCount
                    // Example: pageCount 3 with page 1 sets page to 2 and keeps load-more open. At
                    // page 3, pageCount <= page ends load-more and page stays at 3.
                    if (pageCount <= page) {
                        recordAdapter.loadMoreModule.loadMoreEnd()
                    } else {
                        page += 1
                        recordAdapter.loadMoreModule.loadMoreComplete()
                    }
                } else {
                    finishRecordLoad()
                }
            }, { finishRecordLoad() })
    }

    /**
     * 加载失败或无数据时，结束刷新并切换空状态显示
     */
    private fun finishRecordLoad() {
        refreshLayout?.isRefreshing = false
        hideLoading()
        // On page 1 the list is cleared and the empty view is rebuilt. On a later page the rows
        // already shown stay. page is unchanged, so the next load-more requests that same page
        // again.
        if (page == 1) {
            recordAdapter.setEmptyView(createEmptyView())
            recordAdapter.setList(null)
        } else {
            recordAdapter.loadMoreModule.loadMoreComplete()
        }
    }

    /**
     * 展示空态（已登录无数据或未登录）
     */
    private fun showEmptyState() {
        // Also stops any refresh indicator or dialog a caller left running, then rebuilds the
        // empty view for the current login state.
        hideLoading()
        refreshLayout?.isRefreshing = false
        recordAdapter.setEmptyView(createEmptyView())
        recordAdapter.setList(null)
    }

    /**
     * 分组加载失败或无数据时，只展示默认分组
     */
    private fun showDefaultTabs() {
        // Replaces all tabs with the single default group.
        tabAdapter.setList(mutableListOf(TypeModel.getDefaultGroup()))
        // 当前分组不是默认分组时，切回默认分组并重新加载
        if (currentGroup.id != 0L) {
            // A reselect to the default group happens only here. When the default group was
            // already selected, the caller's callback does the reload instead.
            tabAdapter.updateCheckPosition(0)
            currentGroup = tabAdapter.getItem(0)
            page = 1
            loadRecords()
        }
    }

    /**
     * 删除梅花记录
     */
    private fun deleteRecord(recordId: Long, position: Int) {
        showLoading("正在删除")
        RxHttp.postForm("api/meiHua/delUserMeiHuaName")
            .add("recordId", recordId.toString())
            .asClass(CommonResultResp::class.java)
            .to(RxLife.toMain(this))
            .subscribe({ data ->
                hideLoading()
                if (data.code == 200) {
                    // The row is found by id in the current data, because the list may have
                    // changed while the request was in flight.
                    val index = recordAdapter.data.indexOfFirst { entry -> entry.id == recordId }
                    if (index >= 0) recordAdapter.removeAt(index)
                    if (recordAdapter.data.isEmpty()) {
                        // Rebuilt so the empty view shows once the last row is deleted.
                        recordAdapter.setEmptyView(createEmptyView())
                    }
                    // Groups are reloaded so the tabs match the server. This reloads records only
                    // if the selected group no longer exists.
                    loadGroups { }
                } else {
                    showInfoTip(rv_list, "删除失败，${data.msg}")
                }
            }, {
                hideLoading()
                showInfoTip(rv_list, "删除失败，${it.message}")
            })
    }

    /**
     * 修改梅花记录标题
     */
    private fun renameRecord(recordId: Long, newName: String, position: Int) {
        showLoading("正在修改")
        RxHttp.postForm("api/meiHua/reNameUserMeiHuaName")
            .add("recordId", recordId.toString())
            .add("caseName", newName)
            .asClass(CommonNetResp::class.java)
            .to(RxLife.toMain(this))
            .subscribe({ data ->
                hideLoading()
                if (data.code == 200) {
                    // Updates the row at the position captured when the dialog opened, then
                    // rebinds it through setData.
                    val model = recordAdapter.getItem(position)
                    model.caseName = newName
                    recordAdapter.setData(position, model)
                } else {
                    showInfoTip(rv_list, "修改失败，${data.msg}")
                }
            }, {
                hideLoading()
                showInfoTip(rv_list, "修改失败，${it.message}")
            })
    }

    /**
     * 移动梅花记录到其他分组
     */
    private fun moveRecordGroup(recordId: Long, groupId: Long, position: Int) {
        // Outside touches do not dismiss the popup. RemoveGroupDialog receives the record's
        // current group id and the tab list, and the request runs only after the user picks a
        // target group.
        val loading = XPopup.Builder(mContext)
        loading.dismissOnTouchOutside(false)
        val view = RemoveGroupDialog(
            mContext,
            groupId,
            tabAdapter.data
        ) { groupIdMove ->
            showLoading("移动中...")
            RxHttp.postForm("api/meiHua/updateMeiHuaLogGroupId")
                .add("groupId", groupIdMove)
                .add("recordId", recordId)
                .asClass(CommonResultResp::class.java)
                .to(RxLife.toMain(this))
                .subscribe({ data ->
                    hideLoading()
                    if (data.code == 200) {
                        // Tips here anchor to the edit button rather than the list.
                        showSuccessTip(btn_edit, "移动成功")
                        val index = recordAdapter.data.indexOfFirst { entry -> entry.id == recordId }
                        // The moved row is removed from the shown list by id, and the groups are
                        // reloaded.
                        if (index >= 0) recordAdapter.removeAt(index)
                        loadGroups { }
                    } else {
                        showInfoTip(btn_edit, "移动失败，${data.msg}")
                    }
                }, {
                    hideLoading()
                    showInfoTip(btn_edit, "移动失败，${it.message}")
                })
        }
        // The builder's settings are attached to the dialog before it is shown.
        loading.asCustom(view)
        view.show()
    }

    /**
     * 弹出记录功能弹窗，处理重命名、删除、移动
     */
    private fun showRecordFuncDialog(position: Int) {
        // The dialog works on the record at the tapped position. Its callbacks pass that same
        // position on to each operation.
        val recordModel = recordAdapter.getItem(position)
        MeiHuaRecordFuncDialog(
            mActivity,
            recordModel,
            object : MeiHuaRecordFuncDialog.OnFuncListener {
                override fun onDelete(recordId: Long) {
                    deleteRecord(recordId, position)
                }

                override fun onEditName(recordId: Long, newName: String) {
                    renameRecord(recordId, newName, position)
                }

                override fun onMoveGroup(recordId: Long, groupId: Long) {
                    moveRecordGroup(recordId, groupId, position)
                }
            }
        ).show()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doEventMessage(event: UserEvent) {
        // 收到用户事件后，重新加载数据
        showEmptyState()
        // Example: selected group 5 still exists after the reload, so the callback loads page 1.
        // If group 5 is gone, loadGroups has already switched to index 0 and started a request, so
        // the callback skips its own.
        val preGroupId = currentGroup.id
        loadGroups {
            // loadGroups already reloads records when it changes the selected group
            if (currentGroup.id == preGroupId) {
                page = 1
                loadRecords(true)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventBusBean) {
        // Only the group-refresh tag is handled. Other tags are ignored.
        when (event.tag) {
            EventTagConfig.TAG_MEI_HUA_GROUP_REFRESH -> {
                // 刷新数据
                loadGroups { }
            }
        }
    }

}
