/*
 * Shows the detail screen for one birth chart case, fetching the chart from the server and
 * presenting it in tabs. The chart is loaded through loadPaiPan, which builds either a celebrity
 * request or a case request. Each successful response replaces mCaseParams with the server's copy,
 * caches the model as JSON in shared preferences, rebuilds the tab fragments, and sets up the more
 * button and the calendar. The date-and-time editor, the address dialog and the add/subtract date
 * panel all change mCaseParams, dateText or dateTimeText and then call loadPaiPan again, so the
 * server response stays the source of the displayed chart. EventBus events toggle the Tai Ji
 * full-screen layout and finish the screen, and the ad flow runs deferred actions through
 * pendingFunc.
 */
package com.telmerel.sixjfkd.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.ViewPager
import com.chad.library.adapter.base.BaseQuickAdapter
import app.ui.adapter.TabPagerAdapter
import app.ui.adapter.TodayTimeAdapter
import app.core.ui.nav.BaseFragment
import app.almanac.fragment.NoteTabsFragment
import app.core.util.UserManager
import app.bazi.core.helper.WuXingUtils
import app.bazi.helper.DateUtils2
import app.bazi.helper.FuncUsageRecorder
import app.bazi.helper.SharedPrefsHelper
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.github.gzuliyujiang.wheelpicker.entity.CityEntity
import com.github.gzuliyujiang.wheelpicker.entity.CountyEntity
import com.github.gzuliyujiang.wheelpicker.entity.ProvinceEntity
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupAnimation
import com.necer.enumeration.CheckModel
import com.nlf.calendar.Lunar
import com.nlf.calendar.Solar
import com.rxjava.rxlife.RxLife
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.ad.AdActivity
import com.telmerel.sixjfkd.base.BaseActivity
import com.telmerel.sixjfkd.dialog.AddressSelectDialog
import com.telmerel.sixjfkd.dialog.CSMoreFuncListXPopWindow
import com.telmerel.sixjfkd.dialog.CommonTipsDialog
import com.telmerel.sixjfkd.dialog.DateTimeSelectDialog
import com.telmerel.sixjfkd.dialog.ReportDownloadDialog
import com.telmerel.sixjfkd.entity.BaZiListOnSiZhuModel
import com.telmerel.sixjfkd.entity.CSBasicModel
import com.telmerel.sixjfkd.entity.CSBasicResp
import com.telmerel.sixjfkd.entity.CommonModel
import com.telmerel.sixjfkd.entity.CommonResultResp
import com.telmerel.sixjfkd.entity.ComposingStickCaseModel
import com.telmerel.sixjfkd.entity.GwAddressInfoModel
import com.telmerel.sixjfkd.entity.SolarTimeResp
import com.telmerel.sixjfkd.entity.TabEntity
import com.telmerel.sixjfkd.entity.TodayTimeModel
import com.telmerel.sixjfkd.entity.TypeModel
import com.telmerel.sixjfkd.entity.event.EventBusBean
import com.telmerel.sixjfkd.fragment.CSCaseReportTabFragment
import com.telmerel.sixjfkd.fragment.CSMiddleInfoFragment
import com.telmerel.sixjfkd.fragment.CSSeniorInfoFragment
import com.telmerel.sixjfkd.fragment.CSSimpleInfoFragment
import com.telmerel.sixjfkd.util.FuncEnum
import com.telmerel.sixjfkd.util.FuncSwitchUtils
import com.telmerel.sixjfkd.view.PerpetualCalendarPainter
import kotlinx.android.synthetic.main.activity_composing_stick_info.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast
import rxhttp.wrapper.param.RxHttp
import rxhttp.wrapper.param.RxHttpFormParam
import rxhttp.wrapper.utils.GsonUtil
import com.telmerel.sixjfkd.entity.event.EventTagConfig

@SuppressLint("SetTextI18n")
class ComposingStickDetailTabActivity : AdActivity() {

    /**
     * Province, city and county last chosen in the address dialog; only their names are filled
     * before the dialog opens.
     */
    private var selectedCity: CityEntity? = null
    /**
     * Last successful chart response; it stays null until the first load succeeds, and several
     * buttons check it before acting.
     */
    private var basicModel: CSBasicModel? = null
    /**
     * Non-null once initCalendar has run, which keeps the calendar and the add/subtract panel from
     * being set up more than once.
     */
    private var calendarPainter: PerpetualCalendarPainter? = null
    private var selectedCounty: CountyEntity? = null
    private var selectedProvince: ProvinceEntity? = null
    private lateinit var mResultLauncher: ActivityResultLauncher<Intent>
    private var todayTimeAdapter: TodayTimeAdapter? = null
    /**
     * Action to run after the ad flow ends; onAdCompleted reads it and then clears it.
     */
    private var pendingFunc: FuncEnum? = null
    /**
     * Case being shown. loadPaiPan overwrites it with the server's case after each successful
     * request, so local edits that are not sent are lost on reload.
     */
    internal lateinit var mCaseParams: ComposingStickCaseModel
    private var pagerAdapter: TabPagerAdapter? = null
    private var currentFragment: BaseFragment? = null
    /**
     * Daylight saving flag as 0 or 1, copied from and back into mCaseParams.isDst.
     */
    private var dstFlag: Int = 0
    private val fragments = ArrayList<BaseFragment>()
    /**
     * Titles in the same order as fragments; menu actions pick the current page by indexing this
     * list with tabLayout.currentTab.
     */
    private var tabTitles = arrayListOf(TAB_BASIC, TAB_PAI_PAN)
    /**
     * A non-empty value switches the screen to celebrity mode: a different request, fewer tabs and
     * no more button.
     */
    private var celebrityId = ""
    /**
     * Group sent as groupId when full birth data is posted, and passed to the case editor.
     */
    private var groupModel: TypeModel = TypeModel.getDefaultGroup()
    /**
     * The value -1 means the starting tab is not resolved yet; after that, setupTabs keeps
     * whatever tab the user last selected across reloads.
     */
    private var tabIndex = -1

    /**
     * TabLayout 下标的对应要与VPAdapter里面添加的顺序一致
     */
    private val tabEntities: ArrayList<CustomTabEntity> = ArrayList()

    /**
     * Last date text handled by the calendar callback, used to skip repeated callbacks for the
     * same day.
     */
    private var lastDateText = ""

    /**
     * Date and time being edited in add/subtract mode, in the yyyy年MM月dd日 form, sent as
     * solarCalendar when reloadData is true.
     */
    internal var dateText = ""

    /**
     * Same moment as dateText in yyyy-MM-dd form with a space before the time, sent as solarTime
     * when reloadData is true.
     */
    private var dateTimeText = ""

    /**
     * Date the add/subtract panel opened with; confirmAddSubDate compares against it to decide
     * whether anything changed.
     */
    internal var originalSolarCalendar = ""

    /**
     * Stays true until the calendar fires its first change callback after setup, so that callback
     * does not trigger a reload.
     */
    private var isFirstDateChange = true

    /**
     * Whether the last address dialog result had an address checked; when false, a date change
     * clears the location instead of asking for solar time.
     */
    private var addressSelected = true

    override fun init() {
        // The title comes from the app name resource in the org.litepal R class.
        topBar.setTitle(getString(org.litepal.R.string.app_name)).setTextColor(getColor(R.color.color_222222))
        topBar.addLeftImageButton(R.mipmap.ic_close_green, R.id.topbar_left_button).let { it.setOnClickListener(BackClickListener(it, 400L, this)) }
        // Registered up front so the settings and custom rule screens can report back; an OK
        // result reloads the chart with saveType 0.
        mResultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                showTip("刷新设置中，请稍后")
                loadPaiPan(0)
            }
        }

        // A key_id extra marks a celebrity chart; a missing extra becomes an empty string, which
        // means a normal case.
        celebrityId = intent.getStringExtra("key_id") ?: ""
        val serializableExtra = intent.getSerializableExtra("key_model")
        // Only a ComposingStickCaseModel extra is accepted; anything else, including null, shows a
        // toast and closes the screen.
        if (serializableExtra is ComposingStickCaseModel) {
            mCaseParams = serializableExtra
            //群组
            groupModel = mCaseParams.groupModel ?: TypeModel.getDefaultGroup()

            showTip("正在加载...")
            //加载排盘
            loadPaiPan(mCaseParams.saveType)

            ivBackTop.setOnClickListener(DetailCloseClickListener(ivBackTop, 400L, this))
            return
        }
        toast("请重新选择排盘信息")
        finish()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_composing_stick_info
    }

    /**
     * 广告流程结束后执行待处理的功能
     */
    override fun onAdCompleted() {
        // Posted to the view queue so the follow-up screen starts after the ad flow has returned
        // to this activity.
        topBar.post {
            when (pendingFunc) {
                FuncEnum.FUNC_PAI_PAN_SETTING -> {
                    mResultLauncher.launch(SetCSBasicActivity.newIntent(mContext))
                }

                FuncEnum.FUNC_LUN_CAI -> {
                    // Returning from the post block here also skips clearing pendingFunc.
                    val model = ensureCaseParams() ?: return@post
                    LunCaiDetailActivity.startWithDetails(
                        mContext,
                        model.caseName,
                        model.getSolarCalendarFormat(),
                        model.getDateFormat(),
                        model.address,
                        model.latitude,
                        model.longitude,
                        model.sex,
                        model.isDst,
                        model.isSplitZiShi == 1,
                    )
                }

                else -> {}
            }
            // Cleared after each ad completion so a later ad cannot replay the same action.
            pendingFunc = null
        }
    }

    /**
     * Returns the lateinit case; the nullable type lets callers use the ?: return pattern.
     */
    private fun ensureCaseParams(): ComposingStickCaseModel? {
        return mCaseParams
    }

    /**
     * 创建名人排盘请求对象
     */
    private fun buildCelebrityRequest(): RxHttpFormParam {
        // Celebrity charts are requested by id alone, so the date, time and saveType given to
        // loadPaiPan do not affect this request.
        return RxHttp.postForm("api/paiPan/getBaZiCelebrityPaiPan")
            .add("userId", UserManager.getInstance().getUserId())
            .add("baZiCelebrityId", celebrityId)
    }

    /**
     * 加载排盘
     * @param saveType 保存类型，传给服务器
     * @param reloadData 是否使用加减日时选中的日期和时间
     */
    fun loadPaiPan(saveType: Int, reloadData: Boolean = false) {
        // With reloadData the values edited in add/subtract mode are used; otherwise the stored
        // solar calendar and solar time of the case are used.
        val (date, time) = if (reloadData) {
            dateText to dateTimeText
        } else {
            mCaseParams.solarCalendar to mCaseParams.solarTime
        }
        val request = if (!TextUtils.isEmpty(celebrityId)) {
            buildCelebrityRequest()
        } else {
            // A null request means required birth data is missing; buildPaiPanRequest has already
            // dismissed the tip and shown a toast.
            buildPaiPanRequest(date, time, saveType, reloadData) ?: return
        }

        //请求排盘数据
        request.asClass(CSBasicResp::class.java)
            .to(RxLife.toMain(this))
            .subscribe({ resp ->
                dismissTip()
                // On any code other than 200, the previous model and tabs stay as they were.
                if (resp.code == 200) {
                    basicModel = resp.obj
                    // The server copy replaces the local case, and an empty model is used when it
                    // has none, so later reads of mCaseParams see server values.
                    mCaseParams = basicModel?.baZiUserCase ?: ComposingStickCaseModel()
                    // Only nonzero save types, the ones that send new birth data, broadcast the
                    // group change.
                    updateBirthCelestial(saveType != 0)
                    val json = Gson().toJson(resp.obj)
                    // The JSON copy in shared preferences is rewritten on every successful load
                    // and on a name change.
                    SharedPrefsHelper(mContext, "sp_name_cs_detail_data").putString("key_composing_stick_model", json)
                    // The tabs are rebuilt on each load, while initCalendar runs its setup only on
                    // the first load.
                    setupTabs(resp.obj)
                    initMoreFunc()
                    initCalendar()
                    tabLayout.visibility = View.VISIBLE
                } else {
                    showErrorTip(topBar, resp.msg)
                }
            }, {
                dismissTip()
                showErrorTip(topBar, "未获取到排盘信息")
            })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventBusBean) {
        // For the hold-on tag, true means the Tai Ji view is full screen, so the tab bar and title
        // bar hide while the back button and top background show.
        if (event.tag == EventTagConfig.TAG_CS_DETAIL_IS_HOLD_ON && event.object1 is Boolean) {
            val booleanValue = event.object1 as Boolean
            // 太极全屏显示时隐藏切换tab和标题栏，显示返回按钮
            tabLayout?.visibility = if (!booleanValue) View.VISIBLE else View.GONE
            topBar?.visibility = if (!booleanValue) View.VISIBLE else View.GONE
            ivBackTop?.visibility = if (booleanValue) View.VISIBLE else View.GONE
            viewTopBg.visibility = if (!booleanValue) View.GONE else View.VISIBLE
        } else if (event.tag == EventTagConfig.TAG_FINISH_COMPOSING_STICK) {
            finish()
        }
    }

    /**
     * 显示或关闭太极
     */
    fun updateTaiJiVisibility(show: Boolean, closeOperate: Boolean = false) {
        // With the feature switch off, only the more button is hidden; the close icon and the Tai
        // Ji event are left unchanged.
        val isFuncSwitchOn = FuncSwitchUtils.isShowFunc
        if (!isFuncSwitchOn) {
            tvMoreFunc.visibility = View.GONE
            return
        }
        ivCloseTaiJi.visibility = if (show) View.VISIBLE else View.GONE
        // 太极显示期间隐藏更多按钮
        tvMoreFunc.visibility = if (show || celebrityId.isNotEmpty() || basicModel == null) {
            View.GONE
        } else {
            View.VISIBLE
        }

        // Hiding is broadcast only when closeOperate is set. Tab changes pass true only when the
        // close icon was visible, so switching tabs without Tai Ji open posts nothing.
        if (closeOperate || show) {
            EventBus.getDefault().post(EventBusBean(EventTagConfig.TAG_TAI_JI_SET_CHANGE, show))
        }
    }

    /**
     * 点击更多按钮，弹出功能列表
     */
    internal fun showMoreFuncPopup(view: View) {
        // The popup is built per click and destroyed on dismiss, so the listener always sees the
        // current state of the activity.
        val builder = XPopup.Builder(mContext)
        builder.atView(view)
        builder.popupAnimation(PopupAnimation.ScaleAlphaFromRightTop)
        builder.isDestroyOnDismiss(true)
        val listener = object : CSMoreFuncListXPopWindow.ItemClickListener {
            override fun onItemClick(
                window: CSMoreFuncListXPopWindow,
                adapter: BaseQuickAdapter<CommonModel, *>,
                view: View,
                selModel: CommonModel,
                position: Int,
            ) {
                // Action ids come from the popup list items. For example, id 2 on the 基本信息 tab
                // only shows a toast, because Tai Ji is limited to the basic and professional
                // chart tabs.
                when (adapter.getItem(position).id) {
                    1 -> {
                        downloadPaiPan()
                    }

                    2 -> {
                        val currentTitle = tabTitles[tabLayout.currentTab]
                        if (currentTitle != TAB_PAI_PAN && currentTitle != "专业排盘") {
                            toast("仅基础排盘和专业排盘支持换太极点")
                            return
                        }
                        updateTaiJiVisibility(true)
                    }

                    3 -> {
                        // Cases without a server id above zero are treated as unsaved, and editing
                        // is refused.
                        val id = basicModel?.baZiUserCase?.id ?: -1L
                        if (id <= 0L) {
                            toast("未保存案例，不支持修改内容")
                            return
                        }
                        val model = ensureCaseParams() ?: return
                        AddComposingStickActivity.start(mContext, groupModel, caseModel = model)
                    }

                    4 -> {
                        val id = basicModel?.baZiUserCase?.id ?: -1L
                        if (id <= 0L) {
                            toast("未保存案例，不支持修改内容")
                            return
                        }
                        val currentTitle = tabTitles[tabLayout.currentTab]
                        // Add/subtract mode toggles on every tab except notes and report.
                        if (currentTitle != TAB_NOTE && currentTitle != TAB_REPORT) {
                            toggleAddSubDate()
                        } else {
                            toast("该页面不支持加减日时")
                            return
                        }
                    }

                    5 -> {
                        val model = ensureCaseParams() ?: return
                        SynastryChartCreateActivity.launch(mContext, model)
                    }

                    // Settings and 论财 wait for the ad flow; the actual launch happens in
                    // onAdCompleted.
                    6 -> {
                        // 排盘设置
                        pendingFunc = FuncEnum.FUNC_PAI_PAN_SETTING
                        showAd(pendingFunc)
                    }

                    7 -> {
                        // 太极自定义
                        mResultLauncher.launch(SetCustomRulesListActivity.newIntent(mContext))
                    }

                    8 -> {
                        pendingFunc = FuncEnum.FUNC_LUN_CAI
                        showAd(pendingFunc)
                    }

                    9 -> {
                        val currentTitle = tabTitles[tabLayout.currentTab]
                        // The posted value picks which chart fragment saves its long image: 1 for
                        // the basic tab and 2 for the professional tab.
                        if (currentTitle == TAB_PAI_PAN) {
                            EventBus.getDefault().post(EventBusBean(EventTagConfig.TAG_CS_SAVE_LONG_PICTURE, 1))
                        } else if (currentTitle == "专业排盘") {
                            EventBus.getDefault().post(EventBusBean(EventTagConfig.TAG_CS_SAVE_LONG_PICTURE, 2))
                        } else {
                            toast("该页面不支持保存图片")
                        }
                    }

                    else -> {}
                }
            }
        }
        val popupWindow = CSMoreFuncListXPopWindow(mContext, listener)
        builder.asCustom(popupWindow)
        popupWindow.show()
    }

    override fun onDestroy() {
        // Usage is counted and the count update is posted only for normal cases, not celebrity
        // charts, before the activity is torn down.
        if (TextUtils.isEmpty(celebrityId)) {
            FuncUsageRecorder.recordFuncUse(FuncEnum.FUNC_PAI_PAN_COUNT)
            EventBus.getDefault().post(EventBusBean(EventTagConfig.TAG_COMPOSING_STICK_COUNT_UPDATE))
        }
        super.onDestroy()
    }

    companion object {
        /**
         * Tab titles double as identifiers: menu actions compare the current title against these
         * strings and against the 专业排盘 literal.
         */
        private const val TAB_BASIC = "基本信息"
        private const val TAB_NOTE = "断事笔记"
        private const val TAB_REPORT = "报告"
        private const val TAB_PAI_PAN = "基础排盘"

        /**
         * 打开排盘详情
         *
         * @param context    context
         * @param caseParams 案例
         * @param selectPosi 默认选中的tab，-1 使用排盘设置中的tab
         */
        fun startComposingDetail(context: Context, caseParams: ComposingStickCaseModel, selectPosi: Int = -1) {
            // The selectPosi value is read in setupTabs as key_select_position; 0 or less falls
            // back to the tab index from the chart settings.
            context.startActivity<ComposingStickDetailTabActivity>(
                "key_model" to caseParams,
                "key_select_position" to selectPosi,
            )
        }

        /**
         * 打开名人排盘
         * @param baZiCelebrityId id
         * @param caseParams 案例
         */
        fun startCelebrityDetail(context: Context, baZiCelebrityId: String, caseParams: ComposingStickCaseModel) {
            // No start tab is passed here, so getIntExtra returns its default of -1 and the
            // settings tab index applies.
            context.startActivity<ComposingStickDetailTabActivity>(
                "key_id" to baZiCelebrityId,
                "key_model" to caseParams,
            )
        }
    }

    fun updateCaseName(caseId: Long, caseName: String) {
        // Only saved cases with a positive id can be renamed on the server.
        if (caseId <= 0L) {
            toast("非保存案例，不支持修改名字")
            return
        }
        showTip("正在修改")

        val postForm = RxHttp.postForm("api/baZi/updateUserCaseName")
        postForm.add("appid", "YOUR_APP_ID")
        postForm.add("userId", UserManager.getInstance().getUserId())
        postForm.add("caseId", caseId)
        postForm.add("caseName", caseName)

        postForm.asClass(CommonResultResp::class.java)
            .to(RxLife.toMain(this))
            .subscribe({ resp ->
                dismissTip()
                if (resp.code == 200) {
                    // Without a loaded model there is nothing to update locally, so the success is
                    // not broadcast.
                    if (basicModel == null) {
                        return@subscribe
                    }
                    // The new name is broadcast before the local model and the cached JSON are
                    // updated.
                    EventBus.getDefault().post(EventBusBean(EventTagConfig.TAG_CS_REFRESH_CASE_NAME, caseName))
                    basicModel?.baZiUserCase?.caseName = caseName
                    val json = Gson().toJson(basicModel)
                    SharedPrefsHelper(mContext, "sp_name_cs_detail_data").putString("key_composing_stick_model", json)
                    dismissTip()
                } else {
                    showInfoTip(rv_list, "修改失败：" + resp.msg)
                }
            }, {
                dismissTip()
                showInfoTip(rv_list, "修改失败：" + it.message)
            })
    }

    /**
     * The isClicked argument is true when loadPaiPan ran with a nonzero saveType; event tag 10009
     * carries groupModel.
     */
    fun updateBirthCelestial(isClicked: Boolean) {
        if (isClicked) {
            EventBus.getDefault().post(EventBusBean(10009, groupModel))
        }
    }

    /**
     * 修改出生时间
     */
    fun toDateTimeActivity() {
        // Refused for unsaved cases and while add/subtract mode is open, because that mode edits
        // dateText separately.
        if (mCaseParams.id <= 0L) {
            toast("非保存案例，不支持修改时间")
            return
        }
        if (viewAddSubDate.visibility == View.VISIBLE) {
            toast("请先退出加减日时模式")
            return
        }

        dstFlag = mCaseParams.isDst

        // The dialog opens on the case's formatted solar date with the DST box set from isDst.
        val dialog = DateTimeSelectDialog(mContext, 1, mCaseParams.getSolarCalendarFormat(), dstFlag == 1)
        dialog.setOnDateSelectListener(object : DateTimeSelectDialog.IOnDateSelectListener {
            override fun onDateSelect(dateType: Int, selectDate: String, dateDesc: String, isDst: Boolean) {
                dstFlag = if (isDst) 1 else 0
                mCaseParams.isDst = dstFlag
                // Converts, for example, 1990-05-01 08:30 into 1990年05月01日 08:30, the form stored
                // in solarCalendar.
                mCaseParams.solarCalendar = DateUtils2.convertDateFormat(selectDate, "yyyy-MM-dd HH:mm", "yyyy年MM月dd日 HH:mm")
                // If the last address choice was unchecked, the location is cleared and the clock
                // time is used; otherwise true solar time is requested again for the stored
                // longitude and zone.
                if (!addressSelected) {
                    resetLocation()
                } else {
                    showTip("正在更新，请稍后")
                    // 使用已选地址重新获取真太阳时
                    fetchSolarTimeOf(mCaseParams.longitude, mCaseParams.zone)
                }
            }
        })
        dialog.show()
    }

    /**
     * 构建时辰列表
     */
    private fun buildTimeList() {
        // Needs both a date and the adapter, so calls made before setupAddSubDateList or before a
        // date is set do nothing.
        if (dateText.isNotEmpty() && todayTimeAdapter != null) {
            // The parse pattern is the same one toggleAddSubDate uses for dateText.
            val calendar = DateUtils2.parseCalendar(dateText, "yyyy年MM月dd日 HH:ss")
            val lunar = Lunar(Solar(calendar))
            val dataList = ArrayList<TodayTimeModel>()
            val nongLiHour = basicModel?.baZiUserCase?.nongLiHour ?: ""
            var targetIndex = -1
            // Only the first 12 entries of the lunar day's periods become list items.
            lunar.times.forEachIndexed { index, item ->
                if (index < 12) {
                    val model = TodayTimeModel()
                    model.ganZhi = item.ganZhi
                    // Hours come from the period bounds with leading zeros removed. A start of
                    // 00:00 trims to an empty string and shows as 23; 01:00 shows as 1.
                    var startTime = item.getMinHm().substringBefore(":").trimStart('0')
                    if (startTime.isEmpty()) {
                        startTime = "23"
                    }
                    model.startTime = startTime
                    // The end is the last hour of the period plus one. For example, 02:59 gives 2
                    // and then 3, and 00:59 trims to empty, becomes 0 and then 1.
                    var endTime = item.getMaxHm().substringBefore(":").trimStart('0')
                    if (endTime.isEmpty()) {
                        endTime = "0"
                    }
                    model.endTime = (endTime.toInt() + 1).toString()
                    dataList.add(model)
                    if (nongLiHour.isNotEmpty()) {
                        // The first character of the case's lunar hour is the earthly branch
                        // matched against each period; when several entries match, the last one
                        // wins.
                        val hourZhi = nongLiHour.substring(0, 1)
                        if (item.zhi == hourZhi) {
                            targetIndex = index
                        }
                    }
                }
            }
            todayTimeAdapter?.setList(dataList)

            // 选中案例所在的时辰
            if (targetIndex != -1) {
                todayTimeAdapter?.updateCheckPosition(targetIndex)
                rvAddSubDateTime.scrollToPosition(targetIndex)
            }
        }
    }

    /**
     * 保存加减日时
     */
    internal fun saveAddSubDate() {
        // loadPaiPan reads dateText and dateTimeText synchronously, so hiding the panel afterwards
        // does not change what is sent; saveType 2 asks the server to store the adjusted chart.
        showTip("保存中，请稍后")
        loadPaiPan(2, true)
        viewAddSubDate.visibility = View.GONE
    }

    /**
     * 切换加减日时模式
     */
    private fun toggleAddSubDate() {
        // Each call flips the panel. Seeding happens only on opening, so closing keeps the edited
        // dateText.
        viewAddSubDate.visibility = if (viewAddSubDate.visibility != View.VISIBLE) {
            View.VISIBLE
        } else {
            View.GONE
        }
        if (viewAddSubDate.visibility == View.VISIBLE) {
            // The edit starts from the server's stored case, not from mCaseParams, and the
            // original value is kept for the change check in confirmAddSubDate.
            val solarCalendar = basicModel?.baZiUserCase?.solarCalendar ?: ""
            originalSolarCalendar = solarCalendar
            dateText = solarCalendar
            dateTimeText = basicModel?.baZiUserCase?.solarTime ?: ""

            val dateSel = DateUtils2.convertDateFormat(dateText, "yyyy年MM月dd日 HH:ss", "yyyy-MM-dd")

            // Waits 300 ms off the main thread, then shows the calendar on the main thread;
            // lifecycleScope cancels this if the activity is destroyed first.
            lifecycleScope.launch(Dispatchers.IO) {
                //延迟后再跳转日历
                delay(300)
                withContext(Dispatchers.Main) {
                    showAddSubDate(dateSel)
                }
            }
        }
    }

    /**
     * 初始化时辰列表
     */
    private fun setupAddSubDateList() {
        todayTimeAdapter = TodayTimeAdapter()
        rvAddSubDateTime.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        rvAddSubDateTime.adapter = todayTimeAdapter
        // Choosing a period marks it, then replaces only the hour in dateTimeText and reloads
        // without saving.
        todayTimeAdapter?.setOnItemClickListener { _, _, position ->
            todayTimeAdapter?.updateCheckPosition(position)
            val item = todayTimeAdapter?.getItem(position)
            if (item != null) {
                var startTime = item.startTime
                if (startTime != null) {
                    // Single-digit hours are padded. For example, startTime 1 with dateTimeText
                    // 1990-05-01 08:30 gives 1990-05-01 01:30.
                    if (startTime.length == 1) {
                        startTime = "0$startTime"
                    }
                    // 替换当前时间中的小时
                    val dateParts = dateTimeText.split(" ")
                    // If dateTimeText is not a date, a space, and an hour:minute pair, it stays
                    // unchanged, and the chart still reloads with it.
                    if (dateParts.size == 2) {
                        val day = dateParts[0]
                        val timeParts = dateParts[1].split(":")
                        if (timeParts.size == 2) {
                            dateTimeText = "$day $startTime:${timeParts[1]}"
                        }
                    }
                    dateText = DateUtils2.convertDateFormat(dateTimeText, "yyyy-MM-dd HH:ss", "yyyy年MM月dd日 HH:ss")
                    showTip("正在更新")
                    loadPaiPan(0, true)
                }
            }
        }
        //构建时辰列表
        buildTimeList()
    }

    /**
     * 退出加减日时模式，有调整时提示是否保存
     */
    internal fun confirmAddSubDate() {
        // Unchanged dates close the panel without asking.
        if (dateText == originalSolarCalendar) {
            viewAddSubDate.visibility = View.GONE
            return
        }
        val listener = object : CommonTipsDialog.TipListener {
            // Cancel only hides the panel; the adjusted dateText stays in memory and no request is
            // made.
            override fun doLeftEvent(dialog: CommonTipsDialog) {
                viewAddSubDate.visibility = View.GONE
            }

            override fun doRightEvent(dialog: CommonTipsDialog) {
                saveAddSubDate()
            }
        }
        CommonTipsDialog.showDialog(
            mContext,
            "温馨提醒",
            "是否保存调整后的盘面",
            "取消",
            rightText = "保存",
            rightTextColor = 2131100031,
            listener = listener,
        )
    }

    /**
     * 初始化日历
     */
    private fun initCalendar() {
        // Runs its setup once per activity; later loads only rebuild tabs, so the listeners below
        // are registered a single time.
        if (calendarPainter == null) {
            Log.d("testXX", "日历初始化")
            calendarPainter = PerpetualCalendarPainter(mContext, viewCalendar)
            viewCalendar.setCalendarPainter(calendarPainter!!)
            viewCalendar.setCheckMode(CheckModel.SINGLE_DEFAULT_UNCHECKED)
            // Each day change keeps the current time of day and swaps in the chosen date, for both
            // dateText and dateTimeText.
            viewCalendar.setOnCalendarChangedListener { _, _, _, localDate, _ ->
                if (localDate == null) {
                    return@setOnCalendarChangedListener
                }
                val date = localDate.toString()
                val dateDesc = DateUtils2.convertDateFormat(date, "yyyy-MM-dd", "yyyy年MM月dd日")
                val time = dateTimeText.substringAfter(" ")
                dateText = "$dateDesc $time"
                dateTimeText = "$date $time"
                // Skips callbacks that repeat the last handled value, or where the last value
                // equals the bare date description.
                if (!TextUtils.equals(dateText, lastDateText) && !TextUtils.equals(lastDateText, dateDesc)) {
                    lastDateText = dateText
                    tvCurrentDate.text = DateUtils2.convertDateFormat(date, "yyyy-MM-dd", "yyyy年MM月")
                    buildTimeList()
                    // 首次回调来自日历初始化，不重新排盘
                    if (!isFirstDateChange) {
                        showTip("正在更新")
                        loadPaiPan(0, true)
                    }
                    isFirstDateChange = false
                }
            }
            // Limits the selectable dates to this range.
            viewCalendar?.setDateInterval("1924-01-02", "2090-12-31")

            // The panel starts hidden; toggleAddSubDate opens it from the menu.
            viewAddSubDate.visibility = View.GONE
            setupAddSubDateList()
            tvExitAddSubDate.setOnClickListener(ConfirmAddSubDateClickListener(tvExitAddSubDate, 400L, this))
            tvSaveAddSubDate.setOnClickListener(SaveClickListener(tvSaveAddSubDate, 400L, this))
        }
    }

    /**
     * 初始化更多按钮
     */
    private fun initMoreFunc() {
        // With the feature switch off, the button stays hidden and no click listeners are
        // attached.
        if (!FuncSwitchUtils.isShowFunc) {
            tvMoreFunc.visibility = View.GONE
            return
        }
        // Same visibility rule updateTaiJiVisibility applies when Tai Ji is not shown.
        tvMoreFunc.visibility = if (celebrityId.isNotEmpty() || basicModel == null) View.GONE else View.VISIBLE
        tvMoreFunc.setOnClickListener(MoreFuncClickListener(tvMoreFunc, 400L, this))
        ivCloseTaiJi.setOnClickListener(TaiJiClickListener(ivCloseTaiJi, 400L, this))
    }

    /**
     * 初始化viewpager
     */
    private fun setupTabs(basicModel: CSBasicModel) {
        // Every call rebuilds titles, tab entities and fragments from scratch, so both lists stay
        // the same length and in the same order.
        tabEntities.clear()
        fragments.clear()
        tabTitles = arrayListOf(TAB_BASIC, TAB_PAI_PAN)
        // Removes fragments added by an earlier load so that they are not left attached when the
        // new adapter is set.
        for (fragment in supportFragmentManager.fragments) {
            if (fragment is BaseFragment) {
                supportFragmentManager.beginTransaction()
                    .remove(fragment)
                    .commitNowAllowingStateLoss()
            }
        }
        val caseName = mCaseParams.caseName
        val gender = WuXingUtils.getGenderName(mCaseParams.sex)

        // 基本信息
        fragments.add(
            CSSimpleInfoFragment.newInstance(caseName, gender, !TextUtils.isEmpty(celebrityId)),
        )

        // 基础排盘
        val splitZiShi = mCaseParams.isSplitZiShi
        fragments.add(
            CSMiddleInfoFragment.newInstance(caseName, gender, celebrityId, splitZiShi == 1),
        )

        // 专业排盘、笔记、报告(名人排盘没有)
        if (TextUtils.isEmpty(celebrityId)) {
            tabTitles.add("专业排盘")
            fragments.add(CSSeniorInfoFragment.newInstance(caseName, gender))
            tabTitles.add(TAB_NOTE)
            fragments.add(NoteTabsFragment())
            val caseModel = ensureCaseParams()
            if (FuncSwitchUtils.isShowFunc && caseModel != null) {
                tabTitles.add(TAB_REPORT)
                fragments.add(CSCaseReportTabFragment.newInstance(caseModel))
            }
        }

        for (title in tabTitles) {
            tabEntities.add(TabEntity(title))
        }

        // The starting tab is chosen only on the first load; later reloads keep tabIndex, the tab
        // the user was on.
        if (tabIndex == -1) {
            val keyIndex = intent.getIntExtra("key_select_position", -1)
            val wantIndex = if (keyIndex <= 0) {
                basicModel.formatSettingMap.formatPaiPanTabIndex
            } else {
                keyIndex
            }

            // Setting numbers map to fragment classes, not to positions: 4 is the report and 5 is
            // notes, though notes come before the report in the tab order.
            val wantClass = when (wantIndex) {
                1 -> CSSimpleInfoFragment::class.java
                2 -> CSMiddleInfoFragment::class.java
                3 -> CSSeniorInfoFragment::class.java
                4 -> CSCaseReportTabFragment::class.java
                5 -> NoteTabsFragment::class.java
                else -> CSSimpleInfoFragment::class.java
            }

            // Looks up the position by class. For example, a celebrity chart asking for 3 finds no
            // professional tab, gets -1, and starts at tab 0.
            val index = fragments.indexOfFirst { wantClass.isInstance(it) }
            tabIndex = if (index == -1) 0 else index
        }

        pagerAdapter = TabPagerAdapter(supportFragmentManager, fragments, tabTitles)
        viewPager.adapter = pagerAdapter
        // Keeps every page alive so switching tabs does not recreate chart fragments.
        viewPager.offscreenPageLimit = fragments.size

        tabLayout.setTabData(tabEntities)
        // Guards against a stored tabIndex past the end when a reload produces fewer tabs.
        if (tabIndex < fragments.size) {
            tabLayout.currentTab = tabIndex
            viewPager.currentItem = tabIndex
        }
        tabLayout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                tabIndex = position
                tabLayout.currentTab = position
                viewPager.currentItem = position
                // Switching tabs hides Tai Ji and broadcasts the hide only if its close icon was
                // visible.
                updateTaiJiVisibility(false, ivCloseTaiJi.visibility == View.VISIBLE)
            }

            override fun onTabReselect(position: Int) {
            }
        })
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                if (fragments.size == 0) {
                    return
                }
                tabIndex = position
                tabLayout.currentTab = position
                // Visibility is switched only when the page actually changes, so the current
                // fragment is not told to hide and show again.
                if (currentFragment == fragments[position]) {
                    return
                }
                currentFragment?.setUserVisible(false)
                currentFragment = fragments[position]
                currentFragment?.setUserVisible(true)
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
        // Marks the starting fragment visible, since selecting it with the code above does not
        // pass through onPageSelected in the same way as a user swipe.
        if (fragments.size > tabLayout.currentTab) {
            currentFragment = fragments[tabLayout.currentTab]
            currentFragment?.setUserVisible(true)
        }
    }

    fun isAddSubDateVisible(): Boolean {
        return viewAddSubDate.visibility == View.VISIBLE
    }

    /**
     * 修改出生地址
     */
    fun showAddressDialog() {
        // Same guards as the date editor: only saved cases, and not while add/subtract mode is
        // open.
        if (mCaseParams.id <= 0L) {
            toast("非保存案例，不支持修改时间")
            return
        }
        if (viewAddSubDate.visibility == View.VISIBLE) {
            toast("请先退出加减日时模式")
            return
        }
        // The dialog is seeded with name-only entities built from the case's stored province, city
        // and county.
        val province = ProvinceEntity()
        province.name = mCaseParams.province
        selectedProvince = province
        val city = CityEntity()
        city.name = mCaseParams.city
        selectedCity = city
        val county = CountyEntity()
        county.name = mCaseParams.county
        selectedCounty = county
        val dialog = AddressSelectDialog(mContext, mCaseParams.addressMode, selectedProvince, selectedCity, selectedCounty)
        dialog.setOnAddressSelectListener(object : AddressSelectDialog.IOnAddressSelectListener {
            override fun onAddressSelect(province: ProvinceEntity, city: CityEntity, county: CountyEntity, addressMode: Int, isAddressChecked: Boolean) {
                // Remembered so that a later date change also clears the location instead of
                // requesting solar time.
                addressSelected = isAddressChecked
                if (!isAddressChecked) {
                    resetLocation()
                    return
                }
                selectedProvince = province
                selectedCity = city
                selectedCounty = county
                mCaseParams.province = selectedProvince?.name ?: ""
                mCaseParams.city = selectedCity?.name ?: ""
                mCaseParams.county = selectedCounty?.name ?: ""
                mCaseParams.addressMode = addressMode
                // Mode 0 is resolved in onAddressPicked on an IO coroutine; any other mode reads
                // coordinates from the city entity.
                if (addressMode == 0) {
                    if (!TextUtils.isEmpty(province.name) && !TextUtils.isEmpty(city.name)) {
                        showTip("正在更新地址，请稍后")
                        lifecycleScope.launch(Dispatchers.IO) {
                            onAddressPicked(province, city, county)
                        }
                    } else {
                        dismissTip()
                        toast("未选择省市区")
                    }
                } else if (!TextUtils.isEmpty(province.name) && !TextUtils.isEmpty(city.name)) {
                    // 国际地址的经度和时区保存在城市编码中
                    var longitude = ""
                    var zone = ""
                    // When the code is empty or parses to null, longitude and zone stay empty
                    // strings and are still sent to the solar time request.
                    if (!city.code.isNullOrEmpty()) {
                        GsonUtil.fromJson<GwAddressInfoModel>(city.code, object : TypeToken<GwAddressInfoModel>() {}.type)?.let {
                            longitude = it.longitude
                            zone = it.zone
                        }
                    }
                    // The latitude is cleared for this mode because the city code supplies only
                    // longitude and zone.
                    mCaseParams.latitude = ""
                    mCaseParams.longitude = longitude
                    mCaseParams.zone = zone
                    fetchSolarTimeOf(longitude, zone)
                } else {
                    dismissTip()
                    toast("未选择国家地区")
                }
            }
        })
        dialog.show()
    }

    /**
     * 根据经度和时区获取真太阳时，然后重新排盘
     */
    internal fun fetchSolarTimeOf(longitude: String, zone: String) {
        // Posts the longitude, zone, DST flag and formatted solar date; the response's data string
        // becomes the new solar time.
        val postForm = RxHttp.postForm("api/baZi/getSolarTime")
        postForm.add("appid", "YOUR_APP_ID")
        postForm.add("longitudeStr", longitude)
        postForm.add("dateStr", mCaseParams.getSolarCalendarFormat())
        dstFlag = mCaseParams.isDst
        postForm.add("isDST", dstFlag)//0:否 1：是
        postForm.add("zone", zone)
        postForm.asClass(SolarTimeResp::class.java)
            .to(RxLife.toMain(this))
            .subscribe({ resp ->
                dismissTip()
                // An empty result keeps the old solar time and does not reload.
                if (resp.data.isNotEmpty()) {
                    mCaseParams.solarTime = resp.data
                    // saveType 2 sends the full birth data with the new solar time, which stores
                    // it on the server.
                    loadPaiPan(2)
                } else {
                    toast("未获取到真太阳时")
                }
            }, {
                dismissTip()
                toast("未获取到真太阳时")
            })
    }

    /**
     * 清空出生地点，按原始时间重新排盘
     */
    private fun resetLocation() {
        // Without a location, the solar time is set equal to the clock time from the case's solar
        // calendar.
        mCaseParams.solarTime = mCaseParams.getSolarCalendarFormat()
        mCaseParams.longitude = ""
        mCaseParams.latitude = ""
        mCaseParams.province = ""
        mCaseParams.city = ""
        mCaseParams.county = ""
        mCaseParams.zone = ""
        mCaseParams.addressMode = 0

        showTip("正在更新，请稍后")

        // Reloads and stores the chart with the location cleared.
        loadPaiPan(2)
    }

    /**
     * 创建排盘请求对象
     */
    private fun buildPaiPanRequest(date: String, time: String, saveType: Int, reloadData: Boolean): RxHttpFormParam? {
        val caseId = mCaseParams.id
        // Zodiac setting from shared preferences, sent as 1 or 0, with 1 when it has never been
        // set.
        val isAnimalNormal = SharedPrefsHelper(mContext, "sp_name_constant").getBoolean2("key_switch_zodiac_li_chun", true)
        val isAnimalLiChun = if (isAnimalNormal) 1 else 0
        val postForm = RxHttp.postForm("api/paiPan/getPanPanDataV4")
        postForm.add("userId", UserManager.getInstance().getUserId())
        postForm.add("caseId", caseId)
        postForm.add("isAnimalLiChun", isAnimalLiChun)
        postForm.add("saveType", saveType)
        // 已保存的案例直接按caseId排盘，其余情况需要完整的出生信息
        if (!reloadData && (caseId <= 0L || saveType != 0) && (TextUtils.isEmpty(date) || TextUtils.isEmpty(time))) {
            dismissTip()
            toast("请重新选择您的信息")
            return null
        }
        // Saved cases loaded with saveType 0 and no reloadData send only userId, caseId,
        // isAnimalLiChun and saveType; all other cases add the full birth data from mCaseParams.
        if (reloadData || caseId <= 0L || saveType != 0) {
            postForm.add("solarCalendar", date)
            postForm.add("solarTime", time)
            postForm.add("latitude", mCaseParams.latitude)
            postForm.add("longitude", mCaseParams.longitude)
            postForm.add("addressMode", mCaseParams.addressMode)
            postForm.add("province", mCaseParams.province)
            postForm.add("city", mCaseParams.city)
            postForm.add("county", mCaseParams.county)
            postForm.add("zone", mCaseParams.zone)
            postForm.add("sex", mCaseParams.sex)
            postForm.add("caseName", mCaseParams.caseName)
            postForm.add("isDST", mCaseParams.isDst)
            postForm.add("isSplitZiShi", mCaseParams.isSplitZiShi)
            postForm.add("groupId", groupModel.id)
        }
        return postForm
    }

    /**
     * 下载盘面
     */
    private fun downloadPaiPan() {
        // Without access to the download feature, a VIP tip with tag 1003 is shown instead of the
        // dialog.
        if (!FuncSwitchUtils.isFuncAvailable(FuncEnum.FUNC_DOWNLOAD_PAI_PAN)) {
            WuXingUtils.showVipTipDialog(
                mContext,
                ArrayList<Int>(),
                "选择岁运下载，或者自定义排盘信息和断事笔记。下载排盘格式为图片！",
                tag = 1003,
                showLeft = true,
            )
            return
        }
        val model = ensureCaseParams() ?: return
        val xPopup = XPopup.Builder(mContext)
        // Touching outside does not dismiss the popup, so a selection in progress is kept.
        xPopup.dismissOnTouchOutside(false)
        val activity = mActivity as BaseActivity
        // Nayin year and the dayun map come from the loaded model.
        val naYinYear = basicModel!!.baZi.naYinYear
        val daYunYearMap = basicModel!!.daYunYearMap
        val downloadDialog = ReportDownloadDialog(
            activity,
            naYinYear,
            daYunYearMap,
            model,
        ) { result: ArrayList<BaZiListOnSiZhuModel>, caseModel: ComposingStickCaseModel, suiYunTianGanArr: String, suiYunDiZhiArr: String ->
            ComposingDownloadActivity.start(mContext, result, model, suiYunTianGanArr, suiYunDiZhiArr)
        }
        // The callback opens the download screen with the chosen pillars and the case captured
        // when the dialog was built.
        xPopup.asCustom(downloadDialog)
        downloadDialog.show()
    }
}
