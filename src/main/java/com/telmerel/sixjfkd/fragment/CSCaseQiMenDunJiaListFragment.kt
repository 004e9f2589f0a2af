/*
 * Reads its case from the arguments that newInstance wrote, then loads the server's QiMen records
 * for that case's solar time and sex into QmHistAdapter one page at a time. Pull-to-refresh and
 * load-more both go through loadData, and each refuses to start while the other is running.
 * Errors, an empty page and a missing login all end in onLoadFailed, which empties the list on
 * page 1 or just finishes load-more. A refresh-tagged EventBus message reloads from page 1.
 */
package com.telmerel.sixjfkd.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.core.ui.nav.BaseFragment
import app.bazi.core.helper.WuXingUtils
import app.core.util.UserManager
import app.net.oss.upload.util.singleClick
import app.ui.adapter.QmHistAdapter
import com.rxjava.rxlife.RxLife
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.activity.QiMenDunJiaDetailActivity
import com.telmerel.sixjfkd.dialog.QiMenDunJiaCreateDialog
import com.telmerel.sixjfkd.entity.ComposingStickCaseModel
import com.telmerel.sixjfkd.entity.QmHistModel
import com.telmerel.sixjfkd.entity.event.EventBusBean
import com.telmerel.sixjfkd.util.FuncEnum
import com.telmerel.sixjfkd.util.FuncSwitchUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import rxhttp.wrapper.param.RxHttp
import com.telmerel.sixjfkd.entity.event.EventTagConfig

/**
 * 案例解析页的“奇门遁甲”标签：该案例（出生时间、性别）的奇门遁甲记录，分页加载；点击打开记录详情，底部按钮按该案例起局（QiMenDunJiaCreateDialog）。
 */
class CSCaseQiMenDunJiaListFragment : BaseFragment() {

    companion object {
        /**
         * The case must be Serializable for putSerializable; initView reads it back under the same
         * key.
         */
        fun newInstance(model: ComposingStickCaseModel): BaseFragment {
            val fragment = CSCaseQiMenDunJiaListFragment()
            val bundle = Bundle()
            bundle.putSerializable("key_model", model)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var caseModel: ComposingStickCaseModel? = null
    /**
     * lateinit, so any use before initView assigns it throws.
     */
    private lateinit var mAdapter: QmHistAdapter
    /**
     * The next page to request, starting at 1; it is reset to 1 before every full reload.
     */
    private var page = 1
    private val pageSize = 20

    override fun getLayoutId(): Int = R.layout.fragment_cs_case_qimen_list

    override fun initView() {
        // A missing argument leaves caseModel null, which sends every load straight to the empty
        // state.
        caseModel = arguments?.getSerializable("key_model") as ComposingStickCaseModel?

        mAdapter = QmHistAdapter()
        mAdapter.setEmptyView(createEmptyView())
        val rv = requireView().findViewById<RecyclerView>(R.id.rvQiMen)
        rv.layoutManager = LinearLayoutManager(mContext)
        rv.adapter = mAdapter
        mAdapter.loadMoreModule.setOnLoadMoreListener {
            // Ignored while pull-to-refresh runs, so the two never request pages at the same time.
            if (refreshLayout().isRefreshing) return@setOnLoadMoreListener
            loadData(true)
        }
        mAdapter.setOnItemClickListener { _, _, position ->
            val item = mAdapter.getItem(position) ?: return@setOnItemClickListener
            QiMenDunJiaDetailActivity.startWithId(mContext, item.id.toString())
        }
        refreshLayout().setOnRefreshListener {
            if (mAdapter.loadMoreModule.isLoading) {
                // While load-more is in flight, the refresh is cancelled at once by hiding the
                // spinner, so page is not reset mid-load.
                refreshLayout().isRefreshing = false
                return@setOnRefreshListener
            }
            // A refresh restarts from page 1, and the call passes true so no blocking dialog
            // covers the visible spinner.
            page = 1
            loadData(true)
        }
        // 起局 for this case: the dialog takes the case's name, time and sex; the member gate is that of 奇门遁甲.
        requireView().findViewById<TextView>(R.id.tvAddQiMen).singleClick {
            // When the function is unavailable, the member prompt appears without a left button
            // and the create dialog is not opened.
            if (!FuncSwitchUtils.isFuncAvailable(FuncEnum.FUNC_QI_MENG_DUN_JIA)) {
                WuXingUtils.showVipTipDialog(mContext, emptyList(), "开通会员即可使用${FuncEnum.FUNC_QI_MENG_DUN_JIA.value}", showLeft = false)
                return@singleClick
            }
            // Without a case, nothing opens.
            caseModel?.let { QiMenDunJiaCreateDialog(requireActivity(), it).show() }
        }

        // The first load passes no flag, so it shows the blocking loading dialog.
        page = 1
        loadData()
    }

    /**
     * Looked up on every call through requireView(), which throws once the view is gone, so
     * asynchronous callers check view first.
     */
    private fun refreshLayout(): SwipeRefreshLayout =
        requireView().findViewById(R.id.refreshLayout)

    /** isCallback: the refresh spinner or load-more footer already shows progress. */
    private fun loadData(isCallback: Boolean = false) {
        val case = caseModel
        // Nothing to query without a login or a case; handled like an empty result.
        if (case == null || !UserManager.getInstance().isLogin()) {
            onLoadFailed()
            return
        }
        // Only the first load shows the blocking dialog; dismissLoading() runs on every result
        // path.
        if (!isCallback) showLoading("正在加载")
        // The query is narrowed to this case by its solarTime and sex; limit always equals
        // pageSize.
        RxHttp.get("api/dunJia/getPage/record")
            .add("appid", "YOUR_APP_ID")
            .add("userId", UserManager.getInstance().getUserId())
            .add("page", page)
            .add("limit", pageSize)
            .add("type", 0)
            .add("solarTime", case.solarTime)
            .add("sex", case.sex)
            .asClass(QmHistModel::class.java)
            .to(RxLife.toMain(this))
            .subscribe({ model ->
                dismissLoading()
                // Once the view is gone, refreshLayout() would throw, so such a result is dropped
                // after the dialog closes.
                if (view == null) return@subscribe
                refreshLayout().isRefreshing = false
                // An empty data list is handled like a failure: on page 1 it shows the empty view,
                // and on later pages it only completes the load.
                if (model.code == 200 && model.data.isNotEmpty()) {
                    // Null rows in the response are dropped before they reach the adapter.
                    val rows = model.data.filterNotNull()
                    // Page 1 replaces the list, and later pages append to it.
                    if (page == 1) mAdapter.setList(rows) else mAdapter.addData(rows)
                    // page holds the next page to request and only advances while more remain.
                    if (model.pageCount <= page) {
                        // Example: with pageCount 3, a response for page 2 moves page to 3 and
                        // allows another load, and the response for page 3 ends paging.
                        mAdapter.loadMoreModule.loadMoreEnd(false)
                    } else {
                        page++
                        mAdapter.loadMoreModule.loadMoreComplete()
                    }
                } else {
                    onLoadFailed()
                }
            }, {
                // Network or parsing errors take the same path as an empty result.
                onLoadFailed()
            })
    }

    /**
     * The shared end point for every unsuccessful load. It hides the loading dialog and the
     * refresh spinner, and then either clears page 1 or finishes load-more.
     */
    private fun onLoadFailed() {
        dismissLoading()
        if (view == null) return
        refreshLayout().isRefreshing = false
        if (page < 1) page = 1
        if (page == 1) {
            mAdapter.setEmptyView(createEmptyView())
            // A null list clears the rows, so the empty view set just before is shown.
            mAdapter.setList(null)
        } else {
            // Rows already shown stay in place. page is not advanced, so the next load-more asks
            // for the same page again.
            mAdapter.loadMoreModule.loadMoreComplete()
        }
    }

    private fun createEmptyView(): View {
        // Builds a new view on every call, because each page-1 failure sets it again; with a null
        // parent the root's layout attributes are not applied here.
        val emptyView = LayoutInflater.from(mContext).inflate(R.layout.view_empty_qimen_his, null)
        emptyView.findViewById<TextView>(R.id.textEmpty).text = "该案例暂未生成过奇门遁甲！"
        return emptyView
    }

    /** Tag 100030 (as in QiMenDunJiaListActivity): the QiMen records changed, reload from page 1. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doEvent(event: EventBusBean) {
        // Reloads only while the view exists, and skips the blocking loading dialog.
        if (event.tag == EventTagConfig.TAG_TO_QM_REFRESH && view != null) {
            page = 1
            loadData(true)
        }
    }
}
