/*
 * Inflates its own layout into this ConstraintLayout, keeps the text views it needs, and fills
 * them from a ZiWeiMingZhuModel when setData is called. The constructor's init block binds every
 * view before any caller can reach setData. setData copies plain fields directly. Each pillar
 * string is split into a tianGan character and a diZhi character. The siHua string is split on
 * spaces into four transform slots.
 */
package com.telmerel.sixjfkd.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.entity.ZiWeiMingZhuModel

/**
 * 紫微斗数中间模块：四柱干支、日期、命主身主、四化
 */
class ZiWeiDouShuCenterView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Each lateinit view is assigned exactly once in initViews during construction, so setData can
     * read them without an initialization check.
     */
    private lateinit var tvCenterTitle: TextView
    private lateinit var tvMingZhu: TextView
    private lateinit var tvShenZhu: TextView
    private lateinit var tvSolarDate: TextView
    private lateinit var tvLunarDate: TextView

    private lateinit var tvTianGanYear: TextView
    private lateinit var tvTianGanMonth: TextView
    private lateinit var tvTianGanDay: TextView
    private lateinit var tvTianGanHour: TextView
    private lateinit var tvDiZhiYear: TextView
    private lateinit var tvDiZhiMonth: TextView
    private lateinit var tvDiZhiDay: TextView
    private lateinit var tvDiZhiHour: TextView

    private lateinit var tvTransformLu: TextView
    private lateinit var tvTransformQuan: TextView
    private lateinit var tvTransformKe: TextView
    private lateinit var tvTransformJi: TextView

    init {
        initViews()
    }

    private fun initViews() {
        // Passing attachToRoot as true makes the returned root this view itself, so each lookup
        // searches only this inflated layout.
        val root = LayoutInflater.from(context).inflate(R.layout.view_ziwei_doushu_center, this, true)
        tvCenterTitle = root.findViewById(R.id.tvCenterTitle)
        tvMingZhu = root.findViewById(R.id.tvMingZhu)
        tvShenZhu = root.findViewById(R.id.tvShenZhu)
        tvSolarDate = root.findViewById(R.id.tvSolarDate)
        tvLunarDate = root.findViewById(R.id.tvLunarDate)

        tvTianGanYear = root.findViewById(R.id.tvTianGanYear)
        tvTianGanMonth = root.findViewById(R.id.tvTianGanMonth)
        tvTianGanDay = root.findViewById(R.id.tvTianGanDay)
        tvTianGanHour = root.findViewById(R.id.tvTianGanHour)
        tvDiZhiYear = root.findViewById(R.id.tvDiZhiYear)
        tvDiZhiMonth = root.findViewById(R.id.tvDiZhiMonth)
        tvDiZhiDay = root.findViewById(R.id.tvDiZhiDay)
        tvDiZhiHour = root.findViewById(R.id.tvDiZhiHour)

        tvTransformLu = root.findViewById(R.id.tvTransformLu)
        tvTransformQuan = root.findViewById(R.id.tvTransformQuan)
        tvTransformKe = root.findViewById(R.id.tvTransformKe)
        tvTransformJi = root.findViewById(R.id.tvTransformJi)
    }

    /**
     * Takes character 0 as the tianGan and character 1 as the diZhi, and ignores any further
     * characters, so "甲子" shows "甲" and "子". A pillar shorter than two characters changes neither
     * view, so both keep their previous text.
     */
    private fun setPillar(pillar: String, tianGan: TextView, diZhi: TextView) {
        if (pillar.length >= 2) {
            tianGan.text = pillar[0].toString()
            diZhi.text = pillar[1].toString()
        }
    }

    fun setData(model: ZiWeiMingZhuModel) {
        tvCenterTitle.text = model.wuXingju
        tvMingZhu.text = model.mingZhu
        tvShenZhu.text = model.shenZhu
        tvSolarDate.text = model.solarCalendar
        tvLunarDate.text = model.nongLi

        setPillar(model.zhuYear, tvTianGanYear, tvDiZhiYear)
        setPillar(model.zhuMonth, tvTianGanMonth, tvDiZhiMonth)
        setPillar(model.zhuDay, tvTianGanDay, tvDiZhiDay)
        setPillar(model.zhuHour, tvTianGanHour, tvDiZhiHour)

        // Splitting on a single space fills the slots in order: "A B" gives Lu "A", Quan "B", and
        // empty Ke and Ji. Entries after the fourth are dropped. A double space yields an empty
        // entry, which shifts every later value one slot along.
        val siHuaList = model.siHua.split(" ")
        tvTransformLu.text = siHuaList.getOrNull(0)?:""
        tvTransformQuan.text = siHuaList.getOrNull(1)?:""
        tvTransformKe.text = siHuaList.getOrNull(2)?:""
        tvTransformJi.text = siHuaList.getOrNull(3)?:""
    }
}
