/*
 * Lets the user pick one saved case from a paged list filtered by a horizontal row of group tabs,
 * then sends the choice back over EventBus and closes. The group tabs load first, and their
 * callback starts the first case page, so loadCases always reads selectedType after the tabs are
 * set. The tabs and the case list share page, selectedType and checkedPosition. Every path that
 * changes the group resets page to 1 and clears the checked case before calling loadCases. The
 * case list then grows page by page through the adapter's load-more module.
 */
package com.telmerel.sixjfkd.activity

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.adapter.ComposingStickAdapter
import app.ui.adapter.TypeGroupProvider
import app.net.oss.upload.util.lastClickTime
import app.core.util.UserManager
import com.rxjava.rxlife.RxLife
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.ad.AdActivity
import com.telmerel.sixjfkd.entity.ComposingStickCaseResp
import com.telmerel.sixjfkd.entity.TypeAllResp
import com.telmerel.sixjfkd.entity.TypeModel
import com.telmerel.sixjfkd.entity.event.EventBusBean
import com.telmerel.sixjfkd.loginAndVip.ui.LoginIndexActivity
import rxhttp.wrapper.param.RxHttp
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.internals.AnkoInternals

/**
 * 选择案例页
 */
@SuppressLint("SetTextI18n")
class SelectComposingStickCaseActivity : AdActivity() {

    /**
     * Read from the launch extras. If the server later reports more cases than this, remainCount
     * is forced to zero.
     */
    var totalCount = 0

    //还能添加 案例 数量
    var remainCount = 0

    //案例adapter
    lateinit var mAdapterCase: ComposingStickAdapter
    /**
     * Holds the group tabs; index 0 is always the default group, and any server groups follow it.
     */
    lateinit var tabAdapter: TypeGroupProvider
    /**
     * Passed in at launch and only echoed back in the result event, not used for any request here.
     */
    var type = 0
    /**
     * The group whose cases are listed; its id is sent as groupId, and loadTypeGroups uses it to
     * find the matching tab.
     */
    var selectedType: TypeModel = TypeModel.getDefaultGroup()
    /**
     * Page number of the next request. loadCases advances it only after a non-empty page that is
     * not the last one.
     */
    var page = 1
    /**
     * Number of cases asked for per page.
     */
    var limit = 15

    //案例position
    var checkedPosition = -1
    override fun getLayoutId() = R.layout.activity_select_composing_stick_case
    override fun init() {
        val topBar = findViewById<QMUITopBarLayout>(R.id.topBar)
        topBar.setTitle("选择案例")
        //返回
        val backButton = topBar.addLeftBackImageButton()
        // Each click handler in this screen drops repeat taps within 400 ms unless the view is
        // Checkable. It does this by comparing against the per-view lastClickTime and storing the
        // new time only when the tap is accepted.
        backButton.setOnClickListener {
            //400ms 内的重复点击不响应
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - backButton.lastClickTime > 400L || backButton is Checkable) {
                backButton.lastClickTime = currentTimeMillis
                finish()
            }
        }

        // The extra keys must match those written by launch; a missing extra falls back to 0.
        type = intent.getIntExtra("key_type", 0)
        remainCount = intent.getIntExtra("key_remain_count", 0)
        totalCount = intent.getIntExtra("key_total_count", 0)

        //初始化列表
        initRecyclerViews()


        // The first case page is requested only from the group callback, which runs on both
        // success and failure, so the list loads even when the groups fail.
        loadTypeGroups {
            page = 1
            loadCases()
        }

        //提交
        val tvCommit = findViewById<TextView>(R.id.tvCommit)
        tvCommit.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - tvCommit.lastClickTime > 400L || tvCommit is Checkable) {
                tvCommit.lastClickTime = currentTimeMillis
                // A checkedPosition of -1 means nothing is selected, and every group change resets
                // it to that value.
                if (checkedPosition < 0) {
                    showErrorTip(topBar, "请先选择案例")
                } else {
                    // Sends the selected case and the launch type under tag 10001, then closes the
                    // screen.
                    EventBus.getDefault().post(
                            EventBusBean(
                                    10001,
                                    mAdapterCase.getItem(checkedPosition),
                                    type
                            )
                    )
                    finish()
                }
            }
        }

        //添加案例
        val tvAddCase = findViewById<TextView>(R.id.tvAddCase)
        tvAddCase.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - tvAddCase.lastClickTime > 400L || tvAddCase is Checkable) {
                tvAddCase.lastClickTime = currentTimeMillis
                // The add screen receives the current group and whether there is room left for
                // another case.
                AddComposingStickActivity.start(mContext, selectedType, remainCount > 0)
            }
        }

        val btnEdit = findViewById<QMUIAlphaImageButton>(R.id.btn_edit)
        btnEdit.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - btnEdit.lastClickTime > 400L || btnEdit is Checkable) {
                btnEdit.lastClickTime = currentTimeMillis
                // Group editing needs a login; without one the user is sent to the login screen
                // instead.
                if (UserManager.getInstance().isLogin()) {
                    TypeActivity.start(mContext)
                } else {
                    LoginIndexActivity.start(mContext, false)
                }
            }
        }
    }

    /**
     * 重置列表
     */
    fun resetList(hasDataBack: Boolean = false) {
        //停止加载动画
        dismissTip()

        // page names the next page to fetch and only advances on success, so it is kept as is
        // and clamps at 1. On page 1 the list is cleared so the empty view shows.
        if (page < 1) page = 1
        // On page 1, a failure or empty result clears the list. remainCount is zeroed only when no
        // valid response came back. For example, an HTTP error calls resetList() and zeroes it,
        // while an empty page 200 calls resetList(true) and keeps it.
        if (page == 1) {
            //第一页加载失败 则显示空视图占位
            mAdapterCase.setList(null)

            if (!hasDataBack) {
                //没有正常请求数据返回 则 直接置零
                remainCount = 0
            }
        } else {
            // A failed later page only ends the loading state, so the cases already shown stay and
            // load-more can retry.
            mAdapterCase.loadMoreModule.loadMoreComplete()
        }
    }

    /**
     * 初始化列表
     */
    fun initRecyclerViews() {
        //类型
        //初始化adapter
        tabAdapter = TypeGroupProvider()
        val recyclerView = findViewById<RecyclerView>(R.id.rv_tab)
        recyclerView.adapter = tabAdapter
        recyclerView.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        //添加分割线
        recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, position: Int, parent: RecyclerView) {
                super.getItemOffsets(outRect, position, parent)
                // Puts a 10dp gap to the left of every tab except the first, so the row starts
                // flush with its edge.
                if (position == 0) {
                    outRect.left = 0
                } else {
                    outRect.left = resources.getDimensionPixelSize(R.dimen.width_10dp)
                }
            }
        })
        //设置点击事件
        tabAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                //设置选中位置到前面来
                (findViewById<RecyclerView>(R.id.rv_tab).layoutManager as LinearLayoutManager).scrollToPosition(position)

                // The tab is scrolled into view first. A group switch is then refused while a
                // later page is loading, so a late page cannot be appended to another group's
                // list.
                if (mAdapterCase.loadMoreModule.isLoading) {
                    return
                }
                // Reloading happens only when updateCheckPosition returns true. The old cases are
                // cleared and the checked case is dropped before page 1 is fetched.
                if (tabAdapter.updateCheckPosition(position)) {
                    selectedType = tabAdapter.getItem(position)
                    //清除老数据
                    mAdapterCase.setList(arrayListOf())
                    //重新加载列表
                    page = 1
                    checkedPosition = -1
                    mAdapterCase.updateCheckPosition(checkedPosition)
                    loadCases()
                }
            }
        })
        //默认选中,并且设置数据
        tabAdapter.updateCheckPosition(0)
        // Before any network result arrives, the default group is both checked and selected,
        // matching tab 0.
        selectedType = TypeModel.getDefaultGroup()

        //案例列表
        mAdapterCase = ComposingStickAdapter()
        mAdapterCase.setEmptyView(createEmptyView())
        val rvCase = findViewById<RecyclerView>(R.id.rvCase)
        rvCase.layoutManager = LinearLayoutManager(mContext)
        rvCase.adapter = mAdapterCase
        // Each load-more request calls loadCases with the page value left by the previous success.
        mAdapterCase.loadMoreModule.isEnableLoadMore = true
        mAdapterCase.loadMoreModule.setOnLoadMoreListener {
            loadCases()
        }
        //设置监听
        mAdapterCase.setOnItemClickListener { _, view, position ->
            //记录当前选择
            checkedPosition = position
            //刷新列表
            mAdapterCase.updateCheckPosition(position)
        }
    }

    /**
     * 加载案例分组
     */
    fun loadTypeGroups(onCallBack: () -> Unit = {}) {
        // The result arrives on the main thread and is tied to this activity's lifecycle through
        // RxLife.
        RxHttp.postForm("api/baZi/getUserCaseGroupAll")
                .apply {
                    add("appid", "YOUR_APP_ID")
                    add("userId", UserManager.getInstance().userId)
                }
                .asClass(TypeAllResp::class.java)
                .to(RxLife.toMain(this))
                .subscribe({

                    // A non-200 code, an empty group list and a request error all fall back to
                    // resetTypeTabs.
                    if (it.code != 200) {
                        resetTypeTabs()
                    } else {
                        if (!it.`object`.isNullOrEmpty()) {
                            val arrayList = ArrayList<TypeModel>()
                            arrayList.add(TypeModel.getDefaultGroup())
                            arrayList.addAll(it.`object`)
                            tabAdapter.setList(arrayList)

                            //判断哪里是选择项
                            val idList = ArrayList<Long>()
                            // Finds the current selection by id. For example, with tabs [default,
                            // 5, 9] and a selected id of 9, tab 2 is checked and the list is not
                            // reloaded. If the selected group was deleted, the first tab is
                            // checked and page 1 of it is loaded.
                            arrayList.forEach { model -> idList.add(model.id) }
                            if (idList.contains(selectedType.id)) {
                                idList.indexOf(selectedType.id).let { position ->
                                    tabAdapter.updateCheckPosition(position)
                                }
                            } else {
                                tabAdapter.updateCheckPosition(0)
                                selectedType = tabAdapter.getItem(0)
                                page = 1
                                checkedPosition = -1
                                mAdapterCase.updateCheckPosition(checkedPosition)
                                loadCases()
                            }
                        } else resetTypeTabs()
                    }
                    // The callback runs after the tab state is settled, whichever branch was
                    // taken.
                    onCallBack()
                }, {
                    resetTypeTabs()
                    onCallBack()
                })
    }

    /**
     * 请求案例
     */
    fun loadCases() {
        showTip("正在加载")
        // The page number goes under pageSize and the page length under limit.
        RxHttp.postForm("api/baZi/getUserCaseBaZiList")
                .apply {
                    add("appid", "YOUR_APP_ID")
                    add("userId", UserManager.getInstance().userId)
                    add("pageSize", page)
                    add("limit", limit)
                    add("groupId", selectedType.id)
                }
                .asClass(ComposingStickCaseResp::class.java)
                .to(RxLife.toMain(this))
                .subscribe({
                    dismissTip()

                    if (it.code == 200) {
                        if (it.data.isNotEmpty()) {
                            // Page 1 replaces the list and later pages append to it. For example,
                            // with pageCount 3: page 1 is shown and page becomes 2, then page 2 is
                            // appended and page becomes 3. Page 3 equals pageCount, so
                            // loadMoreEnd(true) stops further loading.
                            if (page == 1) {
                                mAdapterCase.setList(it.data)
                                // If the server count is above the count given at launch, say 12
                                // against 10, remainCount becomes 0 and the add screen is told
                                // there is no room.
                                if (totalCount < it.count) {
                                    //重新请求 不以老数据为准
                                    remainCount = 0
                                }
                            } else {
                                mAdapterCase.addData(it.data)
                            }
                            if (it.pageCount == page) {
                                mAdapterCase.loadMoreModule.loadMoreEnd(true)
                            } else {
                                //加载新数据
                                page++
                                mAdapterCase.loadMoreModule.loadMoreComplete()
                            }
                        } else {
                            // A 200 response with no cases is treated like a failure, except that
                            // remainCount is kept.
                            resetList(true)
                        }

                        //停止加载动画
                        dismissTip()
                    } else {
                        resetList()
                    }
                }, {
                    resetList()
                })
    }

    /**
     * 空视图
     */
    fun createEmptyView(): View {
        val view = ImageView(mContext)
        view.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        )
        view.setImageResource(R.drawable.bg_composing_stick_case_empty)
        view.scaleType = ImageView.ScaleType.CENTER_INSIDE
        return view
    }

    /**
     * tab页请求失败，状态重置
     */
    fun resetTypeTabs() {
        // Only the default tab is left. The cases are reloaded only when the old selection had a
        // nonzero id; otherwise the current list stays.
        val arrayList = ArrayList<TypeModel>()
        arrayList.add(TypeModel.getDefaultGroup())
        tabAdapter.setList(arrayList)

        if (selectedType.id != 0L) {
            tabAdapter.updateCheckPosition(0)
            selectedType = tabAdapter.getItem(0)
            page = 1
            checkedPosition = -1
            mAdapterCase.updateCheckPosition(checkedPosition)
            loadCases()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doEvent(event: EventBusBean) {
        // Tag 10008 refreshes the groups with no callback, so cases reload only if the selected
        // group vanished.
        when (event.tag) {
            10008 -> {
                loadTypeGroups()
            }
            // Tag 10009 switches to the given group, clears the list and loads page 1. It also
            // lowers remainCount by one, which can go below zero; the add button only checks for a
            // value above zero.
            10009 -> {
                //更新剩余案例数量
                if (event.object1 != null && event.object1 is TypeModel) {
                    selectedType = event.object1 as TypeModel
                    mAdapterCase.setList(arrayListOf())
                    checkedPosition = -1
                    mAdapterCase.updateCheckPosition(checkedPosition)
                    remainCount--
                    page = 1
                    loadCases()
                }
            }
        }
    }

    companion object {
        fun launch(
                context: Context, type: Int = 0, remainCount: Int = 0, totalCount: Int = 0
        ) {
            // Users who are not logged in go to the login screen and never reach this activity.
            // Logged-in users pass the three counts as extras under the keys that init reads.
            if (UserManager.getInstance().isLogin()) {
                AnkoInternals.internalStartActivity(context,
                        SelectComposingStickCaseActivity::class.java,
                        arrayOf(Pair("key_type", type),
                        Pair("key_remain_count", remainCount),
                        Pair("key_total_count", totalCount))
                )
            } else {
                LoginIndexActivity.start(context, false)
            }
        }
    }
}
