/*
 * Shows the signed-in user's wealth-analysis records as a paged list, fetching pageSize rows per
 * request from getUserWealthList. init wires the adapter, the load-more listener and item taps,
 * then calls loadData for the first page. The page field is shared state: loadData reads it to
 * choose between replacing and appending, and advances it only after a successful page that is not
 * the last. A delivered TAG_ADD_LUN_CAI_RECORD event rewinds page to 1 and reloads.
 */
package com.telmerel.sixjfkd.activity

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.util.UserManager
import app.net.oss.upload.util.ClickUtils
import app.net.oss.upload.util.singleClick
import app.ui.adapter.LunCaiRecordListAdapter
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.rxjava.rxlife.RxLife
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.ad.AdActivity
import com.telmerel.sixjfkd.entity.LunCaiRecordListResp
import com.telmerel.sixjfkd.entity.event.EventBusBean
import com.telmerel.sixjfkd.loginAndVip.ui.LoginIndexActivity
import com.telmerel.sixjfkd.util.FuncEnum
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import rxhttp.wrapper.param.RxHttp
import com.telmerel.sixjfkd.entity.event.EventTagConfig

/**
 * 八字论财记录：当前用户全部论财报告（不限案例），分页加载，点开看报告详情；底部按钮进入论财输入页
 */
class LunCaiRecordListActivity : AdActivity() {

    private lateinit var mAdapter: LunCaiRecordListAdapter
    /** 下一次要请求的页码 */
    private var page = 1
    private val pageSize = 15

    override fun getLayoutId(): Int = R.layout.activity_luncai_record_list

    override fun init() {
        val topBar = findViewById<QMUITopBarLayout>(R.id.topBar)
        topBar.setTitle("八字论财记录")
        topBar.addLeftBackImageButton().singleClick { finish() }

        mAdapter = LunCaiRecordListAdapter()
        val rv = findViewById<RecyclerView>(R.id.rvLunCaiRecord)
        rv.layoutManager = LinearLayoutManager(mContext)
        rv.adapter = mAdapter
        mAdapter.setEmptyView(R.layout.common_list_empty_view)
        mAdapter.loadMoreModule.isEnableLoadMore = true
        // Load-more reuses loadData, which asks for whatever page currently holds, so a retry
        // after a failure requests the same page again.
        mAdapter.loadMoreModule.setOnLoadMoreListener { loadData() }
        mAdapter.setOnItemClickListener { _, _, position ->
            if (ClickUtils.isRapidClick()) return@setOnItemClickListener
            LunCaiDetailActivity.startByCaseId(mContext, mAdapter.getItem(position).id)
        }
        // 新建论财：BaZiCommonCreateActivity 的输入页（立即论财）
        findViewById<View>(R.id.viewAddLunCai).singleClick {
            BaZiCommonCreateActivity.start(mContext, FuncEnum.FUNC_LUN_CAI.key)
        }
        loadData()
    }

    /** 论财详情保存新记录后（100037）从第一页重新加载 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doEvent(event: EventBusBean) {
        if (event.tag == EventTagConfig.TAG_ADD_LUN_CAI_RECORD) {
            page = 1
            loadData()
        }
    }

    private fun loadData() {
        // The loading tip appears only for the first page; later pages rely on the adapter's
        // load-more footer.
        if (page == 1) showTip("正在加载")
        RxHttp.postForm("api/paiPan/getUserWealthList")
            .add("userId", UserManager.getInstance().getUserId())
            .add("page", page)
            .add("limit", pageSize)
            .asClass(LunCaiRecordListResp::class.java)
            .to(RxLife.toMain<LunCaiRecordListResp>(this))
            .subscribe({ resp ->
                dismissTip()
                // A 200 reply with an empty list is treated as a failure, so an empty first page
                // ends in the empty view.
                if (resp.code == 200 && resp.data.isNotEmpty()) {
                    if (page == 1) mAdapter.setList(resp.data) else mAdapter.addData(resp.data)
                    // pageCount 不大于刚加载的页码时已是最后一页
                    if (resp.pageCount <= page) {
                        // With pageCount 3, loading page 3 ends paging here; loading page 2
                        // instead moves page to 3 and keeps load-more enabled.
                        mAdapter.loadMoreModule.loadMoreEnd(true)
                    } else {
                        page++
                        mAdapter.loadMoreModule.loadMoreComplete()
                    }
                } else {
                    onLoadFailed()
                }
            }, {
                dismissTip()
                onLoadFailed()
            })
    }

    /**
     * page is not advanced on failure, so it still names the page that failed: page 1 clears the
     * list to show the empty view, a later page marks load-more as failed.
     */
    private fun onLoadFailed() {
        if (page == 1) {
            mAdapter.setList(null)
        } else {
            mAdapter.loadMoreModule.loadMoreFail()
        }
    }

    companion object {
        /** 未登录时改开登录页 */
        fun start(context: Context) {
            // Only signed-in users reach the list, since loadData sends the current user id.
            if (UserManager.getInstance().isLogin()) {
                context.startActivity(Intent(context, LunCaiRecordListActivity::class.java))
            } else {
                LoginIndexActivity.start(context, false)
            }
        }
    }
}
