/*
 * Loads a wealth reading for one birth chart from the server and fills the screen's views with it.
 * init sets up the back button and the stem-branch grid, then calls loadDetail. loadDetail reads
 * the intent extras, sends either a saved case id or the full birth data, and on a 200 response
 * calls bindBaZiInfo, bindWealthInfo and bindPartyRatio in that order. bindBaZiInfo stores the
 * model in detailModel, and the pattern click handler reads that field; until a response arrives,
 * a tap only shows a toast. The nullable String and TextView extension helpers filter and style
 * the server's remark text, and the companion starters write the extras that loadDetail reads.
 */
package com.telmerel.sixjfkd.activity

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.Checkable
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import app.ui.adapter.LunCaiGanZhiAdapter
import app.core.util.UserManager
import app.bazi.helper.ArithmeticUtils
import app.bazi.core.helper.WuXingUtils
import app.bazi.helper.SharedPrefsHelper
import app.net.oss.upload.util.ClickUtils
import com.rxjava.rxlife.RxLife
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.ad.AdActivity
import com.telmerel.sixjfkd.dialog.HtmlParaphraseDialog
import com.telmerel.sixjfkd.entity.GridSpaceItemDecoration
import com.telmerel.sixjfkd.entity.LunCaiDetailModel
import com.telmerel.sixjfkd.entity.LunCaiDetailResp
import com.telmerel.sixjfkd.entity.LunCaiGanZhiModel
import com.telmerel.sixjfkd.entity.event.EventBusBean
import com.telmerel.sixjfkd.util.FuncEnum
import com.telmerel.sixjfkd.util.FuncSwitchUtils
import com.blankj.utilcode.util.SpanUtils
import com.telmerel.sixjfkd.view.DualColorRatioProgressBar
import kotlinx.android.synthetic.main.activity_luncai_detail.*
import rxhttp.wrapper.param.RxHttp
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.internals.AnkoInternals
import com.telmerel.sixjfkd.entity.event.EventTagConfig

@SuppressLint("SetTextI18n")
class LunCaiDetailActivity : AdActivity() {

    /**
     * Created in setupGanZhiList; bindWealthInfo calls setList on it, so it must be assigned
     * before any response is bound, or lateinit throws.
     */
    lateinit var mDaCaiGanZhiAdapter: LunCaiGanZhiAdapter
    /**
     * Stays null until a successful response reaches bindBaZiInfo; it also stays null if the
     * request fails or returns a non-200 code.
     */
    private var detailModel: LunCaiDetailModel? = null

    override fun getLayoutId() = R.layout.activity_luncai_detail

    override fun init() {
        topBar.setTitle("八字论财")
        val backButton = topBar.addLeftBackImageButton()
        // 400ms 内的重复点击不响应
        backButton.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            // Debounce: a click counts only if more than 400 ms have passed since the last stored
            // click on this view. For example, clicks at t=1000 and t=1300 differ by 300, so the
            // second is ignored. Checkable views skip the time check.
            if (currentTimeMillis - ClickUtils.getLastClickTime(backButton) > 400L || backButton is Checkable) {
                ClickUtils.setLastClickTime(backButton, currentTimeMillis)
                finish()
            }
        }
        // The adapter is set up before the request starts, so it already exists when the
        // asynchronous response calls setList.
        setupGanZhiList()
        loadDetail()
        setupGeJuClick()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Counts one use of the feature whenever the screen is destroyed, whether or not loading
        // succeeded.
        FuncSwitchUtils.countFuncUse(FuncEnum.FUNC_LUN_CAI)
    }

    // ── 初始化干支列表 ─────────────────────────
    fun setupGanZhiList() {
        mDaCaiGanZhiAdapter = LunCaiGanZhiAdapter()
        // Six columns, so the six rows built in bindWealthInfo fill exactly one grid row.
        rvGanZhi.layoutManager = GridLayoutManager(this, 6)
        rvGanZhi.addItemDecoration(GridSpaceItemDecoration(6, 6, 6))
        rvGanZhi.adapter = mDaCaiGanZhiAdapter
    }

    // ── 加载详情 ──────────────────────────────
    fun loadDetail() {
        val solarCalendar = intent.getStringExtra("key_solar_calendar")
        val solarTime = intent.getStringExtra("key_solar_time")
        val address = intent.getStringExtra("key_address")
        val latitude = intent.getStringExtra("key_latitude")
        val longitude = intent.getStringExtra("key_longitude")
        val isDST = intent.getIntExtra("key_is_dst", 0)
        // -1 is the default when no saved case is passed; any negative id sends the full birth
        // data.
        val caseId = intent.getLongExtra("key_is_case_id", -1)
        val caseName = intent.getStringExtra("key_case_name") ?: ""
        val sex = intent.getIntExtra("key_sex", 0)
        // The zodiac switch comes from shared preferences, defaults to true, and is sent as 1 or
        // 0, the same as isZiShi below.
        val isEnableFoot = if(SharedPrefsHelper(mContext, "sp_name_constant")
                .getBoolean2("key_switch_zodiac_li_chun", true)) 1 else 0
        val isZiShi = if(intent.getBooleanExtra("key_is_split_zi_shi", true)) 1 else 0

        // Birth date and time are required only when the id is negative. A non-negative id skips
        // this check.
        if (caseId < 0 && (TextUtils.isEmpty(solarCalendar) || TextUtils.isEmpty(solarTime))) {
            Toast.makeText(this, "请选择您的信息", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        showTip("正在加载")
        val params = RxHttp.postForm("api/paiPan/getBaZiWealth")
            .add("userId", UserManager.getInstance().userId)
            .apply {
                // Only a positive id is sent as userWealthId. Otherwise every birth field goes in
                // the form with isSave set to 1, so an id of exactly 0 also takes this branch.
                if (caseId > 0) {
                    add("userWealthId", caseId)
                } else {
                    add("wealthName", caseName)
                    add("isSave", 1)
                    add("solarCalendar", solarCalendar)
                    add("solarTime", solarTime)
                    add("address", address)
                    add("latitude", latitude)
                    add("longitude", longitude)
                    add("sex", sex)
                    add("isDST", isDST)
                    add("isSplitZiShi", isZiShi)
                    add("isAnimalLiChun", isEnableFoot)
                }
            }
            .asClass(LunCaiDetailResp::class.java)

        // RxLife.toMain delivers the result on the main thread and ties the subscription to this
        // activity's lifecycle.
        params.to(RxLife.toMain(this))
            .subscribe({ resp ->
                dismissTip()
                if (resp.code == 200) {
                    val data = resp.obj
                    // bindBaZiInfo runs first because it is the one that sets detailModel.
                    bindBaZiInfo(data)
                    bindWealthInfo(data)
                    bindPartyRatio(data)
                    if (caseId <= 0) {
                        // Posted only for requests sent without a positive id, that is, the ones
                        // carrying isSave=1.
                        EventBus.getDefault().post(EventBusBean(EventTagConfig.TAG_ADD_LUN_CAI_RECORD))
                    }
                } else {
                    showErrorTip(topBar, resp.msg)
                }
            }, { dismissTip(); Toast.makeText(this, "未获取到论财数据，请退出重试", Toast.LENGTH_SHORT).show() })
    }

    /**
     * 绑定论财信息：求财、财富贵人、大财库、神煞等
     */
    fun bindWealthInfo(detail: LunCaiDetailModel) {

        tvSeekWealth1.text = detail.seekWealth.content.toHtmlText()
        tvSeekWealth2.text = detail.seekWealth2.content.toHtmlText()

        val tenGod = detail.baZiOpinion
        // Each array position pairs an energy with the name that has the same prefix: jing, shui,
        // mu, huo, tu.
        viewPieChartShiShen.setSectorPercentages(
            intArrayOf(
                tenGod.jingEnergy,
                tenGod.shuiEnergy,
                tenGod.muEnergy,
                tenGod.huoEnergy,
                tenGod.tuEnergy
            ), arrayOf(
                tenGod.jingName,
                tenGod.shuiName,
                tenGod.muName,
                tenGod.huoName,
                tenGod.tuName
            )
        )

        tvQiuCaiYiXiang.text = detail.baZiWealth9.content.toHtmlText()
        tvWBCaiFuValue.text = detail.baZiWealth11.content.toHtmlText()

        // Stem remarks are shown whole only if they contain 财; otherwise the view is cleared.
        tvWBZhuXingYear.text = detail.baZi.tianGanYearRemark.filterCaiText()
        tvWBZhuXingMonth.text = detail.baZi.tianGanMonthRemark.filterCaiText()
        tvWBZhuXingDay.text = detail.baZi.tianGanDayRemark.filterCaiText()
        tvWBZhuXingHour.text = detail.baZi.tianGanHourRemark.filterCaiText()

        // Branch remarks are reduced to their first line containing 财, followed by a small (藏).
        tvWBFuXingYear.text = detail.baZi.diZhiYearRemark.buildCaiLine()
        tvWBFuXingMonth.text = detail.baZi.diZhiMonthRemark.buildCaiLine()
        tvWBFuXingDay.text = detail.baZi.diZhiDayRemark.buildCaiLine()
        tvWBFuXingHour.text = detail.baZi.diZhiHourRemark.buildCaiLine()

        // 风险标识
        tvRiskZhuXingYear.bindRiskText(detail.baZi.tianGanYearRemark)
        tvRiskZhuXingMonth.bindRiskText(detail.baZi.tianGanMonthRemark)
        tvRiskZhuXingDay.bindRiskText(detail.baZi.tianGanDayRemark)
        tvRiskZhuXingHour.bindRiskText(detail.baZi.tianGanHourRemark)

        // Passing true makes the risk views for branches use only the first line of each remark,
        // while the stem views above use the full text.
        tvRiskFuXingYear.bindRiskText(detail.baZi.diZhiYearRemark, true)
        tvRiskFuXingMonth.bindRiskText(detail.baZi.diZhiMonthRemark, true)
        tvRiskFuXingDay.bindRiskText(detail.baZi.diZhiDayRemark, true)
        tvRiskFuXingHour.bindRiskText(detail.baZi.diZhiHourRemark, true)


        tvRiskValue.text = detail.baZiWealth10.content.toHtmlText()

        tvWealthBearer.text = detail.wealthBearer.content.toHtmlText()

        // 财富贵人
        val sb = SpanUtils()
        // The month branch and its element are joined into one label. That label is reused in both
        // the sentence and the first numbered line.
        val shiYeWuXing = WuXingUtils.getWuXingElement(detail.baZi.diZhiMonth)
        val shiYeDesc = "${detail.baZi.diZhiMonth}${shiYeWuXing}"
        // SpanUtils applies setForegroundColor to the segment appended just before it, so only the
        // label and the benefactor content are colored.
        sb.append("该命局事业宫为").append(shiYeDesc).setForegroundColor(mContext.getColor(R.color.clrWarning)).append("，所以事业贵人可以从两个方面寻找：")
            .appendLine()
        sb.append("1）以${shiYeDesc}为喜之人").appendLine()
        sb.append("2）").append(detail.wealthyBenefactor.content).setForegroundColor(mContext.getColor(R.color.clrWarning))
            .append("出生之人可以留意，符合上述要求的长辈、领导及合作伙伴。")
        tvWealthyBenefactor.text = sb.create()

        viewDiZhiRelation.setContentValue(
            detail.baZi.diZhiMonth,
            detail.wealthyBenefactor.content
        )

        // 大财库
        if (detail.baZiWealth12 == null) {
            // A null baZiWealth12 hides the whole great-treasury section, and the grid adapter is
            // not refilled.
            viewRichLucky.visibility = View.GONE
        } else {
            viewRichLucky.visibility = View.VISIBLE

            tvDaCaiValue1.text = detail.baZiWealth12?.content.toHtmlText()

            // The title is the branch that clashes with the treasury. Each row's branch is
            // compared against it below.
            val daCaiTitle = detail.baZiWealth12?.title ?: ""
            val mySpan = SpanUtils()
            mySpan.append("原局或者大运流年见：").append(daCaiTitle).setForegroundColor(mContext.getColor(R.color.clrYellow)).setFontSize(18, true).append("冲财库")

            tvDaCaiValue2.text = mySpan.create()
            // Six rows in a fixed order: yearly flow, luck period, then the year, month, day and
            // hour pillars.
            val caiList = mutableListOf<Triple<String, String, String>>()
            caiList.add(
                Triple(
                    "流年",
                    detail.baZi.liuNianTianGan, detail.baZi.liuNianDiZhi
                )
            )
            caiList.add(
                Triple(
                    "大运",
                    detail.baZi.daYunTianGan, detail.baZi.daYunDiZhi
                )
            )
            caiList.add(
                Triple(
                    "年柱",
                    detail.baZi.tianGanYear, detail.baZi.diZhiYear
                )
            )
            caiList.add(
                Triple(
                    "月柱",
                    detail.baZi.tianGanMonth, detail.baZi.diZhiMonth
                )
            )
            caiList.add(
                Triple(
                    "日柱",
                    detail.baZi.tianGanDay, detail.baZi.diZhiDay
                )
            )
            caiList.add(
                Triple(
                    "时柱",
                    detail.baZi.tianGanHour, detail.baZi.diZhiHour
                )
            )

            mDaCaiGanZhiAdapter.setList(caiList.map {
                LunCaiGanZhiModel().apply {
                    title = it.first
                    tianGan = it.second
                    diZhi = it.third
                    // The check is an exact string match. For example, if the title is 辰 and
                    // daYunDiZhi is 辰, only the 大运 row is flagged, unless other rows also have 辰.
                    isChongCaiKu = diZhi == daCaiTitle
                }
            })
        }

        // 吉凶方位
        tvFavorableRegion.text = detail.favorableRegion.content.toHtmlText()
        tvUnfavorableRegion.text = detail.unfavorableRegion.content.toHtmlText()

        // 事业神煞
        if (detail.careerShenSha.isEmpty()) {
            tvCareerShenSha.visibility = View.GONE
            tvCareerShenShaTitle.visibility = View.GONE
        } else {
            tvCareerShenSha.visibility = View.VISIBLE
            tvCareerShenShaTitle.visibility = View.VISIBLE
            // size1 is the last index, so blank lines go between entries only. With three entries,
            // they follow indexes 0 and 1 but not 2.
            val size1 = detail.careerShenSha.size - 1
            val span = SpanUtils()
            detail.careerShenSha.forEachIndexed { index, model ->
                span.append("${index + 1}、该命局带")
                    .append(model.title).setForegroundColor(mContext.getColor(R.color.clrWarning))
                    .append("，${model.content}")
                if (index < size1) {
                    span.appendLine().appendLine()
                }
            }
            tvCareerShenSha.text = span.create()
        }
        if (detail.careerXiongSha.isEmpty()) {
            tvCareerXiongSha.visibility = View.GONE
            tvCareerXiongShaTitle.visibility = View.GONE
        } else {
            tvCareerXiongShaTitle.visibility = View.VISIBLE
            tvCareerXiongSha.visibility = View.VISIBLE
            // Same layout as the auspicious list: numbered entries with the title in the warning
            // color and blank lines between them.
            val size2 = detail.careerXiongSha.size - 1
            val span = SpanUtils()
            detail.careerXiongSha.forEachIndexed { index, model ->
                span.append("${index + 1}、该命局带")
                    .append(model.title).setForegroundColor(mContext.getColor(R.color.clrWarning))
                    .append("，${model.content}")
                if (index < size2) {
                    span.appendLine().appendLine()
                }
            }
            tvCareerXiongSha.text = span.create()
        }
    }

    fun setupGeJuClick() {
        val geJuView = tvGeJuValue
        // 400ms 内的重复点击不响应
        geJuView.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - ClickUtils.getLastClickTime(geJuView) > 400L || geJuView is Checkable) {
                ClickUtils.setLastClickTime(geJuView, currentTimeMillis)
                // Tapping before a successful response only shows a toast.
                if (detailModel == null) {
                    Toast.makeText(this, "正在获取论财数据", Toast.LENGTH_SHORT).show()
                } else {
                    HtmlParaphraseDialog(mContext, detailModel?.baZiOpinion?.geJu ?: "", detailModel?.baZiOpinion?.geJuParaphrase ?: "").show()
                }
            }
        }
    }

    /** 含“财”时原样返回，否则返回 "" */
    fun String?.filterCaiText(): String {
        // Returns an empty string for null or for text without 财, so the TextView is cleared
        // rather than showing the raw remark.
        return if (this != null && this.contains("财")) this else ""
    }

    /** 取第一行含“财”的内容，后接小号的“(藏)” */
    fun String?.buildCaiLine(): SpannableStringBuilder {
        if (this == null) return SpannableStringBuilder("")
        // Splits only on \n. The first line containing 财 is used, and null input or no match gives
        // an empty span.
        val lines = split("\n")
        val caiPart = lines.find { it.contains("财") } ?: return SpannableStringBuilder("")
        val span = SpanUtils()
        span.append(caiPart)
        // setFontSize applies to the last appended segment, so only (藏) is drawn at 10 in dp
        // units.
        span.append("(藏)").setFontSize(10, true)
        return span.create()
    }

    fun String?.toHtmlText(): CharSequence = if (this != null) {
        // Replaces every occurrence of the substring div, in tags and text alike, so div blocks
        // become span elements and are laid out inline by Html.fromHtml. Null input gives an empty
        // string.
        val clearHtml = replace("div", "span")
        Html.fromHtml(clearHtml, Html.FROM_HTML_MODE_COMPACT)
    } else ""

    // ── 绑定八字信息 ───────────────────────────
    fun bindBaZiInfo(detail: LunCaiDetailModel) {
        detailModel = detail

        tvName?.text = detail.baZi.caseName
        tvCalenderDate?.text = "公历" + "：" + detail.baZi.solarCalendar
        tvZodiac?.text = "生肖：${detail.baZi.animal}"
        tvLunarCalenderDate?.text = "农历：${detail.baZi.lunarCalendar}"

        val zodiacResId = WuXingUtils.getZodiacIconRes(detail.baZi.animal)
        // -1 means there is no icon for this animal, so the image is hidden.
        if (zodiacResId == -1) {
            ivZodiacImg?.visibility = View.GONE
        } else {
            ivZodiacImg?.setImageResource(zodiacResId)
            ivZodiacImg?.visibility = View.VISIBLE
        }

        viewFourPillars?.setListSiZhu(detail.baZi.siZhuLiuTongList, false)

        // The element comes from the day stem. It sets both the "…命" label and its color through
        // getWuXingResId.
        val wx = WuXingUtils.getWuXingElement(detail.baZiOpinion.tianGanDay)
        tvWuXingMingGe?.text = "$wx" + "命"
        tvWuXingMingGe?.setTextColor(ContextCompat.getColor(mContext, WuXingUtils.getWuXingResId(wx)))

        tvGeJuValue?.text = "格局：${detail.baZiOpinion.geJu}"
        tvShuaiWangValue?.text = "衰旺：${detail.baZiOpinion.wangSuai}"
        tvTiaoHouValue?.text = "调候：${detail.baZiOpinion.tiaoHouStatus}"
        viewFiveElementsRadar?.setValues(
            detail.baZiOpinion.jingEnergy, detail.baZiOpinion.muEnergy,
            detail.baZiOpinion.shuiEnergy, detail.baZiOpinion.huoEnergy, detail.baZiOpinion.tuEnergy
        )

        val mySpan = SpanUtils().apply {
            append("该命局")
            append("${detail.baZiOpinion.tianGanDay}${wx}").setBold().append("生于")
            // Each setBold or setForegroundColor styles the segment appended just before it, so
            // only the stem, the month and the pattern are emphasized.
            append("${detail.baZiOpinion.diZhiMonth}月").setBold().append("，格局：")
            append("${detail.baZiOpinion.geJu}。").setForegroundColor(ContextCompat.getColor(mContext, R.color.clrPrimary))
                .setClickSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        HtmlParaphraseDialog(
                            mContext,
                            detail.baZiOpinion.geJu,
                            detail.baZiOpinion.geJuParaphrase
                        ).show()
                    }

                    // Keeps the primary color and removes the default underline that ClickableSpan
                    // would draw.
                    override fun updateDrawState(ds: TextPaint) {
                        ds.color = ContextCompat.getColor(mContext, R.color.clrPrimary)
                        ds.isUnderlineText = false
                    }
                })
        }
        // Without LinkMovementMethod the ClickableSpan gets no taps. The transparent highlight
        // hides the pressed background.
        tvMingGeDesc?.movementMethod = LinkMovementMethod.getInstance()
        tvMingGeDesc?.highlightColor = Color.TRANSPARENT
        tvMingGeDesc?.text = mySpan.create()

        val mySpan2 = SpanUtils().apply {
            append("该命局${detail.baZiOpinion.wangSuaiDesc}，衰旺为:")
            append("${detail.baZiOpinion.wangSuai}。").setForegroundColor(ContextCompat.getColor(mContext, R.color.clrPrimary))
            appendLine().append(detail.baZiOpinion.deShiLing)
            appendLine().append(detail.baZiOpinion.deShiDi)
            appendLine().append(detail.baZiOpinion.deShiShi)
        }
        tvShuaiWangDesc.text = mySpan2.create()

        val mySpan3 = SpanUtils().apply {
            append("调候用神为")
            append(detail.baZiOpinion.tiaoHouPrimaryGod).setBold()
            append("，该八字")
            // 透 and 藏 parts are added independently. 无透藏 appears only when both are empty.
            if (!TextUtils.isEmpty(detail.baZiOpinion.tiaoHouTouGan)) {
                append("透").append(detail.baZiOpinion.tiaoHouTouGan).setBold()
            }
            if (!TextUtils.isEmpty(detail.baZiOpinion.tiaoHouCangGan)) {
                append("藏").append(detail.baZiOpinion.tiaoHouCangGan).setBold()
            }
            if (TextUtils.isEmpty(detail.baZiOpinion.tiaoHouTouGan) && TextUtils.isEmpty(detail.baZiOpinion.tiaoHouCangGan)) {
                append("无透藏")
            }
            append("。调候水平").append(detail.baZiOpinion.tiaoHouStatus + "。").setForegroundColor(ContextCompat.getColor(mContext, R.color.clrPrimary))
        }
        tvTiaoHouDesc?.text = mySpan3.create()

        // post defers the reading until the queued layout pass has run, so refreshCounts works on
        // the bound pillars.
        viewFourPillars?.post {
            viewFourPillars?.refreshCounts()

            // Falls back to 7 when the view is gone, which gives 较佳.
            val countLiuTong = viewFourPillars?.getCountLiuTong() ?: 7
            // Thresholds: 9 or more is 极佳, 7–8 is 较佳, 4–6 is 中等, and below 4 is 不佳. For example, a
            // count of 5 gives 中等.
            val liuTongLevel = if (countLiuTong >= 9) "极佳"
            else if (countLiuTong >= 7) "较佳"
            else if (countLiuTong >= 4) "中等"
            else "不佳"

            tvLiuTongValue?.text = "流通：$liuTongLevel"

            val mySpan4 = SpanUtils().apply {
                append("十组流通关系中，有")
                // The count is read again here, without the fallback used above.
                append("${viewFourPillars?.getCountLiuTong()}组流通").setBold().append("，")
                append("${viewFourPillars?.getCountZhangAi()}组障碍").setBold().append("，流通性")
                append("${liuTongLevel}。").setForegroundColor(ContextCompat.getColor(mContext, R.color.clrPrimary))
            }
            tvLiuTongDesc?.text = mySpan4.create()
        }

    }

    // ── 绑定党派数据 ───────────────────────────
    /**
     * 绑定同党、异党比例
     */
    fun bindPartyRatio(detail: LunCaiDetailModel) {
        try {
            // toInt throws on non-numeric text. The catch then resets both bars to 0,0 and leaves
            // the percentage texts as they were.
            val tongDangV = detail.baZiOpinion.accomplice.toInt()
            val yiDangV = detail.baZiOpinion.differentAccomplice.toInt()
            val total = tongDangV + yiDangV
            // For 3 same-party and 5 other-party, the ratios are 0.375 and 0.625, so 37.5 and 62.5
            // before multiply applies scale 0 and toInt drops any fraction. The two results are
            // computed separately.
            val tongDangPercent = (ArithmeticUtils.multiply((tongDangV / total.toDouble()), 100.0, 0)).toInt()
            val yiDangPercent = (ArithmeticUtils.multiply((yiDangV / total.toDouble()), 100.0, 0)).toInt()

            findViewById<TextView>(R.id.tvTongDangPercent)?.text = "同党 $tongDangPercent%"
            findViewById<TextView>(R.id.tvYiDangPercent)?.text = "异党 $yiDangPercent%"
            // The bars get the raw counts, not the percentages.
            findViewById<DualColorRatioProgressBar>(R.id.progressBarWXSystem)?.setRatios(tongDangV, yiDangV)

            // 八字论财区域
            findViewById<TextView>(R.id.tvTongDangPercentLunCai)?.text = "同党 $tongDangPercent%"
            findViewById<TextView>(R.id.tvYiDangPercentLunCai)?.text = "异党 $yiDangPercent%"
            findViewById<DualColorRatioProgressBar>(R.id.progressBarWXSystemLunCai)?.setRatios(tongDangV, yiDangV)
        } catch (e: Exception) {
            findViewById<DualColorRatioProgressBar>(R.id.progressBarWXSystem)?.setRatios(0, 0)
            findViewById<DualColorRatioProgressBar>(R.id.progressBarWXSystemLunCai)?.setRatios(0, 0)
        }
    }

    /** 绑定风险标识：含劫财、七杀、偏财、伤官时用警示色 */
    fun TextView.bindRiskText(s: String?, showFirstLineOnly: Boolean = false) {
        val showText = if (showFirstLineOnly) s?.firstLine() else s
        // Null or empty text, including a missing first line, clears the view and leaves the
        // previous color unchanged.
        if (showText.isNullOrEmpty()) {
            text = ""
            return
        }
        text = showText
        // Substring match: any one of these tags selects the warning color, and otherwise the
        // secondary text color is used.
        val riskTags = listOf("劫财", "七杀", "偏财", "伤官")
        setTextColor(
            if (riskTags.any { showText.contains(it) })
                ContextCompat.getColor(this@LunCaiDetailActivity.mContext, R.color.clrWarning)
            else
                ContextCompat.getColor(this@LunCaiDetailActivity.mContext, R.color.clrTextSecondary)
        )
    }

    /** 只取第一行 */
    fun String?.firstLine(): String = this?.split("\n")?.firstOrNull() ?: ""

    companion object {
        /**
         * Passes only the case id, so loadDetail reads its other extras at their defaults and
         * sends just userWealthId when the id is positive.
         */
        fun startByCaseId(context: Context, caseId: Long) {
            AnkoInternals.internalStartActivity(
                context,
                LunCaiDetailActivity::class.java,
                arrayOf("key_is_case_id" to caseId)
            )
        }

        /**
         * No case id is passed, so loadDetail sees -1 and requires the calendar and time strings
         * to be non-empty.
         */
        fun startWithDetails(
            context: Context,
            caseName: String,
            solarCalendar: String,
            solarTime: String,
            address: String,
            latitude: String,
            longitude: String,
            sex: Int,
            isDST: Int,
            isSplitZiShi: Boolean
        ) {
            // The extra keys and types match what loadDetail reads: Int for sex and DST, and
            // Boolean for the zi-hour split.
            AnkoInternals.internalStartActivity(context, LunCaiDetailActivity::class.java,
                arrayOf(
                    "key_solar_calendar" to solarCalendar,
                    "key_solar_time" to solarTime,
                    "key_address" to address,
                    "key_latitude" to latitude,
                    "key_longitude" to longitude,
                    "key_sex" to sex,
                    "key_case_name" to caseName,
                    "key_is_dst" to isDST,
                    "key_is_split_zi_shi" to isSplitZiShi
                )
            )
        }
    }
}
