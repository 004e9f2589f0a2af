/*
 * Shows a bazi chart's pattern analysis. The screen is started with either a celebrity id or a
 * solar birth time, and loadData posts the matching form request. A response with code 200 goes to
 * showGeJu, which fills the header, the four-pillar view, the radar, the party ratio bar and
 * several styled descriptions. The received model is kept in geJuModel so the pattern label's
 * click handler can open HtmlParaphraseDialog with its explanation, or show a toast while the
 * model is still null. The flow description is built in a posted task because it reads counts back
 * from FourPillarsCirculationView after that view has been given its pillar list.
 */
package com.telmerel.sixjfkd.activity

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.Checkable
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import rxhttp.wrapper.param.RxHttp
import app.core.util.UserManager
import app.bazi.core.helper.WuXingUtils
import app.bazi.helper.ArithmeticUtils
import app.net.oss.upload.util.ClickUtils
import com.rxjava.rxlife.RxLife
import org.jetbrains.anko.internals.AnkoInternals
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.ad.AdActivity
import com.telmerel.sixjfkd.dialog.HtmlParaphraseDialog
import com.telmerel.sixjfkd.entity.GeJuModel
import com.telmerel.sixjfkd.entity.GeJuResp
import com.blankj.utilcode.util.SpanUtils
import com.telmerel.sixjfkd.view.DualColorRatioProgressBar
import com.telmerel.sixjfkd.view.FiveElementsRadarView
import com.telmerel.sixjfkd.view.FourPillarsCirculationView

@SuppressLint("SetTextI18n")
class CSGeJuDetailActivity : AdActivity() {

    companion object {
        /**
         * 通过阳历时间启动
         */
        fun startBySolarTime(context: Context, solarTime: String, isSplitZiShi: Boolean) {
            // The extra keys here must match the ones loadData reads; key_is_split_zi_shi is read
            // back as a Boolean and sent to the server as 1 or 0.
            AnkoInternals.internalStartActivity(
                context,
                CSGeJuDetailActivity::class.java,
                arrayOf("key_solar_time" to solarTime,
                "key_is_split_zi_shi" to isSplitZiShi)
            )
        }

        /**
         * 通过名人ID启动（名人八字）
         */
        fun startById(context: Context, baZiCelebrityId: String) {
            // Only key_id is set, so loadData takes the celebrity branch whenever this id is
            // non-empty; an empty id falls through to the solar-time branch, which closes the
            // screen because no solar time was passed.
            AnkoInternals.internalStartActivity(
                context,
                CSGeJuDetailActivity::class.java,
                arrayOf("key_id" to baZiCelebrityId)
            )
        }
    }

    /**
     * Null until the first response with code 200 reaches showGeJu; only the pattern label's click
     * handler reads it.
     */
    private var geJuModel: GeJuModel? = null

    override fun getLayoutId(): Int = 2131492919

    override fun init() {
        findViewById<QMUITopBarLayout>(R.id.topBar).setTitle("格局")
        val backButton = findViewById<QMUITopBarLayout>(R.id.topBar).addLeftBackImageButton()
        backButton.setOnClickListener {
            // A tap also passes when the button is Checkable; an accepted tap stores its time as
            // the new last click before finishing.
            val currentTimeMillis = System.currentTimeMillis()
            // 400ms 内重复点击不响应
            if (currentTimeMillis - ClickUtils.getLastClickTime(backButton) > 400L || backButton is Checkable) {
                ClickUtils.setLastClickTime(backButton, currentTimeMillis)
                finish()
            }
        }
        // loadData may already have called finish when no solar time was passed, but init still
        // goes on to bind the click handler.
        loadData()
        bindGeJuClick()
    }

    /**
     * 点击格局查看释义
     */
    private fun bindGeJuClick() {
        findViewById<TextView>(R.id.tvGeJuValue).let { tvGeJu ->
            tvGeJu.setOnClickListener {
                val currentTimeMillis = System.currentTimeMillis()
                // 400ms 内重复点击不响应
                if (currentTimeMillis - ClickUtils.getLastClickTime(tvGeJu) > 400L || tvGeJu is Checkable) {
                    ClickUtils.setLastClickTime(tvGeJu, currentTimeMillis)
                    // Copied to a local so the null check and the reads below see the same model;
                    // a missing opinion or paraphrase becomes an empty string.
                    val model = geJuModel
                    if (model == null) {
                        Toast.makeText(this, "正在获取格局数据", Toast.LENGTH_SHORT).show()
                    } else {
                        val geJuName = model.baZiOpinion?.geJu ?: ""
                        val paraphrase = model.geJuParaphrase ?: ""
                        HtmlParaphraseDialog(mContext, geJuName, paraphrase).show()
                    }
                }
            }
        }
    }

    private fun loadData() {
        showTip("正在加载")
        // A missing extra becomes an empty string, which counts as no celebrity id.
        val baZiCelebrityId = intent.getStringExtra("key_id") ?: ""
        // 根据参数调用不同接口
        val isMingRen = !TextUtils.isEmpty(baZiCelebrityId)
        val request = if (isMingRen) {
            // 名人八字接口
            RxHttp.postForm("api/baZi/getBaZiCelebrityOpinion")
        } else {
            // 用户八字接口
            val solarTime = intent.getStringExtra("key_solar_time")
            // Without a solar time there is nothing to request, so the screen closes; the return
            // also skips the subscribe below.
            if (TextUtils.isEmpty(solarTime)) {
                Toast.makeText(this, "请重新选择您的信息", Toast.LENGTH_SHORT).show()
                finish()
                return
            }
            // The extra defaults to true, so if it is absent the server receives 1.
            val isSplitZiShi =
                if (intent.getBooleanExtra("key_is_split_zi_shi", true)) 1 else 0

            RxHttp.postForm("api/baZi/getBaZiOpinion").apply {
                this.add("appid", "YOUR_APP_ID")
                this.add("userId", UserManager.getInstance().getUserId())
                this.add("solarTime", solarTime)
                this.add("isSplitZiShi", isSplitZiShi)
            }
        }
        // The if expression above builds only a bare request for the celebrity case, so its form
        // fields are added here.
        if (isMingRen) {
            request.add("appid", "YOUR_APP_ID")
            request.add("baZiCelebrityId", baZiCelebrityId)
        }
        // RxLife.toMain delivers the result on the main thread, tied to this activity's lifecycle.
        // The loading tip is dismissed on both paths, and a non-200 code shows the server's msg
        // instead of rendering anything.
        request.asClass(GeJuResp::class.java).to(RxLife.toMain(this))
            .subscribe({
                dismissTip()
                if (it.code == 200) {
                    showGeJu(it.obj)
                } else {
                    showErrorTip(findViewById<QMUITopBarLayout>(R.id.topBar), it.msg)
                }
            }, {
                dismissTip()
                showErrorTip(findViewById<QMUITopBarLayout>(R.id.topBar), "未获取到格局数据，请退出重试")
            })
    }

    private fun showGeJu(it: GeJuModel) {
        // Stored before any view is filled, so the label's click handler has the model even if a
        // later step here throws.
        geJuModel = it

        // 1. 基本信息
        findViewById<TextView?>(R.id.tvCalenderDate)?.text = "阳历：${it.solarTime}"
        findViewById<TextView?>(R.id.tvZodiac)?.text = "生肖：${it.animal}"
        findViewById<TextView?>(R.id.tvLunarCalenderDate)?.text =
            "农历：${it.baZi.lunarDateFormat}"

        // 显示四柱
        findViewById<FourPillarsCirculationView?>(R.id.viewFourPillars)?.setListSiZhu(
            it.baZi.siZhuLiuTongList, false
        )

        // 2. 命格信息（日干五行命）
        val mingGeWuXing = WuXingUtils.getWuXingElement(it.baZiOpinion.tianGanDay)
        // The label is the element of the day stem plus a fixed suffix, colored with the resource
        // that WuXingUtils.getWuXingResId returns for that element.
        findViewById<TextView?>(R.id.tvWuXingMingGe)?.apply {
            text = "$mingGeWuXing\u547D"
            setTextColor(
                ContextCompat.getColor(
                    this@CSGeJuDetailActivity.mContext,
                    WuXingUtils.getWuXingResId(mingGeWuXing)
                )
            )
        }

        // 格局值（可点击）
        findViewById<TextView?>(R.id.tvGeJuValue)?.text = "格局：${it.baZiOpinion.geJu}"
        findViewById<TextView?>(R.id.tvShuaiWangValue)?.text =
            "衰旺：${it.baZiOpinion.wangSuai}"

        // 调候值
        findViewById<TextView?>(R.id.tvTiaoHouValue)?.text =
            "调候：${it.baZiOpinion.tiaoHouStatus}"

        // 3. 五行能量
        findViewById<FiveElementsRadarView?>(R.id.viewFiveElementsRadar)?.setValues(
            it.baZiOpinion.jingEnergy,    // 金
            it.baZiOpinion.muEnergy,      // 木
            it.baZiOpinion.shuiEnergy,    // 水
            it.baZiOpinion.huoEnergy,     // 火
            it.baZiOpinion.tuEnergy       // 土
        )

        // 4. 同异党
        try {
            // Both counts arrive as strings. Any exception in this block lands in the catch, which
            // zeroes the bar but leaves both percentage labels as they were. Example: counts 3 and
            // 1 give a total of 4, so 0.75 and 0.25 times 100 yield 75% and 25%.
            val accomplice = Integer.parseInt(it.baZiOpinion.accomplice)
            val differentAccomplice =
                Integer.parseInt(it.baZiOpinion.differentAccomplice)
            val total = accomplice + differentAccomplice
            val tongDangPercent =
                ArithmeticUtils.multiply(accomplice.toDouble() / total, 100.0, 0).toInt()
            val yiDangPercent =
                ArithmeticUtils.multiply(differentAccomplice.toDouble() / total, 100.0, 0).toInt()

            findViewById<TextView?>(R.id.tvTongDangPercent)?.text =
                "同党 $tongDangPercent%"
            findViewById<TextView?>(R.id.tvYiDangPercent)?.text =
                "异党 $yiDangPercent%"

            // The bar gets the raw counts rather than the percentages, parsed again from the same
            // strings.
            findViewById<DualColorRatioProgressBar?>(R.id.progressBarWXSystem)?.setRatios(
                Integer.parseInt(it.baZiOpinion.accomplice),
                Integer.parseInt(it.baZiOpinion.differentAccomplice)
            )
        } catch (e: Exception) {
            findViewById<DualColorRatioProgressBar?>(R.id.progressBarWXSystem)?.setRatios(0, 0)
        }

        // 5. 命格评价（格局可点击）
        val mingGeDesc = SpanUtils().apply {
            // SpanUtils applies each style call to the segment appended just before it, so the
            // color and click span below cover only the pattern name and its full stop.
            append("该命局")
            append(it.baZiOpinion.tianGanDay + mingGeWuXing)
            appendLine()
            append("生于")
            append(it.baZiOpinion.diZhiMonth + "月")
            appendLine()
            append("，格局：")
            append(it.baZiOpinion.geJu + "。")
            setForegroundColor(ContextCompat.getColor(mContext, 2131099736))
            setClickSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    HtmlParaphraseDialog(
                        mContext,
                        it.baZiOpinion.geJu,
                        it.geJuParaphrase
                    ).show()
                }

                // Keeps the span in the same color as setForegroundColor and removes the default
                // link underline.
                override fun updateDrawState(ds: TextPaint) {
                    ds.color = ContextCompat.getColor(mContext, 2131099736)
                    ds.isUnderlineText = false
                }
            })
        }.create()
        // LinkMovementMethod routes taps to the ClickableSpan, and a highlight color of 0 keeps
        // the tapped span from getting a background.
        findViewById<TextView?>(R.id.tvMingGeDesc)?.let { tv ->
            tv.movementMethod = LinkMovementMethod.getInstance()
            tv.highlightColor = 0
            tv.text = mingGeDesc
        }

        // 6. 衰旺评价（得令、得地、得时）
        val shuaiWangDesc = SpanUtils().apply {
            // The color here applies only to the strength value and its full stop; the three deShi
            // lines after it stay plain.
            append("该命局${it.baZiOpinion.wangSuaiDesc}，衰旺为:")
            append(it.baZiOpinion.wangSuai + "。")
            setForegroundColor(ContextCompat.getColor(mContext, 2131099736))
            appendLine()
            append(it.baZiOpinion.deShiLing)
            appendLine()
            append(it.baZiOpinion.deShiDi)
            appendLine()
            append(it.baZiOpinion.deShiShi)
        }.create()
        findViewById<TextView>(R.id.tvShuaiWangDesc).text = shuaiWangDesc

        // 7. 调候评价
        val tiaoHouDesc = SpanUtils().apply {
            // The touGan and cangGan parts each appear only when their field is non-empty, and the
            // fallback text appears only when both are empty; the color lands on the status value.
            append("调候用神为")
            append(it.baZiOpinion.tiaoHouPrimaryGod)
            appendLine()
            append("，该八字")
            // 透藏情况
            if (!TextUtils.isEmpty(it.baZiOpinion.tiaoHouTouGan)) {
                append("透")
                append(it.baZiOpinion.tiaoHouTouGan)
                appendLine()
            }
            if (!TextUtils.isEmpty(it.baZiOpinion.tiaoHouCangGan)) {
                append("藏")
                append(it.baZiOpinion.tiaoHouCangGan)
                appendLine()
            }
            if (TextUtils.isEmpty(it.baZiOpinion.tiaoHouTouGan)
                && TextUtils.isEmpty(it.baZiOpinion.tiaoHouCangGan)
            ) {
                append("无透藏")
            }
            append("。调候水平")
            append(it.baZiOpinion.tiaoHouStatus + "。")
            setForegroundColor(ContextCompat.getColor(mContext, 2131099736))
        }.create()
        findViewById<TextView?>(R.id.tvTiaoHouDesc)?.text = tiaoHouDesc

        // 8. 流通评价（通过 view 获取流通/障碍数据）
        findViewById<FourPillarsCirculationView?>(R.id.viewFourPillars)?.post {
            // 确保刷新计数后再读取
            findViewById<FourPillarsCirculationView?>(R.id.viewFourPillars)?.refreshCounts()
            // Posting defers these reads to a later UI-thread message, after setListSiZhu above.
            // If the view is missing, the count defaults to 7, which maps to 较佳. A count of 5
            // falls to 中等 and 3 to 不佳.
            val liuTongCount =
                findViewById<FourPillarsCirculationView?>(R.id.viewFourPillars)?.getCountLiuTong()
                    ?: 7
            val liuTongLevel = when {
                liuTongCount >= 9 -> "极佳"
                liuTongCount >= 7 -> "较佳"
                liuTongCount >= 4 -> "中等"
                else -> "不佳"
            }

            findViewById<TextView?>(R.id.tvLiuTongValue)?.text = "流通：$liuTongLevel"

            // The counts are read from the view again instead of reusing liuTongCount, so a
            // missing view prints null in this text; only the level gets the highlight color.
            val liuTongDesc = SpanUtils().apply {
                append("十组流通关系中，有")
                append(
                    "${findViewById<FourPillarsCirculationView?>(R.id.viewFourPillars)?.getCountLiuTong()}组流通"
                )
                appendLine()
                append("，")
                append(
                    "${findViewById<FourPillarsCirculationView?>(R.id.viewFourPillars)?.getCountZhangAi()}组障碍"
                )
                appendLine()
                append("，流通性")
                append("$liuTongLevel。")
                setForegroundColor(ContextCompat.getColor(mContext, 2131099736))
            }.create()
            findViewById<TextView?>(R.id.tvLiuTongDesc)?.text = liuTongDesc
        }
    }
}
