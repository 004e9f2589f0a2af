/*
 * Shows a logged-in user's paged list of ZiWei chart records, filtered by a horizontal row of
 * group tabs and an optional name search, and lets each record be opened, renamed, deleted or
 * moved to another group. At startup the tab and list adapters are wired, then initTitle fetches
 * the groups and its callback loads page one. Tab clicks, pull-to-refresh, load-more and event-bus
 * messages all lead into loadList. The fields groupId, page and searchMode are shared request
 * state: every list request sends the first two, and each fresh load resets page to 1 first.
 * Refresh, load-more and tab switches each return early while a refresh or load-more is in
 * progress.
 */
package com.telmerel.sixjfkd.fragment

import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.adapter.CheckableAdapter
import app.ui.adapter.ZiWeiDouShuAdapter
import app.core.ui.nav.BaseFragment
import app.core.util.UserManager
import app.net.oss.upload.util.ClickUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import app.core.util.KeyboardUtil
import com.lxj.xpopup.XPopup
import com.rxjava.rxlife.RxLife
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.activity.ZiWeiDetailActivity
import com.telmerel.sixjfkd.loginAndVip.ui.LoginIndexActivity
import com.telmerel.sixjfkd.dialog.RemoveGroupDialog
import com.telmerel.sixjfkd.dialog.ZiWeiRecordFuncDialog
import com.telmerel.sixjfkd.entity.CommonResultResp
import com.telmerel.sixjfkd.entity.TypeModel
import com.telmerel.sixjfkd.entity.ZiWeiDouShuListResp
import com.telmerel.sixjfkd.entity.ZiWeiTypeAllResp
import com.telmerel.sixjfkd.entity.event.EventBusBean
import com.telmerel.sixjfkd.loginAndVip.model.UserEvent
import kotlinx.android.synthetic.main.fragment_zi_wei_record_detail_layout.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import rxhttp.wrapper.param.RxHttp
import com.telmerel.sixjfkd.entity.event.EventTagConfig

class ZiWeiRecordDetailFragment : BaseFragment() {

    companion object {
        fun newInstance(): ZiWeiRecordDetailFragment {
            return ZiWeiRecordDetailFragment()
        }
    }

    /**
     * Id of the selected group tab, sent with every list request; starts at 0 and is replaced by
     * the checked tab's id on tab clicks and group fallbacks.
     */
    private var groupId = 0L
    /**
     * Page to request next; it only grows after a successful page that has more pages left, and
     * every fresh load resets it to 1.
     */
    var page = 1
    private val pageSize = 15
    /**
     * When true, loadList sends the search box text as caseName; setSearchMode stores the opposite
     * of its argument here.
     */
    private var searchMode = false

    private lateinit var tabAdapter: TabAdapter
    lateinit var mAdapterCase: ZiWeiDouShuAdapter

    override fun getLayoutId(): Int {
        return R.layout.fragment_zi_wei_record_detail_layout
    }

    /**
     * Adapters are built before initTitle because its response handler and callback use tabAdapter
     * and mAdapterCase, which are lateinit and would throw if read unset.
     */
    override fun initKotlinWidget() {
        initTabs()
        initList()
        bindClickListeners()

        initTitle {
            page = 1
            loadList(true)
        }
    }


    private fun initTabs() {
        tabAdapter = TabAdapter()
        rv_tab?.adapter = tabAdapter
        rv_tab?.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        // The first tab gets no left gap and every later tab is offset by text_margin, so gaps
        // appear only between tabs.
        rv_tab?.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                itemPosition: Int,
                parent: RecyclerView
            ) {
                super.getItemOffsets(outRect, itemPosition, parent)
                if (itemPosition == 0) {
                    outRect.left = 0
                } else {
                    outRect.left = resources.getDimensionPixelSize(R.dimen.text_margin)
                }
            }
        })
        tabAdapter.setOnItemClickListener { adapter, view, position ->
            val layoutManager = rv_tab?.layoutManager as? LinearLayoutManager
            // The tapped tab is scrolled into view even when the switch below is ignored.
            layoutManager?.scrollToPosition(position)
            // A switch is dropped while a page or a refresh is loading, so requests for two
            // different groups are not in flight at once.
            if (mAdapterCase.loadMoreModule.isLoading || refreshLayout?.isRefreshing == true) {
                return@setOnItemClickListener
            }
            // Only a changed selection, as reported by updateCheckPosition, clears the list, turns
            // search off and loads page 1 of the new group with the loading dialog.
            if (tabAdapter.updateCheckPosition(position)) {
                groupId = tabAdapter.getItem(position).id
                mAdapterCase.setNewInstance(arrayListOf())
                setSearchMode(true)
                page = 1
                loadList()
            }
        }
        // Until groups arrive the first tab is checked and groupId is 0; initTitle later replaces
        // the tabs and rechecks the matching one.
        tabAdapter.updateCheckPosition(0)
        groupId = 0L
    }

    private fun initList() {
        mAdapterCase = ZiWeiDouShuAdapter()
        mAdapterCase.setEmptyView(createEmptyView())
        rv_list?.adapter = mAdapterCase
        rv_list?.layoutManager = LinearLayoutManager(mContext)

        mAdapterCase.loadMoreModule.isEnableLoadMore = true
        // Load-more requests the current page, which loadList already advanced after the previous
        // success; it is skipped during pull-to-refresh.
        mAdapterCase.loadMoreModule.setOnLoadMoreListener {
            if (refreshLayout?.isRefreshing == true) {
                return@setOnLoadMoreListener
            }
            loadList(true)
        }
        refreshLayout?.setOnRefreshListener {
            // Refresh is skipped while a load-more runs; otherwise it restarts at page 1 without
            // the loading dialog, since the refresh spinner is shown.
            if (mAdapterCase.loadMoreModule.isLoading) {
                return@setOnRefreshListener
            }
            page = 1
            refreshLayout?.isRefreshing = true
            loadList(true)
        }
        mAdapterCase.setOnItemClickListener { _, _, position ->
            if (!UserManager.getInstance().isLogin) {
                LoginIndexActivity.start(mContext, false)
                return@setOnItemClickListener
            }
            ZiWeiDetailActivity.startById(mActivity, mAdapterCase.getItem(position).id)
        }
        mAdapterCase.addChildClickViewIds(R.id.btn_more)
        mAdapterCase.setOnItemChildClickListener { _, view, position ->
            if (ClickUtils.isRapidClick()) {
                return@setOnItemChildClickListener
            }
            when (view.id) {
                R.id.btn_more -> {
                    showMoreDialog(position)
                }
            }
        }
    }

    private fun bindClickListeners() {
        btn_edit?.let { it.setOnClickListener(ZiWeiTypeClickListener(it, 400L, this)) }

        btn_search?.let { it.setOnClickListener(SearchSubmitClickListener(it, 400L, this)) }
        btn_cancel?.let { it.setOnClickListener(ZiWeiSearchClickListener(it, 400L, this)) }
        // When the soft keyboard closes, the search box loses focus; the listener returns false.
        KeyboardUtil.addKeyboardListener(mActivity) { isOpen, height ->
            if (!isOpen) {
                et_search?.clearFocus()
            }
            false
        }
    }



    /**
     * With restart false a loading dialog is shown; refresh, load-more and event reloads pass true
     * because they have their own indicator or none is wanted.
     */
    fun loadList(restart: Boolean = false) {
        // Logged-out users get the login empty view and no request is made.
        if (!UserManager.getInstance().isLogin) {
            showLoadError()
            return
        }
        if (!restart) {
            showLoadingDialog("正在加载")
        }
        val userId = UserManager.getInstance().userId
        val appid = "YOUR_APP_ID"
        val request = RxHttp.postForm("api/ziwei/getUserZiWeiList")
        request.add("appid", appid)
        request.add("userId", userId)
        request.add("page", page)
        request.add("limit", pageSize)
        request.add("groupId", groupId)
        // The typed text narrows the current group's records only while searchMode is true.
        if (searchMode) {
            val entity = et_search?.text.toString()
            request.add("caseName", entity)
        }
        request.asClass(ZiWeiDouShuListResp::class.java)
            .to(RxLife.toMain(this))
            .subscribe({ resp ->
                dismissLoadingDialog()
                refreshLayout?.isRefreshing = false
                // A 200 response with an empty list is handled like a failure, so on page 1 the
                // empty view replaces the list.
                if (resp.code == 200 && resp.data.isNotEmpty()) {
                    // Page 1 replaces the list; later pages are appended.
                    if (page == 1) {
                        mAdapterCase.setList(resp.data)
                    } else {
                        mAdapterCase.addData(resp.data)
                    }
                    // Example: with pageCount 3, success on page 1 sets page to 2 and keeps
                    // load-more open; success on page 3 gives 3 <= 3, so load-more ends and page
                    // stays 3.
                    if (resp.pageCount <= page) {
                        mAdapterCase.loadMoreModule.loadMoreEnd()
                    } else {
                        page += 1
                        mAdapterCase.loadMoreModule.loadMoreComplete()
                    }
                } else {
                    onLoadFailed()
                }
            }, { e ->
                onLoadFailed()
            })
    }

    /**
     * Rebuilds the tabs from the user's groups with the default group in front; onCallBack,
     * usually a page-1 list load, runs only when no fallback reload has already been started.
     */
    private fun initTitle(onCallBack: () -> Unit = {}) {
        val userId = UserManager.getInstance().userId
        val appid = "YOUR_APP_ID"
        val request = RxHttp.postForm("api/ziwei/getUserZiWeiGroupAll")
        request.add("appid", appid)
        request.add("userId", userId)
        request.asClass(ZiWeiTypeAllResp::class.java)
            .to(RxLife.toMain(this))
            .subscribe({ resp ->
                if (resp.code == 200 && resp.data.isNotEmpty()) {
                    val types = mutableListOf<TypeModel>()
                    // The default group is always tab 0, which makes index 0 a valid fallback.
                    types.add(TypeModel.getDefaultGroup())
                    types.addAll(resp.data)
                    tabAdapter.setNewInstance(types)

                    // When the current group no longer exists, fall back to the first group
                    val groupIds = types.map { it.id }
                    // Example: tab ids [default, 5, 9] with groupId 9 checks tab 2 and leaves the
                    // list load to onCallBack; with groupId 7 the search is cleared and page 1 of
                    // tab 0 is loaded here, skipping onCallBack.
                    if (groupIds.contains(groupId)) {
                        tabAdapter.updateCheckPosition(groupIds.indexOf(groupId))
                    } else {
                        et_search?.setText("")
                        setSearchMode(true)
                        tabAdapter.updateCheckPosition(0)
                        groupId = tabAdapter.getItem(0).id
                        page = 1
                        loadList()
                        return@subscribe
                    }
                } else {
                    // reloads is read before resetTabs because resetTabs overwrites groupId; a
                    // non-zero group means resetTabs itself starts a reload, so onCallBack is
                    // skipped to avoid a second request.
                    val reloads = groupId != 0L
                    resetTabs()
                    if (reloads) {
                        return@subscribe
                    }
                }
                // Runs unless the group fallback above already reloaded the list, so the list load
                // chained from initKotlinWidget and doEventMessage happens even when groups fail to load.
                onCallBack()
            }, { e ->
                val reloads = groupId != 0L
                // The error path uses the same rule: onCallBack runs only if resetTabs did not
                // reload.
                resetTabs()
                if (!reloads) {
                    onCallBack()
                }
            })
    }

    /**
     * Falls back to the default tab alone; if a non-zero group was selected, search is cleared and
     * page 1 of the default group is loaded with the loading dialog.
     */
    private fun resetTabs() {
        val types = mutableListOf(TypeModel.getDefaultGroup())
        tabAdapter.setNewInstance(types)

        if (groupId != 0L) {
            et_search?.setText("")
            setSearchMode(true)
            tabAdapter.updateCheckPosition(0)
            groupId = tabAdapter.getItem(0).id
            page = 1
            loadList()
        }
    }

    private fun deleteUserName(userZiWeiId: Long, position: Int) {
        showLoadingDialog("正在删除")
        val userId = UserManager.getInstance().userId
        val appid = "YOUR_APP_ID"
        val request = RxHttp.postForm("api/ziwei/delUserZiWeiName")
        request.add("appid", appid)
        request.add("userId", userId)
        request.add("userZiWeiId", userZiWeiId)
        request.asClass(CommonResultResp::class.java)
            .to(RxLife.toMain(this))
            .subscribe({ resp ->
                dismissLoadingDialog()
                if (resp.code == 200) {
                    // The row is located by id when the response arrives, not by position, so a
                    // shifted list still loses the right record and a record already gone removes
                    // nothing.
                    val index = mAdapterCase.data.indexOfFirst { entry -> entry.id == userZiWeiId }
                    if (index >= 0) mAdapterCase.removeAt(index)
                } else {
                    showToast(rv_list, "删除失败：" + resp.msg)
                }
            }, { e ->
                dismissLoadingDialog()
                showToast(rv_list, "删除失败：" + e.message)
            })
    }

    private fun renameUserName(userZiWeiId: Long, name: String, position: Int) {
        showLoadingDialog("正在修改")
        val userId = UserManager.getInstance().userId
        val appid = "YOUR_APP_ID"
        val request = RxHttp.postForm("api/ziwei/reNameUserZiWeiName")
        request.add("appid", appid)
        request.add("userId", userId)
        request.add("userZiWeiId", userZiWeiId)
        request.add("userZiWeiName", name)
        request.asClass(CommonResultResp::class.java)
            .to(RxLife.toMain(this))
            .subscribe({ resp ->
                dismissLoadingDialog()
                if (resp.code == 200) {
                    // Unlike delete, the new name is applied to whatever row is at position when
                    // the response arrives; the item is changed and set back so that row redraws.
                    val item = mAdapterCase.getItem(position)
                    item.ziWeiName = name
                    mAdapterCase.setData(position, item)
                } else {
                    showToast(rv_list, "修改失败：" + resp.msg)
                }
            }, { e ->
                dismissLoadingDialog()
                showToast(rv_list, "修改失败：" + e.message)
            })
    }

    fun moveLog(userZiWeiId: Long, newGroupId: Long, position: Int) {
        showLoadingTip("移动中...")
        val userId = UserManager.getInstance().userId
        val appid = "YOUR_APP_ID"
        val request = RxHttp.postForm("/api/ziwei/updateZiWeiLogGroupId")
        request.add("appid", appid)
        request.add("userId", userId)
        request.add("groupId", newGroupId)
        request.add("userZiWeiId", userZiWeiId)
        // The response is parsed as ZiWeiTypeAllResp, but only code and msg are read.
        request.asClass(ZiWeiTypeAllResp::class.java)
            .to(RxLife.toMain(this))
            .subscribe({ resp ->
                dismissLoadingDialog()
                if (resp.code == 200) {
                    showSuccessTip(btn_edit, "移动成功")
                    // On success the row at position is removed from the displayed list.
                    mAdapterCase.remove(position)
                } else {
                    showToast(btn_edit, "移动失败：" + resp.msg)
                }
            }, { e ->
                dismissLoadingDialog()
                showToast(btn_edit, "移动失败")
            })
    }

    private fun showMoreDialog(position: Int) {
        val item = mAdapterCase.getItem(position)
        // The current groupId is passed only when tabs exist besides the default one; with the
        // default tab alone the dialog receives -1.
        val dialog = ZiWeiRecordFuncDialog(
            mActivity,
            item.id,
            (if (tabAdapter.data.size > 1) groupId else -1L),
            item.ziWeiName
        )
        dialog.setOnFuncListener(object : ZiWeiRecordFuncDialog.OnFuncListener {
            override fun onDelete(userZiWeiId: Long, name: String) {
                deleteUserName(userZiWeiId, position)
            }

            override fun onEditName(userZiWeiId: Long, name: String) {
                renameUserName(userZiWeiId, name, position)
            }

            override fun onRemoveGroup(
                userZiWeiId: Long,
                name: String,
                fromGroupId: Long
            ) {
                // The group picker gets every current tab and the source group; the callback
                // object carries the options dialog, this fragment, the record id and its row
                // position.
                val pop = RemoveGroupDialog(
                    mContext, fromGroupId, tabAdapter.data,
                    ZiWeiRemoveGroupCallback(dialog, this@ZiWeiRecordDetailFragment, userZiWeiId, position)
                )
                XPopup.Builder(mContext).hasShadowBg(false).asCustom(pop).show()
            }
        })
        dialog.show()
    }

    /**
     * Passing true shows the search button, hides cancel, sets searchMode false and empties the
     * box; passing false shows cancel and sets searchMode true, keeping the typed text for
     * loadList.
     */
    fun setSearchMode(searchMode: Boolean) {
        if (searchMode) {
            btn_search?.visibility = View.VISIBLE
            btn_cancel?.visibility = View.GONE
            this.searchMode = false
            et_search?.clearFocus()
            et_search?.setText("")
        } else {
            btn_search?.visibility = View.GONE
            btn_cancel?.visibility = View.VISIBLE
            this.searchMode = true
            et_search?.clearFocus()
        }
    }

    private fun onLoadFailed() {
        refreshLayout?.isRefreshing = false
        dismissLoadingDialog()
        // page only advances after a successful page, so it still holds the page that failed and
        // is clamped at 1. At 1 the list is replaced by the empty view; otherwise load-more is
        // released so the user can try again.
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

    /**
     * Same reset as a page-1 failure, but page and load-more state are left untouched; used when
     * no user is logged in.
     */
    private fun showLoadError() {
        dismissLoadingDialog()
        refreshLayout?.isRefreshing = false
        mAdapterCase.setEmptyView(createEmptyView())
        mAdapterCase.setList(null)
    }

    /**
     * A new view is built on each call, so its message matches the login state at that moment:
     * logged out shows a login button, logged in hides it.
     */
    private fun createEmptyView(): View {
        val view = LayoutInflater.from(mContext).inflate(R.layout.view_empty, null)
        val msg = view.findViewById<TextView>(R.id.tv_msg)
        val btn = view.findViewById<TextView>(R.id.tv_btn)
        if (!UserManager.getInstance().isLogin) {
            msg.text = "未登录，登录后可查看紫微排盘记录"
            btn.text = "去登录"
            btn.setOnClickListener(LoginClickListener(btn, 400L, this))
        } else {
            msg.text = "暂无排盘数据"
            btn.visibility = View.GONE
        }
        return view
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doEventMessage(event: UserEvent) {
        // After a login-state event, search is cleared, groups are reloaded and then page 1 is
        // loaded without the dialog.
        setSearchMode(true)
        initTitle {
            page = 1
            loadList(true)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventBusBean) {
        when (event.tag) {
            EventTagConfig.TAG_LIU_YAO_PAI_PAN_SUCCESS -> {
                // Only the groups are refreshed; the list reloads only if the selected group no
                // longer exists or the group load fails while a non-zero group is selected.
                initTitle()
            }
            EventTagConfig.TAG_MEI_HUA_GROUP_REFRESH -> {
                // Clears the list and reloads page 1 of the current group with search turned off.
                setSearchMode(true)
                mAdapterCase.setNewInstance(arrayListOf())
                page = 1
                loadList(true)
            }
            // 重新加载 某个分组的 第一页排盘记录
            EventTagConfig.TAG_CANCEL_SEARCH_STATUS -> {
                // Acts only while the cancel button is visible, that is while searchMode is true,
                // and not during another load; the keyboard is hidden before search is cleared.
                if (btn_cancel?.visibility == View.VISIBLE) {
                    if (mAdapterCase.loadMoreModule.isLoading || refreshLayout?.isRefreshing == true) {
                        return
                    }
                    KeyboardUtil.hideKeyboard(et_search)

                    setSearchMode(true)
                    mAdapterCase.setNewInstance(arrayListOf())
                    page = 1
                    loadList(true)
                }
            }
        }
    }

    class TabAdapter : CheckableAdapter<TypeModel, BaseViewHolder>(R.layout.view_new_ziwei_type) {
        /**
         * The checked tab's label is marked selected and only it shows the background image.
         */
        override fun convert(holder: BaseViewHolder, item: TypeModel) {
            holder.setText(R.id.tv_menu, item.groupName)
            holder.getView<TextView>(R.id.tv_menu)
                .setSelected(baseCheckPosition == getItemPosition(item))
            holder.setVisible(R.id.iv_menu_bg, baseCheckPosition == getItemPosition(item))

            // 当字数较多，需要缩小背景图片的宽度
            val tvMenu = holder.getView<TextView>(R.id.tv_menu);
            // Unspecified measure specs give the label's natural text width, independent of the
            // current layout.
            tvMenu.measure(
                View.MeasureSpec.makeMeasureSpec(
                    0,
                    View.MeasureSpec.UNSPECIFIED
                ), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            )
            val menuBg = holder.getView<View>(R.id.iv_menu_bg)
            // The background's original width is stored in its tag on first bind only, because
            // later binds of a recycled holder may already have overwritten layoutParams.width.
            if (menuBg.tag == null) {
                menuBg.tag = menuBg.layoutParams.width
            }
            // Labels wider than text_width cap the background at text_width; narrower ones restore
            // the stored width, so a reused view does not keep a shrunk background.
            if (tvMenu.measuredWidth > context.resources.getDimensionPixelSize(R.dimen.text_width)) {
                holder.getView<View>(R.id.iv_menu_bg)
                    .layoutParams.width =
                    context.resources.getDimensionPixelSize(R.dimen.text_width)

            } else {
                menuBg.layoutParams.width = menuBg.tag as Int
            }
            // The changed width takes effect only after a new layout pass.
            menuBg.requestLayout()
        }
    }


}
