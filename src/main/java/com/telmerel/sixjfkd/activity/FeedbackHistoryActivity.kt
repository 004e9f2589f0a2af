/*
 * Shows the signed-in user's past feedback entries in a paged list, with pull-to-refresh and
 * load-more. Both paths share the `page` counter and go through loadHistory. Its result reaches
 * onHistoryResponse or onHistoryError on the main thread. Page 1 replaces the list, and later
 * pages are appended. Refresh and load-more each return early while the other is running, so they
 * do not race on `page`.
 */
package com.telmerel.sixjfkd.activity

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.adapter.FeedbackHistoryProvider
import app.core.util.UserManager
import app.bazi.core.helper.WuXingUtils
import app.net.oss.upload.util.ClickUtils
import com.rxjava.rxlife.RxLife
import com.chad.library.adapter.base.BaseQuickAdapter
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.ad.AdActivity
import com.telmerel.sixjfkd.entity.FeedbackHistoryResp
import com.telmerel.sixjfkd.loginAndVip.ui.LoginIndexActivity
import org.jetbrains.anko.internals.AnkoInternals
import kotlinx.android.synthetic.main.activity_bazi_feed_back_history.*
import rxhttp.wrapper.param.RxHttp
import io.reactivex.rxjava3.functions.Consumer

@SuppressLint("SetTextI18n")
class FeedbackHistoryActivity: AdActivity() {
    /**
     * Created in initAdapter, which init runs before the first load, so the refresh, load-more and
     * result callbacks can use it.
     */
    private lateinit var historyAdapter: FeedbackHistoryProvider

    /**
     * Sent as the request's limit.
     */
    private var pageSize = 15

    /**
     * Next page to request, starting at 1. It only advances after a successful, non-empty response
     * whose pageCount is greater than it.
     */
    private var page = 1

    companion object {
        /**
         * Opens this screen only for a logged-in user and otherwise routes to the login screen, so
         * requests made after start carry a logged-in user's id.
         */
        fun start(context: Context) {
            if (UserManager.getInstance().isLogin) {
                AnkoInternals.internalStartActivity(context, FeedbackHistoryActivity::class.java, arrayOf())
            } else {
                LoginIndexActivity.start(context, false)
            }
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_bazi_feed_back_history
    }

    override fun init() {
        topBar.setTitle("反馈记录").setTextColor(Color.BLACK)
        val backButton = topBar.addLeftImageButton(R.mipmap.arrow_back, R.id.topbar_left_button)
        backButton.setOnClickListener {
            // Ignore repeated taps within 400 ms
            val currentTimeMillis = System.currentTimeMillis()
            // A Checkable view skips the time check. For example, taps at 1000 ms and 1300 ms are
            // 300 ms apart, which is not over 400, so the second tap is ignored.
            if (currentTimeMillis - ClickUtils.getLastClickTime(backButton) > 400L || backButton is Checkable) {
                ClickUtils.setLastClickTime(backButton, currentTimeMillis)
                finish()
            }
        }

        initAdapter()
        showTip("正在加载")
        loadHistory()
        swipeRefreshLayout.setOnRefreshListener { this.onRefresh() }
    }

    private fun onRefresh() {
        // Leaves `page` untouched while a load-more request is in flight, so its result is not
        // mixed with a reset.
        if (historyAdapter.loadMoreModule.isLoading) {
            return
        }
        swipeRefreshLayout.isRefreshing = true
        page = 1
        loadHistory()
    }

    fun initAdapter() {
        historyAdapter = FeedbackHistoryProvider()
        historyAdapter.setEmptyView(createEmptyView())
        rvFeedbackHistory.layoutManager = LinearLayoutManager(mContext)
        rvFeedbackHistory.adapter = historyAdapter
        historyAdapter.loadMoreModule.isEnableLoadMore = true
        historyAdapter.loadMoreModule.setOnLoadMoreListener { this.onLoadMore() }
        // tvOpenVip is the only registered child id, so it is the only view that reaches
        // onItemChildClick.
        historyAdapter.addChildClickViewIds(R.id.tvOpenVip)
        historyAdapter.setOnItemChildClickListener { adapter, view, i ->
            onItemChildClick(adapter, view, i)
        }
    }

    private fun onItemChildClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        i: Int
    ) {
        when (view.id) {
            R.id.tvOpenVip -> {
                WuXingUtils.handleVipOrLogin(mContext)
            }
        }
    }

    private fun onLoadMore() {
        if (swipeRefreshLayout.isRefreshing) {
            return
        }
        loadHistory()
    }

    fun createEmptyView(): View {
        val imageView = ImageView(mContext)
        // -1 is MATCH_PARENT for both width and height, so the empty image fills the list area.
        imageView.layoutParams = ViewGroup.LayoutParams(-1, -1)
        imageView.setImageResource(R.mipmap.feedback_empty)
        imageView.scaleType = ImageView.ScaleType.CENTER_INSIDE
        return imageView
    }


    fun loadHistory() {
        val request = RxHttp.get("api/baZi/getUserContactOnPage")
        request.add("appid", "YOUR_APP_ID")
        request.add("userId", UserManager.getInstance().userId)
        request.add("page", page)
        request.add("limit", pageSize)

        // RxLife.toMain delivers results on the main thread and ties the subscription to this
        // activity's lifecycle.
        request.asClass(FeedbackHistoryResp::class.java)
            .to(RxLife.toMain(this))
            .subscribe(Consumer{ onHistoryResponse(it) }, Consumer { this.onHistoryError(it) })
    }


    fun onLoadFailed() {
        swipeRefreshLayout.isRefreshing = false
        dismissTip()

        // Keep the page that failed so it can be retried, never below the first
        if (page < 1) {
            page = 1
        }

        // A failed first page clears the list and shows the empty view. A failed later page only
        // stops the load-more spinner, leaving `page` unchanged so the next scroll asks for the
        // same page again.
        if (page == 1) {
            historyAdapter.setList(null)
        } else {
            historyAdapter.loadMoreModule.loadMoreComplete()
        }

    }

    private fun onHistoryResponse(
        historyResp: FeedbackHistoryResp
    ) {
        dismissTip()
        swipeRefreshLayout.isRefreshing = false
        if (historyResp.code == 200) {
            // Empty data and a non-200 code both take the same path as a network error.
            if (historyResp.data.isNotEmpty()) {
                if (page == 1) {
                    historyAdapter.setList(historyResp.data)
                } else {
                    historyAdapter.addData(historyResp.data)
                }

                // With pageCount 3 and page 1, page becomes 2 and load-more stays enabled. At page
                // 3 the check 3 > 3 is false, so loadMoreEnd stops further requests.
                if (historyResp.pageCount > page) {
                    page++
                    historyAdapter.loadMoreModule.loadMoreComplete()
                } else {
                    historyAdapter.loadMoreModule.loadMoreEnd()
                }
                dismissTip()
            } else {
                onLoadFailed()
            }
        } else {
            onLoadFailed()
        }
    }

    private fun onHistoryError(throwable: Throwable) {
        onLoadFailed()
    }

}
