/*
 * Shows the user's groups in a paged, pull-to-refresh list and lets the user create or delete
 * groups through dialogs that post form requests. init wires the top bar and the add button, then
 * initRefreshLayout installs the refresh and load-more listeners, and initAdapter builds the list
 * and triggers the first refresh. requestGroups fills the adapter page by page using currentPage,
 * which a refresh resets to 1 and each non-empty success response advances. A successful create
 * reloads the whole list, while a successful delete removes the item locally, and both then post
 * an EventBus event.
 */
package com.telmerel.sixjfkd.activity

import android.content.Context
import android.widget.Checkable
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.ad.AdActivity
import com.telmerel.sixjfkd.dialog.TypeAddDialog
import com.telmerel.sixjfkd.dialog.TypeDeleteDialog
import com.telmerel.sixjfkd.entity.TypeModel
import com.telmerel.sixjfkd.entity.TypeResp
import com.telmerel.sixjfkd.entity.event.EventBusBean
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.internals.AnkoInternals
import app.core.util.UserManager
import app.ui.adapter.CheckableAdapter
import app.net.oss.upload.util.ClickUtils
import com.lxj.xpopup.XPopup
import com.rxjava.rxlife.RxLife
import rxhttp.wrapper.param.RxHttp
import com.telmerel.sixjfkd.entity.event.EventTagConfig

class ZiWeiTypeActivity : AdActivity() {

    companion object {
        fun start(context: Context) {
            // Opens the activity with no extras.
            AnkoInternals.internalStartActivity(context, ZiWeiTypeActivity::class.java, emptyArray())
        }
    }

    /**
     * Number of groups asked for in each request, sent as the limit parameter.
     */
    private val pageSize = 20
    /**
     * Next page to request: it starts at 1, is reset to 1 on refresh and only grows after a
     * success that returned items.
     */
    private var currentPage = 1
    /**
     * Assigned in initAdapter; requestGroups and the delete handler read it, so it must be set
     * before the first response arrives.
     */
    private lateinit var mAdapter: TypeAdapter

    override fun getLayoutId(): Int = R.layout.activity_zi_wei_type

    override fun init() {
        //标题
        findViewById<QMUITopBarLayout>(R.id.topBar).setTitle("编辑分组")
        //返回按钮
        val backButton = findViewById<QMUITopBarLayout>(R.id.topBar).addLeftBackImageButton()
        backButton.setOnClickListener {
            //400毫秒内的重复点击不响应
            val currentTimeMillis = System.currentTimeMillis()
            // A view that is Checkable skips the 400 ms debounce and always reacts.
            if (currentTimeMillis - ClickUtils.getLastClickTime(backButton) > 400L || backButton is Checkable) {
                ClickUtils.setLastClickTime(backButton, currentTimeMillis)
                finish()
            }
        }
        val addButton = findViewById<QMUIAlphaTextView>(R.id.btn_add)
        addButton.setOnClickListener {
            //400毫秒内的重复点击不响应
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - ClickUtils.getLastClickTime(addButton) > 400L || addButton is Checkable) {
                ClickUtils.setLastClickTime(addButton, currentTimeMillis)
                // The dialog hands back the entered name, and the request runs only when the
                // dialog calls this callback.
                val dialog = TypeAddDialog(mContext, onNextClick = { input ->
                    showTip("新建中...")
                    val request = RxHttp.postForm("api/ziwei/addUserZiWeiGroup")
                    request.add("appid", "YOUR_APP_ID")
                    request.add("userId", UserManager.getInstance().userId)
                    request.add("groupName", input)
                    request.asClass(TypeResp::class.java)
                        .to(RxLife.toMain(this@ZiWeiTypeActivity))
                        .subscribe({ resp ->
                            dismissTip()
                            // Only code 200 counts as success; any other code shows the server
                            // message after the failure text when one is present.
                            if (resp.code == 200) {
                                showSuccessTip(findViewById<QMUITopBarLayout>(R.id.topBar), "新建成功")

                                // Reloads from page 1 through the refresh listener instead of
                                // inserting the new group locally.
                                findViewById<SmartRefreshLayout>(R.id.swipeRefreshLayout).autoRefresh()

                                EventBus.getDefault()
                                    .post(EventBusBean(EventTagConfig.TAG_LIU_YAO_PAI_PAN_SUCCESS, 1))
                            } else {
                                showInfoTip(
                                    findViewById<QMUITopBarLayout>(R.id.topBar),
                                    "新建失败" + if (!resp.msg.isNullOrEmpty()) "：${resp.msg}" else ""
                                )
                            }
                        }, {
                            // Network or parsing errors land here, and the tip is dismissed first
                            // so it does not stay on screen.
                            dismissTip()
                            showInfoTip(findViewById<QMUITopBarLayout>(R.id.topBar), "新建失败")
                        })
                })
                XPopup.Builder(mContext).asCustom(dialog)
                dialog.show()
            }
        }
        //列表
        initRefreshLayout()
        initAdapter()
    }

    fun initAdapter() {
        mAdapter = TypeAdapter()
        findViewById<RecyclerView>(R.id.rvType).adapter = mAdapter
        findViewById<RecyclerView>(R.id.rvType).layoutManager = LinearLayoutManager(mContext)

        // Clicks on the delete icon are routed to the child click listener below.
        mAdapter.addChildClickViewIds(R.id.iv_delete)
        mAdapter.setOnItemChildClickListener { _, view, position ->
            if (ClickUtils.isRapidClick()) return@setOnItemChildClickListener
            when (view.id) {
                R.id.iv_delete -> {
                    val item = mAdapter.getItem(position)
                    val dialog = TypeDeleteDialog(mContext, item, onNextClick = { model ->
                        showTip("删除中...")
                        val request = RxHttp.postForm("api/ziwei/delUserZiWeiGroup")
                        request.add("appid", "YOUR_APP_ID")
                        request.add("userId", UserManager.getInstance().userId)
                        request.add("groupId", model.id)
                        request.asClass(TypeResp::class.java)
                            .to(RxLife.toMain(this@ZiWeiTypeActivity))
                            .subscribe({ resp ->
                                dismissTip()
                                if (resp.code == 200) {
                                    showSuccessTip(findViewById<QMUITopBarLayout>(R.id.topBar), "删除成功")

                                    // Removes the item locally without reloading, so currentPage
                                    // is left unchanged.
                                    mAdapter.remove(model)

                                    // Notifies other listeners, with the deleted model attached.
                                    EventBus.getDefault().post(
                                        EventBusBean(
                                            100040,
                                            2,
                                            model
                                        )
                                    )
                                } else {
                                    showInfoTip(
                                        findViewById<QMUITopBarLayout>(R.id.topBar),
                                        "删除失败" + if (!resp.msg.isNullOrEmpty()) "：${resp.msg}" else ""
                                    )
                                }
                            }, {
                                dismissTip()
                                showInfoTip(findViewById<QMUITopBarLayout>(R.id.topBar), "删除失败")
                            })
                    })
                    XPopup.Builder(mContext).asCustom(dialog)
                    dialog.show()
                }
            }
        }

        // This runs after the adapter is set, so the refresh listener installed earlier loads page
        // 1 into an existing adapter.
        findViewById<SmartRefreshLayout>(R.id.swipeRefreshLayout).autoRefresh()
    }

    fun initRefreshLayout() {
        findViewById<SmartRefreshLayout>(R.id.swipeRefreshLayout).setOnRefreshListener {
            // A refresh always restarts from the first page, while load more keeps the current
            // value.
            currentPage = 1
            //加载数据
            requestGroups()
        }
        findViewById<SmartRefreshLayout>(R.id.swipeRefreshLayout).setOnLoadMoreListener {
            //加载数据
            requestGroups()
        }
    }

    fun requestGroups() {
        val request = RxHttp.postForm("api/ziwei/getUserZiWeiGroup")
        request.add("page", currentPage)
        request.add("limit", pageSize)
        request.add("appid", "YOUR_APP_ID")
        request.add("userId", UserManager.getInstance().userId)
        request.asClass(TypeResp::class.java)
            .to(RxLife.toMain(this@ZiWeiTypeActivity))
            .subscribe({ resp ->
                if (resp.code == 200) {
                    //处理数据
                    if (currentPage == 1) {
                        // Page 1 replaces all items. For example, a refresh after three pages
                        // drops the 60 shown items for the new first 20.
                        mAdapter.setNewInstance(resp.data.toMutableList())
                        mAdapter.setEmptyView(R.layout.empty_view)
                    } else {
                        // Later pages are appended, and an empty page adds nothing.
                        if (resp.data.isNotEmpty()) {
                            mAdapter.addData(resp.data)
                        }
                    }

                    // The page only advances when items came back. For example, two full pages
                    // leave currentPage at 3, while an empty load more leaves it unchanged, so the
                    // next load more asks for the same page again.
                    if (resp.data.isNotEmpty()) {
                        currentPage++
                    }
                } else {
                    // On failure currentPage stays put, so a retry asks for the same page; only
                    // the first page sets the empty view.
                    if (currentPage == 1) {
                        mAdapter.setEmptyView(R.layout.empty_view)
                    }
                }
                // Called on every path, whether the code is success or not, so the refresh and
                // load-more indicators are stopped.
                finishLoading()
            }, {
                if (currentPage == 1) {
                    mAdapter.setEmptyView(R.layout.empty_view)
                }
                finishLoading()
            })
    }

    /**
     * Stops whichever indicator is active. finishRefresh is guarded by isRefreshing, while
     * finishLoadMore is called every time.
     */
    fun finishLoading() {
        if (findViewById<SmartRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing()) {
            findViewById<SmartRefreshLayout>(R.id.swipeRefreshLayout).finishRefresh()
        }
        findViewById<SmartRefreshLayout>(R.id.swipeRefreshLayout).finishLoadMore()
    }

    class TypeAdapter : CheckableAdapter<TypeModel, BaseViewHolder>(R.layout.item_type) {
        override fun convert(holder: BaseViewHolder, item: TypeModel) {
            // Items with id 0 get no delete icon, so they can never open the delete dialog.
            holder.setGone(R.id.iv_delete, item.id == 0L)
            holder.setText(R.id.tv_name, item.groupName)
            // Shows the case count inside a fixed label.
            holder.setText(R.id.tv_count, "共${item.caseSize}案例")
        }

    }
}
