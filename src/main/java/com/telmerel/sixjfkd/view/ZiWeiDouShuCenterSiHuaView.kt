/*
 * A custom ConstraintLayout that shows a chart's central summary panel: name, yin-yang and sex
 * tag, five-element bureau, solar, lunar and true solar dates, the four pillars, and the
 * major-cycle (DaYun) list. The constructor inflates the layout and binds every view through
 * initViews, so all lateinit fields are set before a caller can use setData. setData then reads
 * mostly from model.zhongGong, with the name and solar dates taken from model.userZiWei. It
 * colours each pillar character by a resource chosen by WuXingUtils and hands the cycle list to
 * the nested DaYunAdapter.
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

class ZiWeiDouShuCenterSiHuaView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    // 命主、身主
    private lateinit var tvMingZhu: TextView
    private lateinit var tvShenZhu: TextView

    // 阳历、阴历
    private lateinit var tvSolarDate: TextView
    private lateinit var tvLunarDate: TextView

    /**
     * Heavenly-stem views for the year, month, day and hour pillars; setData fills these through
     * setColoredText, so each one gets both text and colour.
     */
    private lateinit var tvTianGanYear: TextView
    private lateinit var tvTianGanMonth: TextView
    private lateinit var tvTianGanDay: TextView
    private lateinit var tvTianGanHour: TextView

    /**
     * Earthly-branch counterparts of the stem views above, coloured the same way.
     */
    private lateinit var tvDiZhiYear: TextView
    private lateinit var tvDiZhiMonth: TextView
    private lateinit var tvDiZhiDay: TextView
    private lateinit var tvDiZhiHour: TextView

    private lateinit var tvTransformLu: TextView
    private lateinit var tvTransformQuan: TextView
    private lateinit var tvTransformKe: TextView
    private lateinit var tvTransformJi: TextView

    private lateinit var tvYangtag: TextView
    private lateinit var tvName: TextView
    private lateinit var tvAppName: TextView
    private lateinit var tvMingJu: TextView
    private lateinit var tvQiYun: TextView
    private lateinit var tvTrueSolarDate: TextView

    private lateinit var daYunRecy: RecyclerView

    /**
     * Runs during construction, so every lateinit view is assigned before setData can be reached.
     */
    init {
        initViews()
    }

    private fun initViews() {
        // With attachToRoot true and a non-null root, inflate returns the root, so rootView is
        // this view and the lookups search the inflated children.
        val rootView = LayoutInflater.from(context).inflate(R.layout.layout_zi_wei_center_simple, this, true)
        tvMingZhu = rootView.findViewById(R.id.tvMingZhu)
        tvShenZhu = rootView.findViewById(R.id.tvShenZhu)
        tvSolarDate = rootView.findViewById(R.id.tvSolarDate)
        tvLunarDate = rootView.findViewById(R.id.tvLunarDate)
        tvTianGanYear = rootView.findViewById(R.id.tvTianGanYear)
        tvTianGanMonth = rootView.findViewById(R.id.tvTianGanMonth)
        tvTianGanDay = rootView.findViewById(R.id.tvTianGanDay)
        tvTianGanHour = rootView.findViewById(R.id.tvTianGanHour)
        tvDiZhiYear = rootView.findViewById(R.id.tvDiZhiYear)
        tvDiZhiMonth = rootView.findViewById(R.id.tvDiZhiMonth)
        tvDiZhiDay = rootView.findViewById(R.id.tvDiZhiDay)
        tvDiZhiHour = rootView.findViewById(R.id.tvDiZhiHour)
        tvTransformLu = rootView.findViewById(R.id.tvTransformLu)
        tvTransformQuan = rootView.findViewById(R.id.tvTransformQuan)
        tvTransformKe = rootView.findViewById(R.id.tvTransformKe)
        tvTransformJi = rootView.findViewById(R.id.tvTransformJi)
        tvYangtag = rootView.findViewById(R.id.tvYangtag)
        tvName = rootView.findViewById(R.id.tvName)
        tvAppName = rootView.findViewById(R.id.tvAppName)
        tvMingJu = rootView.findViewById(R.id.tvMingJu)
        tvQiYun = rootView.findViewById(R.id.tvQiYun)
        tvTrueSolarDate = rootView.findViewById(R.id.tvTrueSolarDate)
        daYunRecy = rootView.findViewById(R.id.daYunRecy)

        // Formats the main_app_name string with the app_name string from org.litepal.R as its
        // argument.
        tvAppName.text = context.getString(R.string.main_app_name, context.getString(org.litepal.R.string.app_name))
    }

    /**
     * Sets the text first and then picks the colour resource from that same string, so the colour
     * always matches the character shown.
     */
    private fun setColoredText(textView: TextView, text: String) {
        textView.text = text
        val colorRes = WuXingUtils.getWuXingColorRes(text)
        // 使用 ContextCompat 安全获取颜色
        textView.setTextColor(ContextCompat.getColor(context, colorRes))
    }

    /**
     * Splits a two-character pillar such as "甲子" into stem "甲" and branch "子"; extra characters
     * after the second are ignored.
     */
    private fun setPillar(pillar: String, ganTextView: TextView, zhiTextView: TextView) {
        // 至少需要天干和地支两个字符
        if (pillar.length < 2) {
            // Shorter input leaves both views showing whatever they held before.
            return
        }
        ganTextView.text = pillar[0].toString()
        zhiTextView.text = pillar[1].toString()
    }

    /**
     * Can be called again with a new model; each call overwrites every field it sets.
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
        // The description is shown after a fixed "八字起运:" prefix.
        tvQiYun.text = "八字起运:"+model.daYunDesc

        // A fresh adapter is attached on every call, replacing any earlier one, so the list shows
        // only the latest model's cycles.
        val daYunAdapter = DaYunAdapter()
        daYunRecy.adapter = daYunAdapter
        daYunAdapter.setNewInstance(zhongGong.daYunList as MutableList<DaYun>?)
    }

    /**
     * Renders one item_da_yun row per DaYun, with no click handling.
     */
    class DaYunAdapter : BaseQuickAdapter<DaYun, BaseViewHolder>(R.layout.item_da_yun) {
        override fun convert(holder: BaseViewHolder, item: DaYun) {
            // Fills the stem, the branch and the starting age; yunSui 5 shows as "5岁".
            holder.setText(R.id.tvTianGan, item.yunTianGan)
                .setText(R.id.tvDiZhi, item.yunDiZhi)
                .setText(R.id.tvYunSui, item.yunSui.toString() + "岁")
        }

    }

}
