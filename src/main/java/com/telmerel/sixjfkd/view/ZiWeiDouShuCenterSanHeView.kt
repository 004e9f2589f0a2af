/*
 * A ConstraintLayout that shows the center panel of a Zi Wei Dou Shu chart: the user's name, the
 * four stem-and-branch pillars, calendar dates, the chart's ming zhu and shen zhu values, and a
 * list of major luck periods. Construction inflates the layout and caches every child view.
 * Callers then pass a ZiWeiModelData to setData, which writes the texts, colours each pillar
 * character by its five element, and hands the zhongGong luck list to a new DaYunAdapter.
 */
package com.telmerel.sixjfkd.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.entity.DaYun
import com.telmerel.sixjfkd.entity.ZiWeiModelData

import app.bazi.core.helper.WuXingUtils

class ZiWeiDouShuCenterSanHeView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Every lateinit view below is assigned in initViews during construction, so setData can use
     * them without checks.
     */
    private lateinit var tvName: TextView
    private lateinit var tvAppName: TextView
    private lateinit var tvMingJu: TextView
    private lateinit var tvQiYun: TextView
    private lateinit var tvTrueSolarDate: TextView
    private lateinit var tvDiZhiYear: TextView
    private lateinit var tvDiZhiMonth: TextView
    private lateinit var tvDiZhiHour: TextView
    private lateinit var tvDiZhiDay: TextView
    private lateinit var tvLunarDate: TextView
    private lateinit var tvMingZhu: TextView
    private lateinit var tvShenZhu: TextView
    private lateinit var tvSolarDate: TextView
    private lateinit var tvTianGanMonth: TextView
    private lateinit var tvTianGanYear: TextView
    private lateinit var tvTianGanDay: TextView
    private lateinit var tvTianGanHour: TextView
    private lateinit var tvTransformLu: TextView
    private lateinit var tvTransformQuan: TextView
    private lateinit var tvTransformKe: TextView
    private lateinit var tvTransformJi: TextView
    private lateinit var tvYangtag: TextView
    private lateinit var daYunRecy: RecyclerView

    init {
        initViews()
    }

    private fun initViews() {
        // With attachToRoot true, inflate adds the layout's children to this view and returns this
        // view, so each findViewById inside run searches this panel's own tree.
        LayoutInflater.from(context).inflate(R.layout.zi_wei_dou_shu_center_san_he_layout, this, true).run {
            tvMingZhu = findViewById(R.id.tvMingZhu)
            tvShenZhu = findViewById(R.id.tvShenZhu)
            tvSolarDate = findViewById(R.id.tvSolarDate)
            tvLunarDate = findViewById(R.id.tvLunarDate)
            tvTianGanMonth = findViewById(R.id.tvTianGanMonth)
            tvTianGanYear = findViewById(R.id.tvTianGanYear)
            tvTianGanDay = findViewById(R.id.tvTianGanDay)
            tvTianGanHour = findViewById(R.id.tvTianGanHour)
            tvDiZhiYear = findViewById(R.id.tvDiZhiYear)
            tvDiZhiMonth = findViewById(R.id.tvDiZhiMonth)
            tvDiZhiDay = findViewById(R.id.tvDiZhiDay)
            tvDiZhiHour = findViewById(R.id.tvDiZhiHour)
            tvTransformLu = findViewById(R.id.tvTransformLu)
            tvTransformQuan = findViewById(R.id.tvTransformQuan)
            tvTransformKe = findViewById(R.id.tvTransformKe)
            tvTransformJi = findViewById(R.id.tvTransformJi)
            tvYangtag = findViewById(R.id.tvYangtag)
            tvName = findViewById(R.id.tvName)
            tvAppName = findViewById(R.id.tvAppName)
            tvMingJu = findViewById(R.id.tvMingJu)
            tvQiYun = findViewById(R.id.tvQiYun)
            tvTrueSolarDate = findViewById(R.id.tvTrueSolarDate)
            daYunRecy = findViewById(R.id.daYunRecy)
            // The header is set once here, with the app name filled into the ziwei_professional
            // format string.
            tvAppName.text = context.getString(R.string.ziwei_professional, context.getString(org.litepal.R.string.app_name))


        }
    }

    /**
     * Used only for the eight pillar characters, so every stem and branch takes its colour from
     * its own text.
     */
    private fun setColoredText(textView: TextView, text: String?) {
        textView.text = text
        // The colour comes from the displayed text itself, so each stem or branch gets the
        // five-elements colour WuXingUtils assigns to that character.
        val colorRes = WuXingUtils.getWuXingColorRes(text)
        // ContextCompat.getColor turns the colour resource id into an ARGB int for the current
        // context.
        textView.setTextColor(
            ContextCompat.getColor(context, colorRes)
        )
    }

    // Splits a two-character pillar into its heavenly stem and earthly branch views.
    private fun setPillar(pillar: String, tianGanView: TextView, diZhiView: TextView) {
        // A pillar shorter than two characters leaves both views as they were, and characters
        // after the second are ignored, so "甲子" gives 甲 and 子.
        val safePillar = pillar.takeIf { it.length >= 2 }
        safePillar?.let {
            tianGanView.text = it[0].toString()
            diZhiView.text = it[1].toString()
        }
    }

    /**
     * This can be called again with a new model, and each call overwrites every field it sets.
     */
    fun setData(model: ZiWeiModelData) {
        val zhongGong = model.zhongGong
        tvName.text = model.userZiWei.ziWeiName
        tvYangtag.text = zhongGong.yinYangSex
        tvMingJu.text = zhongGong.wuXingJu
        setColoredText(tvTianGanYear, zhongGong.yearGan)
        setColoredText(tvDiZhiYear, zhongGong.yearZhi)
        setColoredText(tvTianGanMonth, zhongGong.monthGan)
        setColoredText(tvDiZhiMonth, zhongGong.monthZhi)
        setColoredText(tvTianGanDay, zhongGong.dayGan)
        setColoredText(tvDiZhiDay, zhongGong.dayZhi)
        setColoredText(tvTianGanHour, zhongGong.hourGan)
        setColoredText(tvDiZhiHour, zhongGong.hourZhi)
        tvLunarDate.text = zhongGong.lunarCalendar
        tvSolarDate.text = model.userZiWei.solarCalendar
        tvTrueSolarDate.text = model.userZiWei.solarTime
        tvMingZhu.text = zhongGong.mingZhu
        tvShenZhu.text = zhongGong.shenZhu
        // In Kotlin, String.plus turns a null daYunDesc into the text "null" after the prefix.
        tvQiYun.text = "八字起运:" + model.daYunDesc
        // A new adapter is attached on each call, and setNewInstance then gives it
        // zhongGong.daYunList as its whole data set.
        val cur = DaYunAdapter()
        daYunRecy.adapter = cur
        cur.setNewInstance(zhongGong.daYunList)
    }


    /**
     * Binds one DaYun to each item_ziwei_dayun row, showing the period's stem, its branch and its
     * starting age.
     */
    class DaYunAdapter : BaseQuickAdapter<DaYun, BaseViewHolder>(R.layout.item_ziwei_dayun) {
        /**
         * BaseQuickAdapter calls this for each row it binds, and the age gets the 岁 suffix, so
         * yunSui 6 shows as "6岁".
         */
        public override fun convert(holder: BaseViewHolder, item: DaYun) {
            holder.setText(R.id.tv_dem_gan, item.yunTianGan)
            holder.setText(R.id.tv_dem_zhi, item.yunDiZhi)
            holder.setText(R.id.tv_age, item.yunSui.toString() + "岁")
        }

    }


}
