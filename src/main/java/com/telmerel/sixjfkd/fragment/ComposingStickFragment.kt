/*
 * Holds the chart input page with three plates: BaZi birth data, LiuYao casting and MeiHua
 * casting. All user input sits in public fields, which the click listeners in this package and the
 * ComposingStickFragment extension functions read and write. initView sets up the calendar tabs
 * and wires the listeners. It then resets the birth time to now, which also asks the server for
 * true solar time, and shows the input areas for the current methods and plate. Setting plateType
 * or a casting method switches which input layouts are visible. The start functions later copy
 * these fields into the request for the result screen.
 */
package com.telmerel.sixjfkd.fragment

import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.core.ui.nav.BaseFragment
import com.flyco.tablayout.SegmentTabLayout
import com.flyco.tablayout.listener.OnTabSelectListener
import com.github.gzuliyujiang.wheelpicker.entity.CityEntity
import com.github.gzuliyujiang.wheelpicker.entity.CountyEntity
import com.github.gzuliyujiang.wheelpicker.entity.ProvinceEntity
import com.lxj.xpopup.XPopup
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.rxjava.rxlife.RxLife
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.dialog.DuanShiSelectDialog
import com.telmerel.sixjfkd.dialog.LiuYaoSelectDialog
import com.telmerel.sixjfkd.entity.LiuYaoGuaName
import com.telmerel.sixjfkd.entity.LiuYaoPaiPanMethod
import com.telmerel.sixjfkd.entity.LiuYaoYaoType
import com.telmerel.sixjfkd.entity.MeiHuaPaiPanMethod
import com.telmerel.sixjfkd.entity.MeiHuaYaoType
import com.telmerel.sixjfkd.entity.SolarTimeResp
import com.telmerel.sixjfkd.entity.TypeModel
import com.telmerel.sixjfkd.util.FuncEnum
import com.telmerel.sixjfkd.view.LiuYaoLineSelectView
import com.telmerel.sixjfkd.view.PaiPanTabView
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.random.Random
import rxhttp.wrapper.param.RxHttp

/**
 * 排盘页（首页第1个tab）：八字快速排盘、六爻起卦、梅花起卦三种盘面，点击事件由本包内的各个Listener处理
 */
class ComposingStickFragment : BaseFragment() {

    /** 盘面类型 */
    enum class PlateType {
        BA_ZI, LIU_YAO, MEI_HUA
    }

    /** 切换盘面时刷新tab选中状态与对应输入区 */
    var plateType: PlateType = PlateType.BA_ZI
        set(value) {
            // The view check means an assignment before the view exists only stores the type.
            // initView calls updatePlateUI itself, so the stored type still shows.
            field = value
            if (view != null) {
                updatePlateUI()
            }
        }

    /** 等待会员/次数校验通过后执行的功能 */
    var pendingFunc: FuncEnum? = null

    /**
     * Both start at MANUAL. initView applies them so the matching input area is visible on first
     * show.
     */
    var liuYaoMethod: LiuYaoPaiPanMethod = LiuYaoPaiPanMethod.MANUAL
    var meiHuaMethod: MeiHuaPaiPanMethod = MeiHuaPaiPanMethod.MANUAL

    // 八字输入：历法 0 公历 / 1 农历 / 2 四柱，日期以 yyyy-MM-dd HH:mm 保存
    var calendarType = 0
    /**
     * Empty until initView calls callUpdateBirthDateDisplay, which fills it with the current time.
     */
    var birthDate = ""
    /**
     * Holds the server's true solar time when a query succeeds with data, and birthDate otherwise.
     */
    var solarTime = ""
    /**
     * Sent to the solar-time query and saved on the BaZi case as 1 or 0.
     */
    var isDst = false
    var birthAddress = ""
    /**
     * Starts at the Beijing defaults. clearCoordinates sets both to 0.0, which makes automatic
     * solar-time queries skip.
     */
    var latitude = DEFAULT_LATITUDE
    var longitude = DEFAULT_LONGITUDE
    /**
     * Used by the BaZi and LiuYao starts only. The MeiHua plate hides the group label, and its
     * param gets no group id.
     */
    var groupModel: TypeModel = TypeModel.getDefaultGroup()
    /**
     * The tag the address dialog last returned. It is handed back to the dialog when it reopens
     * and is saved on the BaZi case.
     */
    var addressMode = 0
    /**
     * These stay null until an address is picked, and startBaZiChart then sends empty names.
     */
    var selectedProvince: ProvinceEntity? = null
    var selectedCity: CityEntity? = null
    var selectedCounty: CountyEntity? = null

    // 六爻/梅花 时间起卦所选时间（毫秒）
    var liuYaoTime = 0L
    /**
     * 0 means no time has been chosen yet. Switching to TIME fills in the current time.
     */
    var meiHuaTime = 0L

    /** 在线摇卦结果，每次为三枚铜钱之和（6 老阴、7 少阳、8 少阴、9 老阳） */
    val coinTossResults = ArrayList<Int>()

    override fun getLayoutId(): Int = R.layout.fragment_composing_stick

    override fun initView() {
        (findCachedViewById(R.id.topBar) as QMUITopBarLayout).setTitle("排盘")
        (findCachedViewById(R.id.tabCalendarType) as SegmentTabLayout).setTabData(arrayOf("公历", "农历", "四柱"))
        (findCachedViewById(R.id.tabCalendarType) as SegmentTabLayout).setOnTabSelectListener(object :
            OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                // Only the stored type changes here. The date text and solar time change when the
                // date dialog returns a choice.
                calendarType = position
            }

            override fun onTabReselect(position: Int) {
            }
        })
        (findCachedViewById(R.id.tvGroupName) as TextView).text = groupModel.groupName
        initListeners()
        // Fills birthDate with now and starts the solar-time query, using the default Beijing
        // longitude on first show.
        callUpdateBirthDateDisplay()
        callUpdateLiuYaoUI()
        // Goes through callApplyMeiHuaMethod so the MeiHua mode label and sections match the
        // stored method.
        callApplyMeiHuaMethod(meiHuaMethod)
        // Called directly because the plateType setter has not run since this view was created.
        updatePlateUI()
    }

    /**
     * Each clickable view gets a listener built from itself, CLICK_INTERVAL and this fragment. The
     * date, group, address and screen listeners come from the extension functions in the other
     * ComposingStickFragment files.
     */
    private fun initListeners() {
        val tabBaZi = findCachedViewById(R.id.tabBaZi) as PaiPanTabView
        tabBaZi.setOnClickListener(BaZiPlateClickListener(tabBaZi, CLICK_INTERVAL, this))
        val tabLiuYao = findCachedViewById(R.id.tabLiuYao) as PaiPanTabView
        tabLiuYao.setOnClickListener(LiuYaoPlateClickListener(tabLiuYao, CLICK_INTERVAL, this))
        val tabMeiHua = findCachedViewById(R.id.tabMeiHua) as PaiPanTabView
        tabMeiHua.setOnClickListener(MeiHuaClickListener(tabMeiHua, CLICK_INTERVAL, this))

        val tvGetCurrentTime = findCachedViewById(R.id.tvGetCurrentTime) as TextView
        tvGetCurrentTime.setOnClickListener(BirthDateResetClickListener(tvGetCurrentTime, CLICK_INTERVAL, this))

        val tvLiuYaoMode = findCachedViewById(R.id.tvLiuYaoMode) as TextView
        tvLiuYaoMode.setOnClickListener(MethodSelectClickListener(tvLiuYaoMode, CLICK_INTERVAL, this))
        val tvMeiHuaMode = findCachedViewById(R.id.tvMeiHuaMode) as TextView
        tvMeiHuaMode.setOnClickListener(MeiHuaModeClickListener(tvMeiHuaMode, CLICK_INTERVAL, this))

        // LiuYao and MeiHua line views share one listener type. callShowLiuYaoSelectPopup picks
        // the options by plateType, not by which line was tapped.
        for (id in LIU_YAO_LINE_IDS + MEI_HUA_LINE_IDS) {
            val line = findCachedViewById(id) as LiuYaoLineSelectView
            line.setOnClickListener(LiuYaoLineClickListener(line, CLICK_INTERVAL, this, line))
        }
        // MeiHua lines start with the LESS_YANG title. LiuYao lines keep whatever text the view
        // starts with.
        for (id in MEI_HUA_LINE_IDS) {
            (findCachedViewById(id) as LiuYaoLineSelectView).yaoText = MeiHuaYaoType.LESS_YANG.title
        }

        val tvVip = findCachedViewById(R.id.tvVip) as View
        tvVip.setOnClickListener(VipClickListener(tvVip, CLICK_INTERVAL, this))

        val ivTossCoins = findCachedViewById(R.id.ivTossCoins) as View
        ivTossCoins.setOnClickListener(TossCoinsClickListener(ivTossCoins, CLICK_INTERVAL, this))
        // The upper and lower trigram views share one listener type. startLiuYaoChart reads their
        // text back through LiuYaoGuaName.fromTitle.
        for (id in intArrayOf(R.id.tvGuaUpper, R.id.tvGuaLower)) {
            val tvGua = findCachedViewById(id) as TextView
            tvGua.setOnClickListener(GuaClickListener(tvGua, CLICK_INTERVAL, this, tvGua))
        }
        initDateListeners()
        initGroupListener()
        initAddressListener()
        initScreenListeners()
    }

    /** tab选中状态，按盘面显示输入区；梅花不使用分组，起卦按钮也不同 */
    private fun updatePlateUI() {
        (findCachedViewById(R.id.tabBaZi) as PaiPanTabView).setTabSelected(plateType == PlateType.BA_ZI)
        (findCachedViewById(R.id.tabLiuYao) as PaiPanTabView).setTabSelected(plateType == PlateType.LIU_YAO)
        (findCachedViewById(R.id.tabMeiHua) as PaiPanTabView).setTabSelected(plateType == PlateType.MEI_HUA)
        findCachedViewById(R.id.llBaZi)?.visibility = visibleIf(plateType == PlateType.BA_ZI)
        findCachedViewById(R.id.llLiuYao)?.visibility = visibleIf(plateType == PlateType.LIU_YAO)
        findCachedViewById(R.id.llMeiHua)?.visibility = visibleIf(plateType == PlateType.MEI_HUA)
        // MeiHua hides the group selector and the shared start button and shows its own
        // tvMeiHuaStart instead. The shared button reads 起卦 for LiuYao and 排盘 for BaZi.
        findCachedViewById(R.id.tvGroupName)?.visibility = visibleIf(plateType != PlateType.MEI_HUA)
        findCachedViewById(R.id.tvFortuneTelling)?.visibility = visibleIf(plateType != PlateType.MEI_HUA)
        findCachedViewById(R.id.tvMeiHuaStart)?.visibility = visibleIf(plateType == PlateType.MEI_HUA)
        (findCachedViewById(R.id.tvFortuneTelling) as TextView).text =
            if (plateType == PlateType.LIU_YAO) "起卦" else "排盘"
    }

    /**
     * Uses GONE, not INVISIBLE, so hidden sections take no layout space.
     */
    private fun visibleIf(show: Boolean) = if (show) View.VISIBLE else View.GONE

    /**
     * Assigns through the plateType setter, so the tabs and sections refresh at once.
     */
    fun switchPlateType(type: PlateType) {
        plateType = type
    }

    /**
     * Falls back to requireContext when mContext is null, which throws IllegalStateException if
     * the fragment is not attached.
     */
    fun contextOf(): Context = mContext ?: requireContext()

    fun getLiuYaoMethodTitles(): List<String> = LiuYaoPaiPanMethod.values().map { it.title }

    fun getMeiHuaMethodTitles(): List<String> = MeiHuaPaiPanMethod.values().map { it.title }

    /** 卦名起卦可选的八卦 */
    fun getGuaNames(): List<String> = LiuYaoGuaName.values().map { it.title }

    /**
     * The number of tosses made so far, from 0 to 6.
     */
    fun getCoinTossCount(): Int = coinTossResults.size

    /**
     * Stores the method first, because callUpdateLiuYaoUI reads liuYaoMethod. Choosing ONLINE this
     * way restarts the tossing.
     */
    fun applyLiuYaoMethod(method: LiuYaoPaiPanMethod) {
        liuYaoMethod = method
        callUpdateLiuYaoUI()
    }

    /** 按起卦方式显示对应输入区 */
    fun callUpdateLiuYaoUI() {
        (findCachedViewById(R.id.tvLiuYaoMode) as TextView).text = liuYaoMethod.title
        findCachedViewById(R.id.llLiuYaoManual)?.visibility = visibleIf(liuYaoMethod == LiuYaoPaiPanMethod.MANUAL)
        findCachedViewById(R.id.llLiuYaoOnline)?.visibility = visibleIf(liuYaoMethod == LiuYaoPaiPanMethod.ONLINE)
        findCachedViewById(R.id.llLiuYaoGuaName)?.visibility = visibleIf(liuYaoMethod == LiuYaoPaiPanMethod.GUA_NAME)
        findCachedViewById(R.id.llLiuYaoNumber1)?.visibility = visibleIf(liuYaoMethod == LiuYaoPaiPanMethod.NUMBER_ONE)
        findCachedViewById(R.id.llLiuYaoNumber2)?.visibility = visibleIf(liuYaoMethod == LiuYaoPaiPanMethod.NUMBER_TWO)
        findCachedViewById(R.id.llLiuYaoTime)?.visibility = visibleIf(liuYaoMethod == LiuYaoPaiPanMethod.TIME)
        findCachedViewById(R.id.llLiuYaoAuto)?.visibility = visibleIf(liuYaoMethod == LiuYaoPaiPanMethod.AUTO)
        // Every call while ONLINE is selected, including the one from initView, throws away
        // earlier tosses.
        if (liuYaoMethod == LiuYaoPaiPanMethod.ONLINE) {
            // 重新进入在线摇卦时从头开始摇
            coinTossResults.clear()
            updateTossResult()
        }
        // Only the first switch to TIME fills the time with now. A time already picked is kept.
        if (liuYaoMethod == LiuYaoPaiPanMethod.TIME && liuYaoTime <= 0L) {
            liuYaoTime = System.currentTimeMillis()
            (findCachedViewById(R.id.tvLiuYaoDate) as TextView).text = formatTime(liuYaoTime)
        }
    }

    fun callApplyMeiHuaMethod(method: MeiHuaPaiPanMethod) {
        meiHuaMethod = method
        (findCachedViewById(R.id.tvMeiHuaMode) as TextView).text = method.title
        findCachedViewById(R.id.llMeiHuaManual)?.visibility = visibleIf(method == MeiHuaPaiPanMethod.MANUAL)
        findCachedViewById(R.id.llMeiHuaNumber1)?.visibility = visibleIf(method == MeiHuaPaiPanMethod.NUMBER_ONE)
        findCachedViewById(R.id.llMeiHuaNumber2)?.visibility = visibleIf(method == MeiHuaPaiPanMethod.NUMBER_TWO)
        findCachedViewById(R.id.llMeiHuaTime)?.visibility = visibleIf(method == MeiHuaPaiPanMethod.TIME)
        findCachedViewById(R.id.llMeiHuaAuto)?.visibility = visibleIf(method == MeiHuaPaiPanMethod.AUTO)
        // Same rule as LiuYao: the current time is filled in only while no MeiHua time has been
        // set.
        if (method == MeiHuaPaiPanMethod.TIME && meiHuaTime <= 0L) {
            meiHuaTime = System.currentTimeMillis()
            (findCachedViewById(R.id.tvMeiHuaDate) as TextView).text = formatTime(meiHuaTime)
        }
    }

    /** 当前数字起卦方式输入的数字 */
    fun callReadLiuYaoNumber(): String {
        // NUMBER_TWO reads etLiuYaoNumber2. Every other method, NUMBER_ONE included, reads
        // etLiuYaoNumber1. The text is trimmed.
        val id = if (liuYaoMethod == LiuYaoPaiPanMethod.NUMBER_TWO) R.id.etLiuYaoNumber2 else R.id.etLiuYaoNumber1
        return (findCachedViewById(id) as EditText).text.toString().trim()
    }

    /** 梅花数字起卦输入的数字 */
    fun readMeiHuaNumber(): String {
        val id = if (meiHuaMethod == MeiHuaPaiPanMethod.NUMBER_TWO) R.id.etMeiHuaNumber2 else R.id.etMeiHuaNumber1
        return (findCachedViewById(id) as EditText).text.toString().trim()
    }

    /**
     * True only for exactly three digit characters after trimming. For example, " 123 " passes,
     * while "12" and "1a3" fail.
     */
    fun isThreeDigitNumber(): Boolean {
        val number = callReadLiuYaoNumber()
        return number.length == 3 && number.all { it.isDigit() }
    }

    /** 摇一次卦：三枚铜钱，字为3、背为2，六次为止 */
    fun callTossCoins() {
        // Stops at six. A seventh tap shows a tip and records nothing.
        if (coinTossResults.size >= 6) {
            callShowTip(findCachedViewById(R.id.ivTossCoins), "已完成六次摇卦")
            return
        }
        coinTossResults.add(tossThreeCoins())
        updateTossResult()
    }

    private fun tossThreeCoins(): Int {
        var sum = 0
        // Each coin adds 3 or 2 with equal chance, so the sum runs from 6 to 9. For example, 3+2+2
        // gives 7.
        repeat(3) { sum += if (Random.nextBoolean()) 3 else 2 }
        return sum
    }

    private fun updateTossResult() {
        // With tosses [7, 9] the text reads "已摇2/6", then "  1:" plus the title for 7 and "  2:"
        // plus the title for 9.
        val text = StringBuilder("已摇").append(coinTossResults.size).append("/6")
        // first throws if no LiuYaoYaoType has a matching value, so the types must cover every sum
        // from 6 to 9.
        coinTossResults.forEachIndexed { index, value ->
            text.append("  ").append(index + 1).append(":")
                .append(LiuYaoYaoType.values().first { it.value == value }.title)
        }
        (findCachedViewById(R.id.tvTossResult) as TextView).text = text
    }

    /** 出生时间重置为当前时间 */
    fun callUpdateBirthDateDisplay() {
        // Both formats use the same Date, so the stored and shown times agree.
        val now = Date()
        // Resetting also returns the calendar to Gregorian and clears DST.
        birthDate = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(now)
        calendarType = 0
        isDst = false
        (findCachedViewById(R.id.tvSelectDate) as TextView).text =
            SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.CHINA).format(now)
        // updateDisplay sets solarTime to birthDate first, so it keeps a value when reloadData
        // skips the query or the query fails.
        updateDisplay()
        reloadData()
    }

    /** 真太阳时先还原为出生时间并显示 */
    fun updateDisplay() {
        solarTime = birthDate
        (findCachedViewById(R.id.tvSolarTime) as TextView).text = "真太阳时:$solarTime"
    }

    /**
     * 按出生地经度查询真太阳时；自动查询时没有经度或为四柱则不查。查询失败或结果为空时用出生时间
     */
    fun reloadData(isManualAddressSelect: Boolean = false) {
        // Automatic calls skip the query when longitude is 0.0 or the calendar is four pillars. A
        // manual address pick always queries.
        if (!isManualAddressSelect) {
            if (longitude == 0.0 || calendarType == 2) {
                return
            }
        }
        val request = RxHttp.get("api/baZi/getSolarTime")
        request.add("appid", "YOUR_APP_ID")
        request.add("longitudeStr", longitude)
        request.add("dateStr", birthDate)
        request.add("isDST", if (isDst) 1 else 0)
        request.add("zone", "")
        request.asClass(SolarTimeResp::class.java)
            .to(RxLife.toMain(this))
            .subscribe({
                // The label changes only on a non-empty result, and the safe cast tolerates a
                // missing view. An empty result resets solarTime to birthDate but leaves the label
                // as it was.
                if (it.data.isNotEmpty()) {
                    solarTime = it.data
                    (findCachedViewById(R.id.tvSolarTime) as? TextView)?.text = "真太阳时:$solarTime"
                } else {
                    solarTime = birthDate
                }
            }) {
                // Errors also fall back to birthDate without touching the label.
                solarTime = birthDate
            }
    }

    fun callShowTip(view: View?, msg: String) {
        showInfoTip(view, msg)
    }

    /** 下拉单选弹窗，选中后回传所选文字 */
    fun callShowDuanShiPopup(anchor: View, data: List<String>, current: String, callback: (String) -> Unit) {
        // The dialog gets the current text and passes the chosen text to callback.
        XPopup.Builder(contextOf())
            .atView(anchor)
            .asCustom(DuanShiSelectDialog(contextOf(), data, current, callback))
            .show()
    }

    /** 选爻弹窗：六爻可选少阳/少阴/老阳/老阴，梅花只分阴阳 */
    fun callShowLiuYaoSelectPopup(lineView: LiuYaoLineSelectView, current: String, callback: (String) -> Unit) {
        // The options follow plateType: MeiHua types on the MeiHua plate, LiuYao types otherwise.
        val data = if (plateType == PlateType.MEI_HUA) {
            MeiHuaYaoType.values().map { it.title }
        } else {
            LiuYaoYaoType.values().map { it.title }
        }
        XPopup.Builder(contextOf())
            .atView(lineView)
            .asCustom(LiuYaoSelectDialog(contextOf(), data, current, callback))
            .show()
    }

    /** 手动指定的六爻，自初爻起 */
    fun getLiuYaoLineValues(): ArrayList<Int> =
        LIU_YAO_LINE_IDS.reversed().mapTo(ArrayList()) {
            // reversed puts liuYaoLine1 first, so index 0 is the bottom line. fromTitle maps each
            // shown title back to its numeric value.
            LiuYaoYaoType.fromTitle((findCachedViewById(it) as LiuYaoLineSelectView).yaoText).value
        }

    /** 梅花手动指定的六爻，自初爻起，阳为1、阴为0 */
    fun getMeiHuaLineValues(): ArrayList<Int> =
        MEI_HUA_LINE_IDS.reversed().mapTo(ArrayList()) {
            if ((findCachedViewById(it) as LiuYaoLineSelectView).yaoText.contains("阴")) 0 else 1
        }

    /** 自动起卦：随机六爻 */
    fun randomLineValues(): ArrayList<Int> =
        (0 until 6).mapTo(ArrayList()) { tossThreeCoins() }

    /**
     * A display format only. The date pickers parse and format with the yyyy-MM-dd HH:mm
     * DATE_FORMAT.
     */
    fun formatTime(millis: Long): String =
        SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.CHINA).format(Date(millis))

    /**
     * Zero longitude makes later automatic reloadData calls skip the query.
     */
    fun clearCoordinates() {
        latitude = 0.0
        longitude = 0.0
    }

    fun getDefaultLatitude(): Double = DEFAULT_LATITUDE

    fun getDefaultLongitude(): Double = DEFAULT_LONGITUDE

    companion object {
        /**
         * The minimum gap in milliseconds between accepted clicks, shared by every listener this
         * page creates.
         */
        const val CLICK_INTERVAL = 500L

        // 默认坐标：北京
        const val DEFAULT_LATITUDE = 39.9042
        const val DEFAULT_LONGITUDE = 116.4074

        // 自上爻（六爻）至初爻，与布局中的排列一致
        private val LIU_YAO_LINE_IDS = intArrayOf(
            R.id.liuYaoLine6, R.id.liuYaoLine5, R.id.liuYaoLine4,
            R.id.liuYaoLine3, R.id.liuYaoLine2, R.id.liuYaoLine1
        )
        private val MEI_HUA_LINE_IDS = intArrayOf(
            R.id.meiHuaLine6, R.id.meiHuaLine5, R.id.meiHuaLine4,
            R.id.meiHuaLine3, R.id.meiHuaLine2, R.id.meiHuaLine1
        )
    }
}
