/*
 * Shows a BaZi report screen: it parses a ReportDetailNewModel from JSON, either a bundled example
 * asset picked by a report type argument or a string stored in shared preferences, and then fills
 * every section of the layout from it. The path is newInstance storing arguments, onLoadData
 * reading them and assigning the lateinit reportDetail, then fillReportData and initListeners, so
 * every other method relies on onLoadData having run first. fillReportData builds the pillar grid,
 * the flow view, the party ratio bar, the five-element bars and several styled sentences. The
 * five-element bars are driven by animateProgress, both at load and on each tab switch, and it
 * shares five animator fields with onDestroyView, which cancels them. The flow summary sentence is
 * deferred with post until the pillars view has handled its new list.
 */
package app.almanac.fragment

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import com.flyco.tablayout.listener.OnTabSelectListener
import com.google.gson.Gson
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.entity.BaZiListOnSiZhuModel
import com.telmerel.sixjfkd.entity.ReportDetailNewModel
import com.telmerel.sixjfkd.entity.SiZhuLiuTongModel
import com.blankj.utilcode.util.SpanUtils
import com.telmerel.sixjfkd.util.data.SiZhuLiuTongRelationsUtils
import app.ui.adapter.BaZiListAdapter2
import app.core.ui.nav.BaseFragment
import app.bazi.helper.ArithmeticUtils
import app.bazi.helper.AssetReader
import app.bazi.core.helper.WuXingUtils
import app.bazi.helper.SharedPrefsHelper
import app.almanac.lunar.DeLingUtils
import kotlinx.android.synthetic.main.fragment_bazi_report.*

/**
 * 八字报告
 */
@SuppressLint("SetTextI18n")
class BaziReportFragment : BaseFragment() {

    /** 是否是示例数据 */
    private var isExample: Boolean = false

    // Factory builds the fragment and stores its two options under keys that onLoadData reads back
    // with the same names and defaults.
    companion object Factory {

        /**
         * 创建八字报告的实例
         */
        fun newInstance(isExample: Boolean = false, reportType: String = "0"): BaseFragment {
            // The report type is kept as a string, and onLoadData maps "1" to "6" to their own
            // example files. "0" and any other value fall back to example0.
            val args = Bundle().apply {
                putBoolean("key_is_example", isExample)
                putString("key_date_type", reportType)
            }
            // Arguments are attached before the fragment is shown, so onLoadData can read them
            // when it runs.
            return BaziReportFragment().apply {
                arguments = args
            }
        }
    }

    /** 四柱列表适配器 */
    private lateinit var composingAdapter: BaZiListAdapter2

    /** 八字信息详情 */
    lateinit var reportDetail: ReportDetailNewModel

    /** 金 */
    private var goldAnimator: ObjectAnimator? = null

    /** 木 */
    private var woodAnimator: ObjectAnimator? = null

    /** 水 */
    private var waterAnimator: ObjectAnimator? = null

    /** 火 */
    private var fireAnimator: ObjectAnimator? = null

    /** 土 */
    private var earthAnimator: ObjectAnimator? = null

    /** 动画时长 */
    private val animDuration = 800L

    /** 进度条放大倍数 */
    private val progressScale = 1000

    // Layout whose view ids are reached through the synthetic properties imported from
    // fragment_bazi_report.
    override fun getLayoutId(): Int {
        return R.layout.fragment_bazi_report
    }

    // Cancels whatever animateProgress left running and drops the references before the view is
    // torn down, so no animator keeps writing progress into bars of a destroyed view hierarchy.
    override fun onDestroyView() {
        goldAnimator?.cancel()
        woodAnimator?.cancel()
        waterAnimator?.cancel()
        fireAnimator?.cancel()
        earthAnimator?.cancel()
        goldAnimator = null
        woodAnimator = null
        waterAnimator = null
        fireAnimator = null
        earthAnimator = null
        super.onDestroyView()
    }

    /**
     * 创建头部模型
     * @return BaZiListOnSiZhuModel
     */
    private fun createHeaderModel(): BaZiListOnSiZhuModel {
        // fillReportData puts this model ahead of the pillar entries, so it takes the first cell
        // of the five-span grid. Its fields hold label text instead of pillar values, and
        // isTitleValue marks it as the label row.
        return BaZiListOnSiZhuModel().apply {
            isTitleValue = true
            title = "日期"
            zhuXin = "主星"
            tianGan = "天干"
            diZhi = "地支"
            kongWang = "空亡"
            naYin = "纳音"
        }
    }

    /**
     * 初始化五行TAB
     */
    private fun initWuXingTabs() {
        // Tab order sets the position passed to animateProgress: 0 is energy, 1 is element counts
        // and 2 is hidden-stem counts.
        val tabLayout = tabLayoutWuXing
        tabLayout?.setTabData(arrayOf("五行能量", "五行个数", "藏干数"))
        tabLayout?.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                animateProgress(position)
            }

            // Reselecting the current tab does nothing, so the bars do not replay their animation.
            override fun onTabReselect(position: Int) {}
        })
    }

    /**
     * 初始化起卦列表
     */
    private fun initComposingStickList() {
        // Must run before fillReportData, which calls setList on this lateinit adapter, so
        // onLoadData calls it first.
        composingAdapter = BaZiListAdapter2()
        // Five spans per row; the header model plus the pillar entries fill the cells in list
        // order.
        rvComposingStick.layoutManager = GridLayoutManager(mContext, 5)
        rvComposingStick.adapter = composingAdapter
    }

    /**
     * 刷新隐私信息
     */
    private fun refreshPrivacyInfo() {
        // The selected state means plain text is shown. initListeners sets it to true at load, so
        // the first tap switches to the masked strings.
        if (iconVisible1.isSelected) {
            //明文
            tvName?.text = reportDetail.userPaiPanReport.paiPanReportName
            tvCalenderDate?.text = "公历：${reportDetail.getDateFormat()}"
            tvLunarCalenderDate?.text = "农历：${reportDetail.baZi.lunarDateFormat}"
        } else {
            //密文
            tvName?.text = "***"
            // Masked placeholders keep the same label prefixes as the plain branch, so only the
            // values are hidden.
            tvCalenderDate?.text = "公历：****年**月**日 **:**"
            tvLunarCalenderDate?.text = "农历：****年*月** *时"
        }
    }

    /**
     * 得领标签
     */
    private fun bindDeLingItem(textView: TextView?, wuxingAndKeQi: String) {
        // An empty item hides the whole DeLing block, not just this label. Only bindDeLing sets it
        // back to VISIBLE, so a later non-empty item does not show it again.
        if (wuxingAndKeQi.isEmpty()) {
            viewDeLing?.visibility = View.GONE
            return
        }
        try {
            textView?.text = wuxingAndKeQi
            // The item's first character selects the background colour through WuXingUtils. If
            // anything here throws, the whole block is hidden.
            textView?.setBackgroundColor(
                ContextCompat.getColor(
                    mContext, WuXingUtils.getWuXingResId(wuxingAndKeQi[0].toString())
                )
            )
        } catch (e: Exception) {
            // Same outcome as an empty item: the whole block is hidden, not just this label.
            viewDeLing?.visibility = View.GONE
            e.printStackTrace()
        }
    }

    // Order matters here: adapter first, then the example flag, then reportDetail, and only then
    // fillReportData and initListeners, because both of those read reportDetail.
    override fun onLoadData() {
        initComposingStickList()

        // 当前是否是示例数据
        isExample = arguments?.getBoolean("key_is_example", false) ?: false

        /* ---------- 1. 拿到 reportDetail ---------- */
        if (isExample) {
            // 根据 reportType 读取不同 JSON 文件
            val reportType = arguments?.getString("key_date_type", "0")
            // Each report type has its own example file; null, "0" or any unknown value loads
            // example0.
            val fileName = when (reportType) {
                "1" -> "cs_report_example1.json"
                "2" -> "cs_report_example2.json"
                "3" -> "cs_report_example3.json"
                "4" -> "cs_report_example4.json"
                "5" -> "cs_report_example5.json"
                "6" -> "cs_report_example6.json"
                else -> "cs_report_example0.json"
            }
            // Reads the example from the json_data folder in the app assets.
            val json = AssetReader.readAsset("json_data/$fileName")
            // reportDetail is assigned here in example mode; the else branch assigns it for real
            // data.
            reportDetail = Gson().fromJson(json, ReportDetailNewModel::class.java)

            // The example marker images are shown only for example data; the else branch hides the
            // same four.
            ivExample1?.visibility = View.VISIBLE
            ivExampleSiZhu?.visibility = View.VISIBLE
            ivExampleWuXing?.visibility = View.VISIBLE
            ivExampleMingGe?.visibility = View.VISIBLE
        } else {
            // 真实数据：从 SP 取
            ivExample1?.visibility = View.GONE
            ivExampleSiZhu?.visibility = View.GONE
            ivExampleWuXing?.visibility = View.GONE
            ivExampleMingGe?.visibility = View.GONE

            // Real reports come from the preferences file sp_name_cs_detail_data under
            // key_cs_report_detail_model, with an empty string as the default.
            val reportDetailJson = SharedPrefsHelper(
                mContext, "sp_name_cs_detail_data"
            ).getString("key_cs_report_detail_model", "")
            // The elvis operator passes an empty string to Gson when the stored value comes back
            // null.
            reportDetail = Gson().fromJson(reportDetailJson ?: "", ReportDetailNewModel::class.java)
        }

        /* ---------- 2. 无论示例还是真实，统一走这里 ---------- */
        fillReportData()
        // Runs after fillReportData, so setting the toggle to selected keeps the plain text that
        // fillReportData wrote.
        initListeners()
    }

    /**
     * 补数据
     */
    private fun fillReportData() {
        /* ---------- 基础信息 ---------- */
        tvName?.text = reportDetail.userPaiPanReport.paiPanReportName
        // The load-time label reads 阳历, while refreshPrivacyInfo writes 公历 after any toggle.
        tvCalenderDate?.text = "阳历：${reportDetail.getDateFormat()}"
        tvZodiac?.text = "生肖：${reportDetail.animal}"
        tvLunarCalenderDate?.text = "农历：${reportDetail.baZi.lunarDateFormat}"

        // 本命生肖
        val animalResId = WuXingUtils.getZodiacIconRes(reportDetail.animal)
        // getZodiacIconRes returns -1 when it has no icon for the animal, and the image is then
        // hidden instead of showing a stale resource.
        if (animalResId == -1) {
            ivZodiacImg?.visibility = View.GONE
        } else {
            ivZodiacImg?.setImageResource(animalResId)
            ivZodiacImg?.visibility = View.VISIBLE
        }

        /* ---------- 3. 起卦（四柱表格） ---------- */
        val tempComposingStickList = mutableListOf<BaZiListOnSiZhuModel>()
        // The header model comes first, so the labels sit in the first grid cell, ahead of the
        // pillars in baZiVos order.
        tempComposingStickList.add(createHeaderModel())
        tempComposingStickList.addAll(reportDetail.baZiVos)
        // setList hands the adapter this new combined list, so repeated loads do not append to
        // earlier rows.
        composingAdapter.setList(tempComposingStickList)

        /* ---------- 4. 十组流通 ---------- */
        val listSiZhu = mutableListOf<SiZhuLiuTongModel>()
        // Each pillar becomes one SiZhuLiuTongModel. Only the first line of fuXin is kept, so
        // "A\nB" gives "A". split always returns at least one element, so an empty fuXin gives "".
        val listSiZhuTemp = reportDetail.baZiVos
        for (item in listSiZhuTemp) {
            val tempFuXinList = item.fuXin.split("\n")
            listSiZhu.add(
                SiZhuLiuTongModel(
                    item.tianGan,
                    item.diZhi,
                    item.zhuXin,
                    if (tempFuXinList.isNotEmpty()) tempFuXinList[0] else "",
                    SiZhuLiuTongRelationsUtils.stemBranchCoverCut(item.tianGan, item.diZhi)
                )
            )
        }
        // The list keeps baZiVos order, and the view computes the flow and obstacle counts that
        // section 7 reads back later.
        viewFourPillars?.setListSiZhu(
            listSiZhu, false
        )

        /* ---------- 5. 同异党占比 ---------- */
        // 防止出错
        try {
            // If either conversion throws, the catch sets the bar to 0 and 0, and the two
            // percentage labels keep whatever text they had.
            val tongDangCount = reportDetail.baZiOpinion.accomplice.toInt() // 同党数量
            val yiDangCount = reportDetail.baZiOpinion.differentAccomplice.toInt() // 异党数量

            // Example: 3 same-party and 5 different-party give a total of 8, so the fractions are
            // 0.375 and 0.625 before scaling.
            val totalCount = (tongDangCount + yiDangCount).toDouble()

            // 计算同党和异党的占比
            val tongDangRatio = ArithmeticUtils.multiply(
                tongDangCount / totalCount, 100.0, 0
            ).toInt()

            val yiDangRatio = ArithmeticUtils.multiply(
                yiDangCount / totalCount, 100.0, 0
            ).toInt()

            tvTongDangPercent?.text = "同党 $tongDangRatio%" // 展现为百分比格式
            tvYiDangPercent?.text = "异党 $yiDangRatio%" // 展现为百分比格式

            // The bar gets the raw counts, not the percentages, so it works out its own
            // proportion.
            progressBarWXSystem?.setRatios(
                reportDetail.baZiOpinion.accomplice.toInt(),
                reportDetail.baZiOpinion.differentAccomplice.toInt()
            )
        } catch (e: Exception) {
            progressBarWXSystem?.setRatios(
                0, 0
            )
        }

        /* ---------- 6. 五行能量 ---------- */
        initWuXingTabs()           // 只初始化一次
        // Tab 0 starts on energy. At this point the bars still have their layout max, so the start
        // value comes from their current progress.
        animateProgress(0)         // 默认展示能量

        // Fills the five DeLing labels from the month branch of the chart.
        bindDeLing()

        // Builds the 命格 sentence: the day stem with its element, the birth month and the pattern
        // name.
        val spanStr2 = SpanUtils()
        spanStr2.append("该命局")
        val wuXingElement = WuXingUtils.getWuXingElement(reportDetail.baZiOpinion.tianGanDay)
        spanStr2.append("${reportDetail.baZiOpinion.tianGanDay}${wuXingElement}")
        spanStr2.appendSpace(10).append("生于")
        spanStr2.append("${reportDetail.baZiOpinion.diZhiMonth}月")
        spanStr2.appendSpace(10).append("，格局：")
        spanStr2.append("${reportDetail.baZiOpinion.geJu}。")
        // SpanUtils applies this colour to the segment appended just before it, so only the
        // pattern text is tinted.
        spanStr2.setForegroundColor(
            ContextCompat.getColor(
                mContext, R.color.colorTextPrimary
            )
        )

        // 命格
        tvMingGeDesc?.movementMethod = LinkMovementMethod.getInstance()
        // A transparent highlight stops LinkMovementMethod from tinting pressed text in this
        // label.
        tvMingGeDesc?.highlightColor = Color.TRANSPARENT
        tvMingGeDesc?.text = spanStr2.create()

        // Builds the 衰旺 judgement; only the wangSuai value gets the colour, and the three 得 lines
        // follow, each on its own line.
        val spanStr1 = SpanUtils()
        spanStr1.append("该命局${reportDetail.baZiOpinion.wangSuaiDesc}，衰旺为:")
        spanStr1.append("${reportDetail.baZiOpinion.wangSuai}。")
        spanStr1.setForegroundColor(
            ContextCompat.getColor(
                mContext, R.color.colorTextPrimary
            )
        )
        spanStr1.appendLine().append(reportDetail.baZiOpinion.deShiLing)
        spanStr1.appendLine().append(reportDetail.baZiOpinion.deShiDi)
        spanStr1.appendLine().append(reportDetail.baZiOpinion.deShiShi)
        // 命局评断
        tvShuaiWangDesc?.text = spanStr1.create()

        // Builds the 调候 sentence from the primary god, then adds 透 and 藏 parts only when they are
        // non-empty.
        val spanStr4 = SpanUtils()
        spanStr4.append("调候用神为").append(reportDetail.baZiOpinion.tiaoHouPrimaryGod)
        spanStr4.appendSpace(10).append("，该八字")
        if (!TextUtils.isEmpty(reportDetail.baZiOpinion.tiaoHouTouGan)) {
            spanStr4.append("透").append(reportDetail.baZiOpinion.tiaoHouTouGan)
            spanStr4.appendSpace(10)
        }
        if (!TextUtils.isEmpty(reportDetail.baZiOpinion.tiaoHouCangGan)) {
            spanStr4.append("藏").append(reportDetail.baZiOpinion.tiaoHouCangGan)
            spanStr4.appendSpace(10)
        }
        // 无透藏 is written only when both the 透 and 藏 values are empty, so exactly one form of that
        // clause appears.
        if (TextUtils.isEmpty(reportDetail.baZiOpinion.tiaoHouTouGan) && TextUtils.isEmpty(
                reportDetail.baZiOpinion.tiaoHouCangGan
            )
        ) {
            spanStr4.append("无透藏")
        }
        // The status sentence is always appended, and the colour call below tints only the status
        // value.
        spanStr4.append("。调候水平")
        spanStr4.append("${reportDetail.baZiOpinion.tiaoHouStatus}。")
        spanStr4.setForegroundColor(
            ContextCompat.getColor(
                mContext, R.color.colorTextPrimary
            )
        )
        // 调候评断
        tvTiaoHouDesc?.text = spanStr4.create()


        /* ---------- 7. 十组流通 ---------- */
        viewFourPillars?.post {
            // Runs after layout via post, and refreshCounts must run before the getters so they
            // reflect the list set in section 4.
            viewFourPillars?.refreshCounts()
            // With no view, the level defaults to 7. Example: 8 flows gives 较佳, 9 or more gives 极佳
            // and 3 gives 不佳.
            val n = viewFourPillars?.getCountLiuTong() ?: 7
            val level = when {
                n >= 9 -> "极佳"
                n >= 7 -> "较佳"
                n >= 4 -> "中等"
                else -> "不佳"
            }
            val spanStr3 = SpanUtils()
            spanStr3.append("十组流通关系中，有")
            // The displayed flow and obstacle counts are read again from the view rather than
            // reusing n.
            spanStr3.append("${viewFourPillars?.getCountLiuTong()}组流通").appendSpace(10)
            spanStr3.append("，")
            spanStr3.append("${viewFourPillars?.getCountZhangAi()}组障碍").appendSpace(10)
            spanStr3.append("，流通性").append("$level。")
            spanStr3.setForegroundColor(
                ContextCompat.getColor(
                    mContext, R.color.colorTextPrimary
                )
            )

            tvLiuTongDesc?.text = spanStr3.create()
        }
    }

    /**
     * 初始化监听
     */
    private fun initListeners() {
        // Each tap flips the selected state and rewrites the name and both dates through
        // refreshPrivacyInfo.
        iconVisible1?.setOnClickListener {
            iconVisible1.isSelected = !iconVisible1.isSelected
            refreshPrivacyInfo()
        }
        // Starts in plain-text mode so it matches the unmasked text written by fillReportData.
        iconVisible1?.isSelected = true

        // 设置点击监听器
        tvZodiac?.let {
            // Taps on the zodiac label go through AnimalClickListener with a 400 ms delay.
            it.setOnClickListener(
                AnimalClickListener(
                    it, 400L, this@BaziReportFragment
                ))
        }
    }

    /**
     * 绑定得领
     */
    private fun bindDeLing() {
        // The DeLing string for the month branch is split on the full-width semicolon, and parts 0
        // to 4 go to the five labels in order.
        val deLing = DeLingUtils.getDeLing(reportDetail.baZi.diZhiMonth)
        val split = deLing.split("；")
        if (split.isEmpty()) {
            viewDeLing?.visibility = View.GONE
        } else {
            // The block is made visible before the items are bound, so bindDeLingItem can still
            // hide it for an empty or failing item.
            viewDeLing?.visibility = View.VISIBLE
            bindDeLingItem(tvDeLing1, split[0])
            bindDeLingItem(tvDeLing2, split[1])
            bindDeLingItem(tvDeLing3, split[2])
            bindDeLingItem(tvDeLing4, split[3])
            bindDeLingItem(tvDeLing5, split[4])
        }
    }

    /**
     * 切换 Tab 时重新跑动画
     */
    private fun animateProgress(pos: Int) {
        // 中断所有当前动画
        goldAnimator?.let { if (it.isRunning) it.cancel() }
        woodAnimator?.let { if (it.isRunning) it.cancel() }
        waterAnimator?.let { if (it.isRunning) it.cancel() }
        fireAnimator?.let { if (it.isRunning) it.cancel() }
        earthAnimator?.let { if (it.isRunning) it.cancel() }

        // The unfinished animators are cancelled above so they stop writing progress before the new
        // ones replace them. Each bar's position is then taken as a fraction of its current max,
        // before the branch below rewrites max, so the new animation starts where the bar visually
        // stands. For example, 2000 of 8000 on the count tab gives 0.25, which becomes 25000 under
        // the energy tab's max of 100000. A max of 0 or less gives -1 instead.
        val goldPreviousProgress = if (progressBarGold.max > 0) {
            progressBarGold.progress.toFloat() / progressBarGold.max.toFloat()
        } else {
            -1.0f
        }
        val woodPreviousProgress = if (progressBarWood.max > 0) {
            progressBarWood.progress.toFloat() / progressBarWood.max.toFloat()
        } else {
            -1.0f
        }
        val waterPreviousProgress = if (progressBarWater.max > 0) {
            progressBarWater.progress.toFloat() / progressBarWater.max.toFloat()
        } else {
            -1.0f
        }
        val firePreviousProgress = if (progressBarFire.max > 0) {
            progressBarFire.progress.toFloat() / progressBarFire.max.toFloat()
        } else {
            -1.0f
        }
        val earthPreviousProgress = if (progressBarEarth.max > 0) {
            progressBarEarth.progress.toFloat() / progressBarEarth.max.toFloat()
        } else {
            -1.0f
        }

        // 目标值 & 文字
        var gold = 0
        var wood = 0
        var water = 0
        var fire = 0
        var earth = 0
        // Targets start at 0 and stay 0 for any position other than 0 to 2, or when the
        // hidden-stem branch throws, so the bars then animate down to empty.
        when (pos) {
            // --------------- 五行能量 ---------------
            0 -> {
                tvGoldValue?.text =
                    "${reportDetail.baZiOpinion.jingEnergy}% ${reportDetail.baZiOpinion.jingName}"
                tvWoodValue?.text =
                    "${reportDetail.baZiOpinion.muEnergy}% ${reportDetail.baZiOpinion.muName}"
                tvWaterValue?.text =
                    "${reportDetail.baZiOpinion.shuiEnergy}% ${reportDetail.baZiOpinion.shuiName}"
                tvFireValue?.text =
                    "${reportDetail.baZiOpinion.huoEnergy}% ${reportDetail.baZiOpinion.huoName}"
                tvEarthValue?.text =
                    "${reportDetail.baZiOpinion.tuEnergy}% ${reportDetail.baZiOpinion.tuName}"

                // The energy max is 100 × 1000 = 100000, so an energy of 37 gives a target of
                // 37000, which is 37 percent of the bar.
                progressBarGold?.max = 1 * progressScale * 100
                progressBarWood?.max = 1 * progressScale * 100
                progressBarWater?.max = 1 * progressScale * 100
                progressBarFire?.max = 1 * progressScale * 100
                progressBarEarth?.max = 1 * progressScale * 100

                // Targets are the raw values; they are multiplied by progressScale only when the
                // animators are built.
                gold = reportDetail.baZiOpinion.jingEnergy
                wood = reportDetail.baZiOpinion.muEnergy
                water = reportDetail.baZiOpinion.shuiEnergy
                fire = reportDetail.baZiOpinion.huoEnergy
                earth = reportDetail.baZiOpinion.tuEnergy
            }
            // --------------- 五行个数 ---------------
            1 -> {
                tvGoldValue?.text =
                    "${reportDetail.baZiOpinion.jingCount}个 ${reportDetail.baZiOpinion.jingName}"
                tvWoodValue?.text =
                    "${reportDetail.baZiOpinion.muCount}个 ${reportDetail.baZiOpinion.muName}"
                tvWaterValue?.text =
                    "${reportDetail.baZiOpinion.shuiCount}个 ${reportDetail.baZiOpinion.shuiName}"
                tvFireValue?.text =
                    "${reportDetail.baZiOpinion.huoCount}个 ${reportDetail.baZiOpinion.huoName}"
                tvEarthValue?.text =
                    "${reportDetail.baZiOpinion.tuCount}个 ${reportDetail.baZiOpinion.tuName}"

                // The count tab uses a fixed max of 8 × 1000. A count of 3 becomes 3000, or 37.5
                // percent of the bar.
                progressBarGold?.max = 8 * progressScale
                progressBarWood?.max = 8 * progressScale
                progressBarWater?.max = 8 * progressScale
                progressBarFire?.max = 8 * progressScale
                progressBarEarth?.max = 8 * progressScale

                gold = reportDetail.baZiOpinion.jingCount
                wood = reportDetail.baZiOpinion.muCount
                water = reportDetail.baZiOpinion.shuiCount
                fire = reportDetail.baZiOpinion.huoCount
                earth = reportDetail.baZiOpinion.tuCount
            }
            // --------------- 藏干数 ---------------
            2 -> {
                tvGoldValue?.text =
                    "${reportDetail.baZiOpinion.jingCangGanCount}个 ${reportDetail.baZiOpinion.jingName}"
                tvWoodValue?.text =
                    "${reportDetail.baZiOpinion.muCangGanCount}个 ${reportDetail.baZiOpinion.muName}"
                tvWaterValue?.text =
                    "${reportDetail.baZiOpinion.shuiCangGanCount}个 ${reportDetail.baZiOpinion.shuiName}"
                tvFireValue?.text =
                    "${reportDetail.baZiOpinion.huoCangGanCount}个 ${reportDetail.baZiOpinion.huoName}"
                tvEarthValue?.text =
                    "${reportDetail.baZiOpinion.tuCangGanCount}个 ${reportDetail.baZiOpinion.tuName}"

                // The max follows cangGanTotal. With a total of 12, a count of 4 animates to 4000
                // of 12000. If this throws, targets stay 0 and each bar keeps the previous tab's
                // max.
                try {
                    val totalCangGan = reportDetail.baZiOpinion.cangGanTotal
                    progressBarGold?.max = totalCangGan * progressScale
                    progressBarWood?.max = totalCangGan * progressScale
                    progressBarWater?.max = totalCangGan * progressScale
                    progressBarFire?.max = totalCangGan * progressScale
                    progressBarEarth?.max = totalCangGan * progressScale

                    gold = reportDetail.baZiOpinion.jingCangGanCount
                    wood = reportDetail.baZiOpinion.muCangGanCount
                    water = reportDetail.baZiOpinion.shuiCangGanCount
                    fire = reportDetail.baZiOpinion.huoCangGanCount
                    earth = reportDetail.baZiOpinion.tuCangGanCount
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        // 启动动画
        // 金木水火土
        goldAnimator = ObjectAnimator.ofInt(
            progressBarGold,
            "progress",
            if (goldPreviousProgress < 0.0f) {
                // A fraction of -1 means the old max was 0 or less, so the animation starts from
                // the full new max and falls to the target.
                progressBarGold.max
            } else {
                (goldPreviousProgress * progressBarGold.max).toInt()
            },
            gold * progressScale
        ).apply {
            // All five bars share the same 800 ms duration and start in the same call, so they
            // move together.
            duration = animDuration
            start()
        }
        // Same pattern as gold: the start comes from the saved fraction times the new max, and the
        // end is the target times progressScale.
        woodAnimator = ObjectAnimator.ofInt(
            progressBarWood,
            "progress",
            if (woodPreviousProgress < 0.0f) {
                progressBarWood.max
            } else {
                (woodPreviousProgress * progressBarWood.max).toInt()
            },
            wood * progressScale
        ).apply {
            duration = animDuration
            start()
        }
        waterAnimator = ObjectAnimator.ofInt(
            progressBarWater,
            "progress",
            if (waterPreviousProgress < 0.0f) {
                progressBarWater.max
            } else {
                (waterPreviousProgress * progressBarWater.max).toInt()
            },
            water * progressScale
        ).apply {
            duration = animDuration
            start()
        }
        // The new animator replaces the field, so onDestroyView or the next tab switch can cancel
        // it.
        fireAnimator = ObjectAnimator.ofInt(
            progressBarFire,
            "progress",
            if (firePreviousProgress < 0.0f) {
                progressBarFire.max
            } else {
                (firePreviousProgress * progressBarFire.max).toInt()
            },
            fire * progressScale
        ).apply {
            duration = animDuration
            start()
        }
        // Earth is the last of the five; once this starts, all five fields hold the animators for
        // the current tab.
        earthAnimator = ObjectAnimator.ofInt(
            progressBarEarth,
            "progress",
            if (earthPreviousProgress < 0.0f) {
                progressBarEarth.max
            } else {
                (earthPreviousProgress * progressBarEarth.max).toInt()
            },
            earth * progressScale
        ).apply {
            duration = animDuration
            start()
        }
    }

}
