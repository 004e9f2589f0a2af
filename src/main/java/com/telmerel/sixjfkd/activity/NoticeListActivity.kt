/*
 * Shows the logged-in user's reminders as a paged list, fetched by a form POST that carries the
 * page and limit. loadData is the only fetch path. onListLoaded replaces the list or appends to it
 * depending on the shared page field, and advances page only when the server reports more pages,
 * so that one field drives both the next request and how results are merged. Tapping a row opens
 * the create screen with that reminder's id; the row's function icon opens a dialog whose rename
 * and delete callbacks post requests and then patch the adapter row at the tapped position. An
 * event bus message resets page to 1 and reloads.
 */
package com.telmerel.sixjfkd.activity

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.Checkable
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.ad.AdActivity
import com.telmerel.sixjfkd.dialog.NoticeFuncDialog
import com.telmerel.sixjfkd.entity.CommonResultResp
import com.telmerel.sixjfkd.entity.NoticeListResp
import com.telmerel.sixjfkd.entity.event.EventBusBean
import com.telmerel.sixjfkd.loginAndVip.ui.LoginIndexActivity
import rxhttp.wrapper.param.RxHttp
import com.rxjava.rxlife.RxLife
import app.core.util.UserManager
import app.ui.adapter.NoticeListAdapter
import app.bazi.core.helper.WuXingUtils
import app.net.oss.upload.util.ClickUtils
import kotlinx.android.synthetic.main.activity_notice_list.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity
import com.telmerel.sixjfkd.entity.event.EventTagConfig

/**
 * 提醒列表
 */
@SuppressLint("SetTextI18n")
class NoticeListActivity : AdActivity() {

    companion object {
        /**
         * Opens the list only for a logged-in user; otherwise it sends the caller to the login
         * screen and returns without starting this activity.
         */
        fun start(context: Context) {
            if (!UserManager.getInstance().isLogin) {
                LoginIndexActivity.start(context, false)
                return
            }
            context.startActivity<NoticeListActivity>()
        }
    }

    private lateinit var noticeAdapter: NoticeListAdapter

    /**
     * One-based index of the next page to request; raised only after a page loads and more pages
     * remain, and reset to 1 by doEvent.
     */
    private var page = 1
    /**
     * Sent as the limit parameter on every list request.
     */
    private var pageSize = 20

    override fun getLayoutId(): Int {
        return R.layout.activity_notice_list
    }

    override fun init() {
        topBar.setTitle("设置提醒")
        topBar.addLeftBackImageButton().apply {
            setOnClickListener {
                // 400 毫秒内的重复点击不响应
                val currentTimeMillis = System.currentTimeMillis()
                // Checkable views skip the interval check; for others the last click time stored
                // per view decides, e.g. a second tap 300 ms after the first is ignored.
                if (currentTimeMillis - ClickUtils.getLastClickTime(this) > 400L || this is Checkable) {
                    ClickUtils.setLastClickTime(this, currentTimeMillis)
                    finish()
                }
            }
        }

        topBar.addRightTextButton("添加", R.id.topbar_right_change_button).run {
            setTextColor(Color.WHITE)
            WuXingUtils.setDrawableLeft(mContext, this, 2131624020)
            // Uses the same 400 ms guard as the back button and opens the create screen without a
            // reminder id.
            setOnClickListener {
                val currentTimeMillis = System.currentTimeMillis()
                if (currentTimeMillis - ClickUtils.getLastClickTime(this) > 400L || this is Checkable) {
                    ClickUtils.setLastClickTime(this, currentTimeMillis)
                    NoticeCreateActivity.start(mContext)
                }
            }
        }

        // The adapter must exist before loadData runs, because the result callbacks write to the
        // lateinit noticeAdapter.
        setupRecycler()
        loadData()
    }

    private fun setupRecycler() {
        noticeAdapter = NoticeListAdapter()
        noticeAdapter.setEmptyView(createEmptyView())
        rvNotice.layoutManager = LinearLayoutManager(mContext)
        rvNotice.adapter = noticeAdapter
        // Scrolling to the end calls loadData with the current page, which onListLoaded has
        // already advanced past the last loaded page.
        noticeAdapter.loadMoreModule.isEnableLoadMore = true
        noticeAdapter.loadMoreModule.setOnLoadMoreListener {
            onLoadMore()
        }
        noticeAdapter.setOnItemClickListener { adapter, view, position ->
            onItemClick(adapter, view, position)
        }
        // Only views registered here reach the child click listener.
        noticeAdapter.addChildClickViewIds(R.id.ivNoticeFunc)
        noticeAdapter.setOnItemChildClickListener { adapter, view, position ->
            onItemChildClick(adapter, view, position)
        }
    }

    private fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        if (view.id == R.id.ivNoticeFunc) {
            // The dialog callbacks reuse this position after their network round trip instead of
            // looking the row up by id.
            val data = noticeAdapter.getItem(position)
            NoticeFuncDialog(mActivity, data, object : NoticeFuncDialog.OnFuncListener {
                // Ignores the id argument and opens the create screen with the captured item's id.
                override fun onEditDetail(id: Long) {
                    NoticeCreateActivity.start(mContext, data.id)
                }

                override fun onEditName(id: Long, name: String) {
                    requestRename(id, name, position)
                }

                override fun onDelete(id: Long, name: String) {
                    requestDelete(id, position)
                }
            }).show()
        }
    }

    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val data = noticeAdapter.getItem(position)
        NoticeCreateActivity.start(mContext, data.id)
    }

    private fun onLoadMore() {
        loadData()
    }

    private fun createEmptyView(): View {
        return LayoutInflater.from(mContext).inflate(R.layout.layout_empty_notice, null)
    }

    private fun loadData() {
        // Every result path through onListLoaded, onListError and loadFailed calls dismissTip.
        showTip("正在加载")
        RxHttp.postForm("api/paiPan/getUserReminderList")
            .add("userId", UserManager.getInstance().userId)
            .add("page", page)
            .add("limit", pageSize)
            .asClass(NoticeListResp::class.java)
            .to(RxLife.toMain(this))
            .subscribe(
                { onListLoaded(it) },
                { onListError(it) }
            )
    }

    private fun onListLoaded(resp: NoticeListResp) {
        dismissTip()
        // A code of 200 with an empty list is handled like a failure: on page 1 the rows are
        // cleared so the empty view shows, and on later pages load-more completes without
        // advancing page.
        if (resp.code == 200 && resp.data.isNotEmpty()) {
            if (page == 1) {
                noticeAdapter.setList(resp.data)
            } else {
                noticeAdapter.addData(resp.data)
            }
            // E.g. with pageCount 3, page 3 ends loading; with page 2, page becomes 3 and the next
            // scroll fetches it.
            if (resp.pageCount <= page) {
                // 已是最后一页
                noticeAdapter.loadMoreModule.loadMoreEnd()
            } else {
                page++
                noticeAdapter.loadMoreModule.loadMoreComplete()
            }
            dismissTip()
        } else {
            loadFailed()
        }
    }

    private fun onListError(it: Throwable) {
        loadFailed()
    }

    private fun loadFailed() {
        dismissTip()
        // Keeps page at the one that failed, and never below 1.
        if (page < 1) {
            page = 1
        }
        if (page == 1) {
            // Clearing the rows lets the adapter show the empty view set in setupRecycler.
            noticeAdapter.setList(null)
        } else {
            // Load-more stays enabled and page is unchanged, so the next scroll retries the same
            // page.
            noticeAdapter.loadMoreModule.loadMoreComplete()
        }
    }

    /**
     * 接收更新消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doEvent(event: EventBusBean) {
        if (event.tag == EventTagConfig.TAG_NOTICE_CREATE_SUCCESS) {
            // Starting again from page 1 makes onListLoaded replace the whole list instead of
            // appending to it.
            page = 1
            loadData()
        }
    }

    /**
     * 修改提醒名称
     */
    private fun requestRename(id: Long, name: String, position: Int) {
        showTip("正在修改")
        RxHttp.postForm("api/paiPan/updateUserReminderName")
            .add("userId", UserManager.getInstance().userId)
            .add("reminderId", id)
            .add("remainderName", name)
            .asClass(CommonResultResp::class.java)
            .to(RxLife.toMain(this))
            .subscribe(
                { onRenameResult(position, name, it) },
                { onUpdateNameError(it) }
            )
    }

    private fun onRenameResult(position: Int, name: String, resp: CommonResultResp) {
        dismissTip()
        if (resp.code == 200) {
            // Changes the item in place, then passes the same item to setData at that position so
            // only that row is rebound.
            noticeAdapter.getItem(position).reminderName = name
            noticeAdapter.setData(position, noticeAdapter.getItem(position))
            dismissTip()
        } else {
            // On failure the server message is shown under the top bar and the row keeps its old
            // name.
            showInfoTip(topBar, "修改失败：${resp.msg}")
        }
    }

    private fun onUpdateNameError(it: Throwable) {
        dismissTip()
        showInfoTip(topBar, "修改失败：${it.message}")
    }

    /**
     * 删除提醒
     */
    private fun requestDelete(id: Long, position: Int) {
        showTip("正在删除")
        RxHttp.postForm("api/paiPan/delUserReminder")
            .add("userId", UserManager.getInstance().userId)
            .add("reminderId", id)
            .asClass(CommonResultResp::class.java)
            .to(RxLife.toMain(this))
            .subscribe(
                { onDeleteResult(position, it) },
                { onDeleteError(it) }
            )
    }

    private fun onDeleteResult(position: Int, it: CommonResultResp) {
        dismissTip()
        if (it.code == 200) {
            // Drops the row locally without reloading, so page and the rows already loaded stay as
            // they are.
            noticeAdapter.removeAt(position)
            dismissTip()
        } else {
            showInfoTip(topBar, "删除失败：${it.msg}")
        }
    }

    private fun onDeleteError(it: Throwable) {
        dismissTip()
        showInfoTip(topBar, "删除失败：${it.message}")
    }
}
