/*
 * Fills a time panel with the current clock time, its Chinese hour name, the Gregorian and lunar
 * dates and the four stem-branch pairs, and shows a two-column grid of tool tiles under a header
 * with three buttons. initView sets the title, fills the time panel, builds the adapter and tiles,
 * then wires pull-to-refresh. Tiles and buttons either start an activity at once or store a
 * FuncEnum in pendingFunc before a base-class check; when the base class calls onAdHidden,
 * runPendingFunc opens the screen for that value and clears it. EventBus events rebuild the tiles
 * after a switch update and refresh the time panel on TAG_MINUTE_CHANGE.
 */
package com.telmerel.sixjfkd.fragment

import android.annotation.SuppressLint
import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.nlf.calendar.Lunar
import app.ui.adapter.OtherToolsAdapter
import app.core.ui.nav.BaseAdFragment
import app.bazi.core.helper.WuXingUtils
import app.bazi.helper.DateUtils2
import app.net.oss.upload.util.ClickUtils
import app.net.oss.upload.util.lastClickTime
import com.chad.library.adapter.base.BaseQuickAdapter
import com.nlf.calendar.util.LunarUtil
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.activity.CSReportListActivity
import com.telmerel.sixjfkd.activity.CalendarTabActivity
import com.telmerel.sixjfkd.activity.CompassNewActivity
import com.telmerel.sixjfkd.activity.LunCaiRecordListActivity
import com.telmerel.sixjfkd.activity.QiMenDunJiaListActivity
import com.telmerel.sixjfkd.activity.SynastryChartCreateActivity
import com.telmerel.sixjfkd.activity.WebActivity
import com.telmerel.sixjfkd.activity.WebCommonActivity
import com.telmerel.sixjfkd.activity.WuYunLiuQiTabActivity
import com.telmerel.sixjfkd.activity.ZiWeiCreateActivity
import com.telmerel.sixjfkd.entity.GridSpaceItemDecoration
import com.telmerel.sixjfkd.entity.OtherToolsModel
import com.telmerel.sixjfkd.entity.event.EventBusBean
import com.telmerel.sixjfkd.util.FuncEnum
import com.telmerel.sixjfkd.util.FuncSwitchUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity
import com.telmerel.sixjfkd.entity.event.EventTagConfig

/**
 * The lint suppression covers setText calls built by string concatenation, such as the "时" suffix
 * and the combined date line.
 */
@SuppressLint("SetTextI18n")
class ToolsFragment : BaseAdFragment()  {

    /**
     * Holds the feature from the last gated click until runPendingFunc launches it, and null means
     * nothing is waiting. It is assigned before checkFunc or onFuncClick is called, so the value
     * is already there when onAdHidden fires.
     */
    private var pendingFunc: FuncEnum? = null

    override fun getLayoutId(): Int = R.layout.fragment_tools

    /**
     * Every helper here calls requireView(), so this relies on the fragment view already existing.
     * initOtherToolAdapter must run before any tile load, because the adapter is null until then.
     */
    override fun initView() {
        requireView().findViewById<QMUITopBarLayout>(R.id.topBar).setTitle("工具")
        updateTimeInfo()
        initOtherToolAdapter()
        setupRefresh()
    }

    /**
     * This is a base-class hook. If no gated click is waiting, runPendingFunc only resets
     * pendingFunc to null.
     */
    override fun onAdHidden() {
        requireView().findViewById<QMUITopBarLayout>(R.id.topBar).apply {
            post {
                // 延后到视图的消息队列中执行待处理的功能
                runPendingFunc()
            }
        }

    }

    /**
     * The hour name comes from LunarUtil.convertTime on the same nowTime string, with "时"
     * appended. tvNowChinaTime must be set before tvTodayDateInfo, because the combined line reads
     * that text back.
     */
    fun updateTimeInfo() {
        val nowTime = DateUtils2.currentTime()
        // Lunar() loads 6tail's name tables, which convertTime reads.
        val lunar = Lunar()
        requireView().findViewById<TextView>(R.id.tvNowTime).setText(nowTime)
        requireView().findViewById<TextView>(R.id.tvNowChinaTime)
            .setText(LunarUtil.convertTime(nowTime) + "时")

        // The four stem and branch pairs are the year, month, day and hour pillars of the Lunar
        // built above.
        requireView().findViewById<TextView>(R.id.tvHeavenlyStems1).setText(lunar.yearGan)
        requireView().findViewById<TextView>(R.id.tvHeavenlyStems2).setText(lunar.monthGan)
        requireView().findViewById<TextView>(R.id.tvHeavenlyStems3).setText(lunar.dayGan)
        requireView().findViewById<TextView>(R.id.tvHeavenlyStems4).setText(lunar.timeGan)

        requireView().findViewById<TextView>(R.id.tvEarthlyBranches1).setText(lunar.yearZhi)
        requireView().findViewById<TextView>(R.id.tvEarthlyBranches2).setText(lunar.monthZhi)
        requireView().findViewById<TextView>(R.id.tvEarthlyBranches3).setText(lunar.dayZhi)
        requireView().findViewById<TextView>(R.id.tvEarthlyBranches4).setText(lunar.timeZhi)
        requireView().findViewById<TextView>(R.id.tvTodayDateInfo).setText(
            "农历：" + lunar
                .toString() + " " + requireView().findViewById<TextView>(R.id.tvNowChinaTime).getText() + "\n" +
                    "公历：" + DateUtils2.formatNow("yyyy年MM月dd日") + " " + nowTime
        )
    }

    fun loadOtherTools() {
        val list = mutableListOf<OtherToolsModel>()
        // List order sets grid order, not id order. If all three checks pass, the grid gets ids 1,
        // 2, 6, 7, 5, 8, 3, 4, which is eight tiles in four rows of two.
        if (FuncSwitchUtils.isShowFunc) {
            list.add(OtherToolsModel(1, R.mipmap.csbg))
            list.add(OtherToolsModel(2, R.mipmap.hpsp))
            list.add(OtherToolsModel(6, R.mipmap.mpqm))
            list.add(OtherToolsModel(7, R.mipmap.ziwei))
            list.add(OtherToolsModel(5, R.mipmap.record_list))
            list.add(OtherToolsModel(8, R.mipmap.wzll))
        }

        // 星宿
        if (FuncSwitchUtils.checkFuncAccess(FuncEnum.FUNC_XING_XIU, isFree = true)) {
            list.add(OtherToolsModel(3, R.mipmap.icon_xing))
        }

        // 六十四卦
        if (FuncSwitchUtils.checkFuncAccess(FuncEnum.FUNC_LIU_SHI_SI_GUA, isFree = true)) {
            list.add(OtherToolsModel(4, R.mipmap.icon_liu))
        }

        // If every check fails, the list is empty and the grid shows only the header. The safe
        // call skips the update while the adapter is still null.
        otherToolsAdapter?.setList(list)
    }

    fun setupRefresh() {
        // A pull calls refreshData, which turns the spinner on. It is turned off only in onEvent
        // when TAG_SWITCH_SUCCESS arrives.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setOnRefreshListener { refreshData() }
    }

    /**
     * This stays null until initOtherToolAdapter runs, and loadOtherTools and onEvent both guard
     * on that.
     */
    var otherToolsAdapter: OtherToolsAdapter? = null
    fun initOtherToolAdapter() {
        otherToolsAdapter = OtherToolsAdapter()
        requireView().findViewById<RecyclerView>(R.id.rvOtherTools).apply {
            layoutManager = GridLayoutManager(mContext, 2)
            addItemDecoration(GridSpaceItemDecoration(2, 12, 12, 1))
        }

        // Header
        val headerView = View.inflate(mContext, R.layout.layout_pertual_calendar, null)
        // The header is inflated with no parent and owned by the adapter, so its buttons are
        // looked up on headerView rather than through requireView().
        otherToolsAdapter?.addHeaderView(headerView)
        requireView().findViewById<RecyclerView>(R.id.rvOtherTools).setAdapter(otherToolsAdapter)
        // Tile taps go to onToolItemClick with the clicked position.
        otherToolsAdapter?.setOnItemClickListener { adapter, view, position -> onToolItemClick(adapter, view, position) }
        otherToolsAdapter?.addChildClickViewIds(R.id.tvRightActive)

        // 头部按钮点击，400 毫秒内的重复点击被忽略
        val ivPerpetualCalendar = headerView.findViewById<ImageView>(R.id.ivPerpetualCalendar)
        ivPerpetualCalendar.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            // Worked example: with lastClickTime at 1000 ms, a click at 1300 ms is dropped (300 is
            // not over 400), while one at 1500 ms passes and stores 1500.
            if (currentTimeMillis - ivPerpetualCalendar.lastClickTime > 400L || ivPerpetualCalendar is Checkable) {
                ivPerpetualCalendar.lastClickTime = currentTimeMillis
                CalendarTabActivity.startCalendar(mContext)
            }
        }

        val ivLuoPan = headerView.findViewById<ImageView>(R.id.ivLuoPan)
        ivLuoPan.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - ivLuoPan.lastClickTime > 400L || ivLuoPan is Checkable) {
                ivLuoPan.lastClickTime = currentTimeMillis
                // pendingFunc is set first, so once checkFunc's flow ends in onAdHidden,
                // runPendingFunc starts CompassNewActivity.
                pendingFunc = FuncEnum.FUNC_GAO_JI_LUO_PAN
                checkFunc(pendingFunc, 1)
            }
        }

        val ivWuYunLiuQi = headerView.findViewById<ImageView>(R.id.ivWuYunLiuQi)
        ivWuYunLiuQi.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - ivWuYunLiuQi.lastClickTime > 400L || ivWuYunLiuQi is Checkable) {
                ivWuYunLiuQi.lastClickTime = currentTimeMillis
                // This launch does not use pendingFunc. It is passed as the action to
                // WuXingUtils.checkTipThenRun under the key "key_game_tips_wylq".
                WuXingUtils.checkTipThenRun(mContext, "key_game_tips_wylq") {
                    WuYunLiuQiTabActivity.start(mContext)
                }
            }
        }
        // Tiles load last, after the adapter, header and listeners exist.
        loadOtherTools()
    }

    /**
     * ThreadMode.MAIN delivers events on the main thread, so views can be touched directly. The
     * switch branch acts only once the adapter exists, and the minute branch still needs the view
     * via requireView().
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventBusBean) {
        if (event.tag == EventTagConfig.TAG_SWITCH_SUCCESS && otherToolsAdapter != null) {
            requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setRefreshing(false)
            loadOtherTools()
        }else if(event.tag == EventTagConfig.TAG_MINUTE_CHANGE){
            updateTimeInfo()
        }

    }

    private fun onToolItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // A rapid repeat returns here before pendingFunc is touched.
        if (ClickUtils.isRapidClick()) return
        val item = otherToolsAdapter?.getItem(position) as OtherToolsModel?
        when (item?.id) {
            1 -> CSReportListActivity.start(mContext)
            2 -> SynastryChartCreateActivity.launch(mContext)
            3 -> {
                pendingFunc = FuncEnum.FUNC_XING_XIU
                onFuncClick(FuncEnum.FUNC_XING_XIU)
            }

            4 -> {
                pendingFunc = FuncEnum.FUNC_LIU_SHI_SI_GUA
                onFuncClick(FuncEnum.FUNC_LIU_SHI_SI_GUA)
            }

            5 -> LunCaiRecordListActivity.start(mContext)
            6 -> QiMenDunJiaListActivity.start(mContext)
            7 -> ZiWeiCreateActivity.start(mContext)
            8 -> {
                pendingFunc = FuncEnum.FUNC_WEN_ZHEN_LIBRARY
                onFuncClick(FuncEnum.FUNC_WEN_ZHEN_LIBRARY)
            }
        }
    }


    private fun runPendingFunc() {
        // Xing xiu and liu shi si gua open the same WebActivity with 0 and 1, luo pan opens
        // CompassNewActivity, and wen zhen opens the main page of WebCommonActivity.
        when (pendingFunc) {
            FuncEnum.FUNC_XING_XIU -> WebActivity.start(mContext, 0)
            FuncEnum.FUNC_LIU_SHI_SI_GUA -> WebActivity.start(mContext, 1)
            FuncEnum.FUNC_GAO_JI_LUO_PAN -> requireActivity().startActivity<CompassNewActivity>()
            FuncEnum.FUNC_WEN_ZHEN_LIBRARY -> WebCommonActivity.openMainPage(mContext)
            else -> {}
        }
        // Clearing the value means a later onAdHidden with no new gated click launches nothing.
        pendingFunc = null
    }

    private fun refreshData() {
        // The spinner turned on here stays visible until onEvent receives TAG_SWITCH_SUCCESS. The
        // next line only reads FuncSwitchUtils.switchSet.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setRefreshing(true)
        FuncSwitchUtils.switchSet
    }

}
