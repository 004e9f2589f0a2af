/*
 * Shows the signed-in user's saved records as a paged list from the server, with pull-to-refresh,
 * load-more on scroll, and a popup on each item for renaming or deleting it. Every load goes
 * through fetchData, which reads the shared page counter. onPageLoaded moves that counter forward
 * only after a successful page when more pages remain; refresh, successful edits and bus events
 * set it back to 1 before reloading. Results arrive on the main thread, bound to the activity
 * lifecycle, and the refresh and load-more callbacks each skip while the other is in progress.
 */
package com.telmerel.sixjfkd.activity

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.Checkable
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.ui.adapter.QmHistAdapter
import app.net.oss.upload.util.lastClickTime
import app.core.util.UserManager
import com.lxj.xpopup.XPopup
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.rxjava.rxlife.RxLife
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.ad.AdActivity
import com.telmerel.sixjfkd.dialog.CommonTipsDialog
import com.telmerel.sixjfkd.dialog.EditNameBottomDialog
import com.telmerel.sixjfkd.dialog.QmHistMoreView
import com.telmerel.sixjfkd.entity.CommonNetResp
import com.telmerel.sixjfkd.entity.QmHistModel
import com.telmerel.sixjfkd.entity.QmHistModelItem
import com.telmerel.sixjfkd.entity.event.EventBusBean
import com.telmerel.sixjfkd.loginAndVip.model.UserEvent
import com.telmerel.sixjfkd.loginAndVip.ui.LoginIndexActivity
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity
import rxhttp.wrapper.param.RxHttp
import rxhttp.wrapper.parse.SimpleParser
import com.telmerel.sixjfkd.entity.event.EventTagConfig

class QiMenDunJiaListActivity : AdActivity() {

    /**
     * The 1-based number of the next page to request, not the last one shown; every reload from
     * the top sets it to 1 first.
     */
    private var page = 1
    /**
     * Sent as limit. The server's pageCount is then compared against page to decide when load-more
     * ends.
     */
    private var pageSize = 15
    private lateinit var adapter: QmHistAdapter

    override fun getLayoutId(): Int = R.layout.activity_qimendunjia_list

    companion object {
        /**
         * Logged-out callers are sent to the login screen instead. fetchData still checks login
         * itself and shows the empty view when it finds no user.
         */
        fun start(context: Context) {
            if (UserManager.getInstance().isLogin) {
                context.startActivity<QiMenDunJiaListActivity>()
            } else {
                LoginIndexActivity.start(context, false)
            }
        }
    }

    override fun init() {
        val topBar = findViewById<QMUITopBarLayout>(R.id.topBar)
        topBar.setTitle("奇门遁甲")

        // 400ms 内重复点击不响应
        val backButton = topBar.addLeftBackImageButton()
        backButton.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            // Views that implement Checkable pass this check at once, so the 400 ms throttle
            // applies only to other views.
            if (currentTimeMillis - backButton.lastClickTime > 400L || backButton is Checkable) {
                backButton.lastClickTime = currentTimeMillis
                finish()
            }
        }

        // This must run before fetchData, because fetchData and its callbacks use the lateinit
        // adapter.
        setupRecycler()

        // This is the only call that passes isCallback as false, so only the first load shows the
        // loading tip; later reloads rely on the swipe spinner or the load-more footer.
        fetchData()

        // 启动奇门遁甲创建页面
        val addView = findViewById<LinearLayout>(R.id.viewAddQiMenDunJia)
        addView.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - addView.lastClickTime > 400L || addView is Checkable) {
                addView.lastClickTime = currentTimeMillis
                QiMenDunJiaCreateActivity.start(mContext)
            }
        }
    }

    /**
     * 设置RecyclerView
     */
    fun setupRecycler() {
        adapter = QmHistAdapter()
        findViewById<RecyclerView>(R.id.recy).adapter = adapter

        // 设置加载更多监听器
        adapter.loadMoreModule.setOnLoadMoreListener {
            // The adapter's load-more module calls this when the list reaches its end; the request
            // uses whatever page currently holds.
            onLoadMore()
        }
        // 设置下拉刷新
        findViewById<SwipeRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            onRefresh()
        }

        // 设置更多按钮的点击事件
        adapter.addChildClickViewIds(R.id.imageMore)
        // Only views registered with addChildClickViewIds reach this listener, which here is just
        // the more icon.
        adapter.setOnItemChildClickListener { _, view, position ->
            onChildClick(view, position)
        }

        // 设置列表项点击事件
        adapter.setOnItemClickListener { _, _, position ->
            onItemClick(position)
        }
    }

    /**
     * 处理列表项点击事件
     */
    private fun onItemClick(position: Int) {
        val model = adapter.getItem(position)
        // Opens the detail screen with the record's server id passed as a string.
        QiMenDunJiaDetailActivity.startWithId(mActivity, model.id.toString())
    }

    /**
     * 处理子项点击事件（更多按钮）
     */
    private fun onChildClick(view: View, position: Int) {
        // 显示更多功能对话框
        if (view.id == R.id.imageMore) {
            showMoreFuncDialog(position)
        }
    }

    /**
     * 删除卦例
     */
    fun deleteCase(model: QmHistModelItem) {
        // The record id goes in the path and the user id in the form. On success the whole list
        // reloads from page 1; the item is not removed locally.
        RxHttp.postForm("api/dunJia/delete/${model.id}")
            .add("appid", "YOUR_APP_ID")
            .add("userId", UserManager.getInstance().userId)
            .asParser(object : SimpleParser<CommonNetResp>() {})
            .to(RxLife.toMain(this))
            .subscribe(
                { result -> onDeleteResult(result) },
                { error -> onDeleteError(error) }
            )
    }

    /**
     * 重命名卦例
     */
    fun renameCase(model: QmHistModelItem, newName: String) {
        // The new name is sent as caseName. The result is handled the same way as a delete.
        RxHttp.postForm("api/dunJia/update/caseName/${model.id}")
            .add("appid", "YOUR_APP_ID")
            .add("userId", UserManager.getInstance().userId)
            .add("caseName", newName)
            .asParser(object : SimpleParser<CommonNetResp>() {})
            .to(RxLife.toMain(this))
            .subscribe(
                { result -> onRenameResult(result) },
                { error -> onRenameError(error) }
            )
    }
    /**
     * 处理删除操作结果
     */
    private fun onDeleteResult(result: CommonNetResp) {
        // Only code 200 counts as success. Any other code, or an error, only shows a toast and
        // leaves the list unchanged.
        if (result.code == 200) {
            // 删除成功后刷新列表
            page = 1
            // With page at 1, onPageLoaded replaces the list instead of appending to it. Passing
            // true keeps the loading tip hidden.
            fetchData(true)
        } else {
            Toast.makeText(this, "操作失败", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * 处理删除操作错误
     */
    private fun onDeleteError(error: Throwable) {
        Toast.makeText(this, "操作失败", Toast.LENGTH_SHORT).show()
    }

    /**
     * 处理重命名操作结果
     */
    private fun onRenameResult(result: CommonNetResp) {
        if (result.code == 200) {
            // 重命名成功后刷新列表
            page = 1
            fetchData(true)
        } else {
            Toast.makeText(this, "操作失败", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * 处理重命名操作错误
     */
    private fun onRenameError(error: Throwable) {
        Toast.makeText(this, "操作失败", Toast.LENGTH_SHORT).show()
    }

    /**
     * isCallback controls only whether the loading tip is shown.
     */
    fun fetchData(isCallback: Boolean = false) {
        // When logged out, this stops the spinner, shows the empty view and clears the list
        // without contacting the server.
        if (!UserManager.getInstance().isLogin) {
            dismissTip()
            findViewById<SwipeRefreshLayout>(R.id.refreshLayout).isRefreshing = false
            adapter.setEmptyView(createEmptyView())
            adapter.setList(null)
            return
        }

        if (!isCallback) {
            showTip("正在加载")
        }
        // page and pageSize are read here, when the request is built.
        RxHttp.get("api/dunJia/getPage/record")
            .add("appid", "YOUR_APP_ID")
            .add("userId", UserManager.getInstance().userId)
            .add("page", page)
            .add("limit", pageSize)
            .add("type", 0)
            .asClass(QmHistModel::class.java)
            .to(RxLife.toMain(this))
            .subscribe(
                { model ->
                    onPageLoaded(model)
                },
                { error ->
                    onPageLoadError(error)
                }
            )
    }

    /**
     * 页面加载成功处理
     */
    private fun onPageLoaded(model: QmHistModel) {
        dismissTip()
        // A 200 response with empty data is handled like a failure. On page 1 that shows the empty
        // view; on later pages it only resets the footer.
        if (model.code == 200 && model.data.isNotEmpty()) {
            if (page == 1) {
                adapter.setList(model.data)
            } else {
                adapter.addData(model.data)
            }

            // 判断是否还有更多数据
            if (model.pageCount <= page) {
                adapter.loadMoreModule.loadMoreEnd(false)
            } else {
                page++
                adapter.loadMoreModule.loadMoreComplete()
            }

            // 完成刷新
            dismissTip()
            val refreshLayout = findViewById<SwipeRefreshLayout>(R.id.refreshLayout)
            refreshLayout.isRefreshing = false

            return
        }

        // 处理无数据或错误情况
        handleLoadFailure()
    }

    /**
     * 页面加载失败处理
     */
    private fun onPageLoadError(error: Throwable) {
        // Network and parsing errors take the same path as an empty response.
        handleLoadFailure()
    }

    /**
     * 处理加载失败的统一逻辑
     */
    fun handleLoadFailure() {
        val refreshLayout = findViewById<SwipeRefreshLayout>(R.id.refreshLayout)
        refreshLayout.isRefreshing = false
        dismissTip()

        // page names the next page to fetch and only advances on success, so it stays and never
        // drops below 1. On page 1 the list is cleared and the empty view is shown. Otherwise the
        // load-more footer is reset so scrolling can trigger another request.
        if (page < 1) page = 1
        if (page == 1) {
            adapter.setEmptyView(createEmptyView())
            adapter.setList(null)
        } else {
            adapter.loadMoreModule.loadMoreComplete()
        }
    }

    /**
     * 加载更多回调
     */
    private fun onLoadMore() {
        val refreshLayout = findViewById<SwipeRefreshLayout>(R.id.refreshLayout)
        // Skips while a pull-to-refresh is running. That request has already reset page to 1, and
        // a second fetch would load the same page twice.
        if (refreshLayout.isRefreshing) {
            return
        }
        fetchData(true)
    }

    /**
     * 下拉刷新回调
     */
    private fun onRefresh() {
        // Skips while load-more is in progress, so resetting page to 1 cannot overlap with a page
        // that is still being appended.
        if (adapter.loadMoreModule.isLoading) {
            return
        }
        page = 1

        val refreshLayout = findViewById<SwipeRefreshLayout>(R.id.refreshLayout)
        refreshLayout.isRefreshing = true
        fetchData(true)
    }

    /**
     * 创建空视图
     */
    fun createEmptyView(): View {
        // Each call inflates a new view with no parent, which is then handed to setEmptyView.
        val emptyView = LayoutInflater.from(mContext).inflate(R.layout.view_empty_qimen_his, null)
        emptyView.findViewById<TextView>(R.id.textEmpty).text = "暂未生成过奇门遁甲！"
        return emptyView
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doEventMessage(eventBusBean: EventBusBean) {
        // Events with any other tag are ignored.
        if (eventBusBean.tag == EventTagConfig.TAG_TO_QM_REFRESH) {
            page = 1
            fetchData(true)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doEventMessage2(eventBusBean: UserEvent) {
        // Any UserEvent reloads from page 1. If the user is now logged out, fetchData shows the
        // empty view instead of calling the server.
        page = 1
        fetchData(true)
    }

    fun showMoreFuncDialog(position: Int) {
        // The item is captured when the popup opens, so rename and delete act on that record even
        // if the list reloads before the user chooses.
        val model = adapter.getItem(position)
        val popupView = QmHistMoreView(mActivity).addOnCallBack(object : QmHistMoreView.OnCallBack {
            override fun rename() {
                EditNameBottomDialog(
                    mActivity,
                    name = model.caseName
                ) {
                    // The dialog opens pre-filled with the current caseName, and this callback
                    // receives the edited name.
                    renameCase(model, it)
                }.show()
            }

            override fun delete() {
                CommonTipsDialog.showDialog(
                    mContext,
                    content = "删除后不可恢复，是否确认删除?",
                    rightText = "确认删除",
                    rightTextColor = R.color.color_all_red,
                    listener = object : CommonTipsDialog.TipListener {
                        override fun doRightEvent(dialog: CommonTipsDialog) {
                            // The delete request is sent before the confirm dialog closes; the
                            // list reloads only once the server responds.
                            deleteCase(model)
                            dialog.dismiss()
                        }
                    }
                )
            }
        })

        // asCustom attaches the popup view to XPopup's builder; show is then called on the view
        // itself.
        XPopup.Builder(mActivity).asCustom(popupView)

        popupView.show()
    }
}
