/*
 * Shows a paged list of celebrity BaZi records for one type, fetched from
 * api/baZi/getBaZiCelebrity through RxHttp into a BaZiLibraryAdapter, with pull-to-refresh and
 * load-more. Each request uses the shared page counter. Refresh resets the counter to 1, and it
 * advances only after a non-empty success when more pages remain. The refresh and load-more
 * listeners each refuse to start while the other is running. Results and failures for the first
 * page call refreshVipState, which shows the VIP tip and blocks list touches while the feature is
 * unavailable. Login, switch and tab-visibility events also re-run it, and needsRefresh defers it
 * to onViewCreated.
 */
package app.almanac.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.core.util.UserManager
import app.net.oss.upload.util.ClickUtils
import rxhttp.wrapper.param.RxHttp
import com.rxjava.rxlife.RxLife
import app.core.ui.nav.BaseAdFragment
import app.ui.adapter.BaZiLibraryAdapter
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.activity.ComposingStickDetailTabActivity
import com.telmerel.sixjfkd.entity.BaZiLibraryResp
import com.telmerel.sixjfkd.entity.ComposingStickCaseModel
import com.telmerel.sixjfkd.entity.event.EventBusBean
import com.telmerel.sixjfkd.loginAndVip.model.UserEvent
import com.telmerel.sixjfkd.util.FuncEnum
import com.telmerel.sixjfkd.util.FuncSwitchUtils
import com.telmerel.sixjfkd.view.FuncTipsVipView
import org.greenrobot.eventbus.ThreadMode
import com.telmerel.sixjfkd.entity.event.EventTagConfig

@SuppressLint("SetTextI18n")
class BaZiLibraryFragment : BaseAdFragment() {
    /**
     * The 1-based page to request next. A first-page response replaces the list; any later page is
     * appended.
     */
    private var page = 1
    private var limit = 15
    /**
     * Used when the arguments carry no PARAM_TYPE string.
     */
    private var type = "汉朝" // 默认朝代
    private var needsRefresh = false

    private lateinit var adapter: BaZiLibraryAdapter

    override fun getLayoutId(): Int  = R.layout.fragment_bazi_list

    override fun initView() {
        // 获取传入的 type 参数
        type = arguments?.getString(PARAM_TYPE) ?: "汉朝"

        // adapter is lateinit, so setupRecyclerView must run before loadData and before the
        // refresh listener reads adapter.loadMoreModule.
        setupRecyclerView()
        loadData()

        view?.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.setOnRefreshListener {
            // 🌟 核心防冲突拦截：如果正在“上拉加载更多”中，就不允许触发“下拉刷新”
            if (adapter.loadMoreModule.isLoading) {
                return@setOnRefreshListener // 直接拦截，不执行任何操作
            }

            view?.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.isRefreshing = true
            // Resetting to 1 makes the response replace the list and scroll to the top instead of
            // appending.
            page = 1
            loadData()
        }
    }

    private fun setupRecyclerView() {
        // 1. 初始化 Adapter
        adapter = BaZiLibraryAdapter()

        // 🌟 2. 绑定 Empty View，作为“无数据”状态下的占位展示
        adapter.setEmptyView(createEmptyView())

        val rv = view?.findViewById<RecyclerView>(R.id.rvBaZiLib)
        rv?.layoutManager = LinearLayoutManager(mContext)
        rv?.adapter = adapter

        // 3. 开启上拉加载动画
        adapter.loadMoreModule.isEnableLoadMore = true
        adapter.loadMoreModule.setOnLoadMoreListener {
            // 🌟 核心防冲突拦截：双重保险，如果正在下拉刷新，宁可不加载这一页
            val isRefreshing = view?.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.isRefreshing ?: false
            // Skipping here leaves page unchanged, so the next load-more asks for the same page.
            if (isRefreshing) return@setOnLoadMoreListener

            loadData()
        }

        // 4. 列表点击跳转逻辑
        adapter.setOnItemClickListener { _, _, position ->
            if (ClickUtils.isRapidClick()) return@setOnItemClickListener
            val item = adapter.getItem(position)

            val caseModel = ComposingStickCaseModel().apply {
                sex = item.sex
                caseName = item.name
            }
            // Only sex and name are copied into the case model; the record id travels separately
            // as a string.
            ComposingStickDetailTabActivity.startCelebrityDetail(mContext, item.id.toString(), caseModel)
        }
    }

    // ================= 核心请求逻辑 =================
    private fun loadData() {
        val params = RxHttp.get("api/baZi/getBaZiCelebrity")
            .add("appid", "YOUR_APP_ID")
            .add("type", type)
            .add("page", page)
            .add("limit", limit)

        params.asClass(BaZiLibraryResp::class.java).to(RxLife.toMain(this))
            .subscribe({ resp ->
                dismissLoading()
                view?.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.isRefreshing = false

                // A code-200 reply with empty data is treated like a failure, so on page 1 the
                // list is cleared and the empty view appears.
                if (resp.code == 200 && !resp.data.isEmpty()) {
                    if (page == 1) {
                        adapter.setList(resp.data) // 第一页：直接替换（同时也会把之前的 Empty 视图顶掉）
                        view?.findViewById<RecyclerView>(R.id.rvBaZiLib)?.scrollToPosition(0)
                        refreshVipState()
                    } else {
                        adapter.addData(resp.data) // 后续页：追加数据
                    }

                    // 处理加载更多的状态
                    val totalPage = resp.pageCount
                    // With pageCount 3, a response for page 3 ends loading. A response for page 2
                    // sets page to 3 and re-arms load-more.
                    if (totalPage <= page) {
                        adapter.loadMoreModule.loadMoreEnd() // 没了
                    } else {
                        page++
                        adapter.loadMoreModule.loadMoreComplete()
                    }
                    dismissLoading()
                } else {
                    onRequestFailed()
                }
            }, { onRequestFailed() })
    }

    /**
     * Page is never advanced here, so a retry after a failed load-more requests the same page
     * again.
     */
    private fun onRequestFailed() {
        view?.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.isRefreshing = false
        dismissLoading()

        // 页码最小为 1
        if (page < 1) {
            page = 1
        }

        if (page == 1) {
            // 清空列表，让 Adapter 展示 Empty 视图
            adapter.setList(null)
            refreshVipState()
        }else {
            // Re-arms load-more so the user can trigger the failed page again by scrolling.
            adapter.loadMoreModule.loadMoreComplete()
        }

    }

    /**
     * 🌟 创建占位视图
     */
    private fun createEmptyView(): View {
        // 直接使用代码创建一个 ImageView
        val imageView = ImageView(mContext)

        // 设置大小填充满父容器
        imageView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )

        // 设置图片资源和缩放类型
        imageView.setImageResource(R.drawable.empty)
        // CENTER_INSIDE shrinks a large image to fit but never enlarges a small one.
        imageView.scaleType = ImageView.ScaleType.CENTER_INSIDE

        return imageView
    }

    private fun refreshVipState() {
        val isVip = FuncSwitchUtils.isFuncAvailable(FuncEnum.FUNC_BA_ZI_LIBRARY)
        val vipView = view?.findViewById<FuncTipsVipView>(R.id.viewVipUnlock)

        vipView?.visibility = if (isVip) View.GONE else View.VISIBLE
        vipView?.setFuncTipContent(getString(R.string.text_ba_zi_library_tips), true)

        view?.findViewById<RecyclerView>(R.id.rvBaZiLib)?.addOnItemTouchListener(object : RecyclerView.SimpleOnItemTouchListener() {
            // Availability is re-checked on every touch, so blocking stops as soon as the feature
            // becomes available, without another refreshVipState call.
            override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                // 如果无权限，返回 true 拦截触摸事件（用户无法滑动和点击条目）
                return !FuncSwitchUtils.isFuncAvailable(FuncEnum.FUNC_BA_ZI_LIBRARY)
            }
        })
    }


    override fun onUserLoggedIn() {
        super.onUserLoggedIn()
        refreshVipState()
    }

    // ================= EventBus 监听 =================
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    fun doEvent(event: EventBusBean) {
        if (event.tag == EventTagConfig.TAG_SWITCH_SUCCESS) {
            refreshVipState()
        }
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    fun doEventMessage(event: UserEvent) {
        // Consumed in onViewCreated when the event arrives before this fragment's view exists.
        needsRefresh = true // 标记需要在下次可见时刷新
        refreshVipState() // 直接刷新 VIP 状态，确保用户登录后能看到正确的 VIP 提示
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // A view being torn down has nothing pending; the next onViewCreated starts with the flag
        // cleared.
        needsRefresh = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (needsRefresh) {
            // 在这里重新检查 VIP 状态
            refreshVipState()
            needsRefresh = false
        }
    }

    // 🌟 切换到这个 Tab 且已登录时刷新一次 VIP 状态
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser && UserManager.getInstance().isLogin()) {
            // 如果 UI 还没创建好，先打个标记
            if (view?.findViewById<RecyclerView>(R.id.rvBaZiLib) == null) {
                needsRefresh = true
            } else {
                refreshVipState()
            }
        }
    }



    companion object {
        /**
         * Key shared by newInstance, which writes it, and initView, which reads it.
         */
        private const val PARAM_TYPE = "key_type"

        /**
         * 用法: BaZiLibraryFragment.newInstance("汉朝")
         */
        fun newInstance(typeName: String): BaZiLibraryFragment {
            val fragment = BaZiLibraryFragment()
            val args = Bundle()
            args.putString(PARAM_TYPE, typeName)
            fragment.arguments = args
            return fragment
        }
    }
}
