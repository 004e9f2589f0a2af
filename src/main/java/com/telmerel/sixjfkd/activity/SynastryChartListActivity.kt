/*
 * Shows the signed-in user's synastry chart records as a paged list, with pull-to-refresh,
 * load-more, a detail screen on tap and deletion through a function dialog. Each list request
 * posts the user id and the current page, then routes the response through onListLoaded or
 * onListError on the main thread, bound to this activity's lifecycle by RxLife. The page field is
 * the shared state: refresh and the create-success event reset it to 1, and a successful response
 * moves it forward only while more pages remain. The Launcher companion opens this screen only for
 * a logged-in user.
 */
package com.telmerel.sixjfkd.activity

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.adapter.SynastryChartAdapter
import app.core.util.UserManager
import app.net.oss.upload.util.ClickUtils
import com.rxjava.rxlife.RxLife
import com.chad.library.adapter.base.BaseQuickAdapter
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.ad.AdActivity
import com.telmerel.sixjfkd.dialog.SynastryChartFuncDialog
import com.telmerel.sixjfkd.entity.CommonResultResp
import com.telmerel.sixjfkd.entity.SynastryChartListModel
import com.telmerel.sixjfkd.entity.SynastryChartListResp
import com.telmerel.sixjfkd.entity.event.EventBusBean
import com.telmerel.sixjfkd.loginAndVip.ui.LoginIndexActivity
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.internals.AnkoInternals
import kotlinx.android.synthetic.main.synastry_chart_list_activity.*
import rxhttp.wrapper.param.RxHttp
import org.greenrobot.eventbus.ThreadMode
import com.telmerel.sixjfkd.entity.event.EventTagConfig

/**
 * 用户合盘记录列表页面
 */
@SuppressLint("SetTextI18n")
class SynastryChartListActivity : AdActivity() {

    /**
     * Assigned in initRecyclerView, which init runs before the first load and before the refresh
     * listener is attached.
     */
    private lateinit var mAdapterChart: SynastryChartAdapter
    /**
     * 1-based number of the next page to request, sent in loadCharts.
     */
    private var page = 1
    /**
     * Rows requested per page, sent as "limit".
     */
    private var pageSize = 15

    override fun getLayoutId(): Int {
        return R.layout.synastry_chart_list_activity
    }

    override fun init() {
        topBar.setTitle("合盘记录")
        val backButton = topBar.addLeftBackImageButton()
        backButton.setOnClickListener {
            // ignore repeated taps within 400 ms
            val currentTimeMillis = System.currentTimeMillis()
            // A tap passes when more than 400 ms have gone by since the last accepted tap, or
            // always when the button is Checkable. Only accepted taps record a new time, so a tap
            // 300 ms after an accepted one is dropped and a tap at 500 ms finishes the screen.
            if (currentTimeMillis - ClickUtils.getLastClickTime(backButton) > 400L || backButton is Checkable) {
                ClickUtils.setLastClickTime(backButton, currentTimeMillis)
                finish()
            }
        }

        initRecyclerView()

        showTip("正在加载")

        loadCharts()

        swipeRefreshLayout.setOnRefreshListener {
            onRefresh()
        }
    }

    private fun onRefresh() {
        // Refresh is refused while a load-more request is running, so the two requests never both
        // change page.
        if(mAdapterChart.loadMoreModule.isLoading) return

        swipeRefreshLayout.isRefreshing = true
        page = 1
        loadCharts()
    }

    private fun onLoadMore() {
        // The same guard from the other side: load-more waits while a refresh is running.
        if(swipeRefreshLayout.isRefreshing) return
        loadCharts()
    }

    private fun onListLoaded(resp: SynastryChartListResp) {
        dismissTip()
        swipeRefreshLayout.isRefreshing = false

        // An empty page is handled like a failed one, so on page 1 an empty result clears the list
        // and shows the empty view.
        if(resp.code != 200 || resp.data.isEmpty()) {
            onLoadFailed()
            return
        }

        if(page == 1) {
            mAdapterChart.setList(resp.data)
        } else {
            mAdapterChart.addData(resp.data)
        }

        // With pageCount 3, a response for page 3 ends load-more, while a response for page 1 sets
        // page to 2 for the next request.
        if(resp.pageCount <= page) {
            mAdapterChart.loadMoreModule.loadMoreEnd()
        } else {
            page++
            mAdapterChart.loadMoreModule.loadMoreComplete()
        }

        dismissTip()
    }

    private fun onListError(e: Throwable) {
        onLoadFailed()
    }

    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        if(ClickUtils.isRapidClick()) return
        // The cast assumes every adapter item is a SynastryChartListModel.
        val item = mAdapterChart.getItem(position) as SynastryChartListModel
        SynastryChartDetailActivity.launch(mContext, item.id)
    }

    private fun onChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        if (view.id == R.id.ivFunc) {
            val item = mAdapterChart.getItem(position) as SynastryChartListModel
            val dialog = SynastryChartFuncDialog(mContext, item.id)
            dialog.setOnFuncListener(object : SynastryChartFuncDialog.OnFuncListener {
                override fun onDelete(hePanId: Long) {
                    // The position is captured when the dialog opens and is used for the local
                    // removal after the server confirms the delete.
                    onFuncDelete(hePanId, position)
                }
            })
            dialog.show()
        }
    }

    private fun onFuncDelete(hePanId: Long, position: Int) {
        deleteChart(hePanId, position)
    }

    private fun onLoadFailed() {
        swipeRefreshLayout.isRefreshing = false
        dismissTip()
        // page still holds the page that failed, never below 1. On page 1 the list is emptied; on
        // later pages existing rows stay and load-more may be retried.
        if(page < 1) page = 1
        if(page == 1) {
            // Setting a null list clears all rows, so the empty view from createEmptyView is
            // shown.
            mAdapterChart.setList(null)
        } else {
            mAdapterChart.loadMoreModule.loadMoreComplete()
        }
    }

    private fun onDeleteResult(position: Int, resp: CommonResultResp) {
        dismissTip()

        if(resp.code != 200) {
            showInfoTip(topBar, "删除失败：" + resp.msg)
            return
        }

        // Only the local row is removed, with no reload, and page stays unchanged.
        mAdapterChart.removeAt(position)
        dismissTip()
    }

    private fun onDeleteError(e: Throwable) {
        dismissTip()
        showInfoTip(topBar, "删除失败：" + e.message)
    }

    /**
     * A full-size image that the adapter shows in place of rows while its list is empty.
     */
    fun createEmptyView(): View {
        val emptyView = ImageView(mContext)
        emptyView.layoutParams = android.view.ViewGroup.LayoutParams(
            android.view.ViewGroup.LayoutParams.MATCH_PARENT,
            android.view.ViewGroup.LayoutParams.MATCH_PARENT
        )
        emptyView.setImageResource(R.mipmap.ic_eightjz_l)
        emptyView.scaleType = ImageView.ScaleType.CENTER_INSIDE
        return emptyView
    }


    fun loadCharts() {
        val request = RxHttp.postForm("api/baZi/getUserHePanList")
        request.add("appid", "YOUR_APP_ID")
        request.add("userId", UserManager.getInstance().getUserId())
        // the server reads the page number from "pageSize"
        request.add("pageSize", page)
        request.add("limit", pageSize)
        request.asClass(SynastryChartListResp::class.java)
            .to(RxLife.toMain(this))
            .subscribe({ resp ->
                onListLoaded(resp)
            }, { e ->
                onListError(e)
            })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doEvent(event: EventBusBean) {
        when (event.tag) {
            // A chart created elsewhere reloads the list from page 1, without turning on the
            // refresh spinner.
            EventTagConfig.TAG_SYNASTRY_CHART_CREATE_SUCCESS -> {
                page = 1
                loadCharts()
            }
        }
    }


    fun deleteChart(hePanId: Long, position: Int) {
        showTip("正在删除")
        val request = RxHttp.postForm("api/baZi/delUserHePan")
        request.add("appid", "YOUR_APP_ID")
        request.add("userId", UserManager.getInstance().getUserId())
        // The position is not sent to the server; it is only passed on to onDeleteResult.
        request.add("hePanId", hePanId)
        request.asClass(CommonResultResp::class.java)
            .to(RxLife.toMain(this))
            .subscribe({ resp ->
                onDeleteResult(position, resp)
            }, { e ->
                onDeleteError(e)
            })
    }

    private fun initRecyclerView() {
        mAdapterChart = SynastryChartAdapter()
        mAdapterChart.setEmptyView(createEmptyView())

        rvSynastryChart.layoutManager = LinearLayoutManager(mContext)
        rvSynastryChart.adapter = mAdapterChart

        // Scrolling to the end of the list calls onLoadMore, which requests the current value of
        // page.
        mAdapterChart.loadMoreModule.isEnableLoadMore = true
        mAdapterChart.loadMoreModule.setOnLoadMoreListener {
            onLoadMore()
        }

        mAdapterChart.setOnItemClickListener { adapter, view, position ->
            onItemClick(adapter, view, position)
        }

        // Only taps on ivFunc reach onChildClick; other taps on a row go to onItemClick.
        mAdapterChart.addChildClickViewIds(R.id.ivFunc)
        mAdapterChart.setOnItemChildClickListener { adapter, view, position ->
            onChildClick(adapter, view, position)
        }
    }

    companion object Launcher {
        fun start(context: Context) {
            // A user who is not logged in is sent to the login screen instead of this list.
            if (UserManager.getInstance().isLogin()) {
                AnkoInternals.internalStartActivity(
                    context,
                    SynastryChartListActivity::class.java,
                    arrayOf()
                )
            } else {
                LoginIndexActivity.start(context, false)
            }
        }
    }
}
