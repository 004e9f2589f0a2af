/*
 * Shows the user's ZiWei records as a paged server list, with pull-to-refresh and load-more, and
 * lets the user rename or delete a record from a per-row menu or open its detail screen. The
 * shared `page` field drives paging: loadData requests the current page, replaces the list on page
 * 1 or appends otherwise, and advances `page` only when more pages remain. Refresh and rename
 * reset `page` to 1. Refresh and load-more each do nothing while the other is running. init must
 * call setupList before loadData, because loadData uses the lateinit adapter.
 */
package com.telmerel.sixjfkd.activity

import android.view.LayoutInflater
import android.view.View
import android.widget.Checkable
import android.widget.Toast
import app.ui.adapter.ZiWeiDouShuAdapter
import app.net.oss.upload.util.lastClickTime
import app.core.util.UserManager
import com.rxjava.rxlife.RxLife
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.ad.AdActivity
import com.telmerel.sixjfkd.dialog.ZiWeiFuncDialog
import com.telmerel.sixjfkd.entity.CommonNetResp
import com.telmerel.sixjfkd.entity.CommonResultResp
import com.telmerel.sixjfkd.entity.ZiWeiDouShuListResp
import kotlinx.android.synthetic.main.activity_ziweidoushu_list.*
import rxhttp.wrapper.param.RxHttp
import rxhttp.wrapper.parse.SimpleParser

/**
 * 紫微斗数/紫微斗数记录
 */
class ZiWeiDouShuListActivity : AdActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_ziweidoushu_list
    }

    /**
     * One-based number of the next page to request; it only moves forward after a non-empty page
     * that is not the last one.
     */
    private var page = 1
    private var pageSize = 15

    lateinit var adapter: ZiWeiDouShuAdapter

    private fun createEmptyView(): View {
        val emptyView = LayoutInflater.from(mContext).inflate(
            R.layout.layout_empty, null
        )
        return emptyView
    }


    private fun loadData(isShowLoading: Boolean = true) {
        if (isShowLoading)
            showTip("正在加载")

        RxHttp.postForm("api/ziwei/getUserZiWeiList").run {
            add("userId", UserManager.getInstance().userId)
            add("page", page)
            add("limit", pageSize)
        }.asClass(ZiWeiDouShuListResp::class.java).to(RxLife.toMain(this@ZiWeiDouShuListActivity)).subscribe({
            dismissTip()
            if (it.code == 200) {
                // An empty page is handled like a failure, so on page 1 the empty view is shown
                // instead of a blank list.
                if (it.data.isNullOrEmpty()) {
                    showLoadFailure()
                    return@subscribe
                }

                if (page == 1) {
                    adapter.setList(it.data)
                } else {
                    adapter.addData(it.data)
                }

                // For example, with pageCount 3, loading page 1 sets page to 2; loading page 3
                // hits this branch, ends load-more, and leaves page at 3.
                if (it.pageCount <= page) {
                    adapter.loadMoreModule.loadMoreEnd()
                } else {
                    page++
                    adapter.loadMoreModule.loadMoreComplete()
                }
                dismissTip()
                refreshLayout.isRefreshing = false

            } else {
                showLoadFailure()
            }
        }, {
            showLoadFailure()
        })
    }

    private fun showLoadFailure() {
        refreshLayout.isRefreshing = false
        dismissTip()
        // page still holds the failed page, never below 1, so a failed request on the first page
        // falls into the page-1 branch below.
        if (page < 1) {
            page = 1
        }
        if (page == 1) {
            adapter.setEmptyView(createEmptyView())
            adapter.setList(null)
        } else {
            adapter.loadMoreModule.loadMoreComplete()
        }
    }

    override fun init() {
        topBar.setTitle("紫微斗数记录")
        val backButton = topBar.addLeftBackImageButton()
        //400毫秒内的重复点击忽略
        backButton.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            // A tap is accepted if more than 400 ms have passed since the last accepted tap, or if
            // the button is Checkable; only accepted taps update lastClickTime.
            if (currentTimeMillis - backButton.lastClickTime > 400L || backButton is Checkable) {
                backButton.lastClickTime = currentTimeMillis
                finish()
            }
        }

        // setupList must run first so that the adapter exists before loadData's callbacks use it.
        setupList()
        loadData()
    }

    fun rename(recordId: Long, name: String) {
        //修改名字
        showTip("正在修改")
        RxHttp.postForm("api/ziwei/reNameUserZiWeiName").run {
            add("userId", UserManager.getInstance().userId)
            add("userZiWeiId", recordId)
            add("userZiWeiName", name)
        }.asParser(object : SimpleParser<CommonNetResp>() {}).to(RxLife.toMain(this@ZiWeiDouShuListActivity))
            .subscribe({
                if (it.code == 200) {
                    // A successful rename reloads from page 1 without a new loading tip, and
                    // loadData's callback dismisses the "正在修改" tip.
                    page = 1
                    loadData(false)
                } else {
                    dismissTip()
                    val toast = Toast.makeText(this, "操作失败", Toast.LENGTH_SHORT)
                    toast.show()
                }
            }, {
                dismissTip()
                val toast = Toast.makeText(this, "操作失败", Toast.LENGTH_SHORT)
                toast.show()
            })
    }

    private fun deleteEntry(recordId: Long, position: Int) {
        //删除条目
        showTip("正在删除")
        RxHttp.postForm("api/ziwei/delUserZiWeiName").run {
            add("userId", UserManager.getInstance().userId)
            add("userZiWeiId", recordId)
        }.asClass(CommonResultResp::class.java)
            .to(RxLife.toMain(this@ZiWeiDouShuListActivity))
            .subscribe({
                dismissTip()
                if (it.code == 200) {
                    // The row is looked up by id instead of by the position captured when the menu
                    // opened; if no row has that id, nothing is removed.
                    val index = adapter.data.indexOfFirst { entry -> entry.id.toLong() == recordId }
                    if (index >= 0) adapter.removeAt(index)
                    dismissTip()
                } else {
                    showInfoTip(topBar, "删除失败：${it.msg}")
                }
            }, {
                dismissTip()
                showInfoTip(topBar, "删除失败：${it.message}")
            })
    }

    private fun setupList() {
        adapter = ZiWeiDouShuAdapter()
        rvZiWeiDouShu.adapter = adapter
        adapter.loadMoreModule.run {
            setOnLoadMoreListener {
                // Skipped during a pull-to-refresh, so the two requests do not both change page
                // and the list at the same time.
                if (refreshLayout.isRefreshing) return@setOnLoadMoreListener
                loadData(false)
            }
        }

        refreshLayout.setOnRefreshListener {
            // Skipped while load-more is in progress, for the same reason as the check in the
            // load-more listener.
            if (adapter.loadMoreModule.isLoading) return@setOnRefreshListener
            page = 1
            refreshLayout.isRefreshing = true
            loadData()
        }

        // Only registered child ids reach setOnItemChildClickListener, so this registration is
        // what makes the tvFunc menu tappable.
        adapter.addChildClickViewIds(R.id.tvFunc)
        //菜单点击
        adapter.setOnItemChildClickListener { _, _, position ->
            val record = adapter.getItem(position)
            ZiWeiFuncDialog(mActivity, record, object : ZiWeiFuncDialog.OnFuncListener {
                override fun onDelete(recordId: Long, name: String) {
                    // position is taken when the menu opens; the row to remove is looked up again
                    // by id after the server confirms.
                    deleteEntry(recordId, position)
                }

                override fun onEditName(recordId: Long, name: String) {
                    rename(recordId, name)
                }
            }).show()
        }

        adapter.setOnItemClickListener { _, _, position ->
            if (!UserManager.getInstance().isLogin()) {
                showAdOnLaunch()
                return@setOnItemClickListener
            }
            val record = adapter.getItem(position)
            ZiWeiDouShuDetailActivity.start(mActivity, record.id)
        }
    }

}
