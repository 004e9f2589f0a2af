package com.telmerel.sixjfkd.fragment

import android.annotation.SuppressLint
import android.graphics.Paint
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import app.bazi.core.helper.WuXingUtils as BaziUtils
import app.bazi.helper.SharedPrefsHelper
import app.bazi.helper.ArithmeticUtils as getDivide
import app.almanac.lunar.ganzhi.data.LunarFestivals as LunarCalendar
import app.core.ui.nav.BaseFragment
import com.flyco.tablayout.listener.OnTabSelectListener
import com.telmerel.sixjfkd.entity.CSBasicModel
import com.blankj.utilcode.util.SpanUtils
import kotlinx.android.synthetic.main.fragment_cs_simple_info.*

/**
 * 简约信息：公历、农历、八字
 */
@SuppressLint("SetTextI18n")
class CSSimpleInfoFragment : BaseFragment() {

    private var loaded: Boolean = false
    lateinit var model: CSBasicModel

    fun refreshPrivacyText() {
        // A selected icon shows the real name and dates; otherwise fixed masks replace them.
        if (iconVisible1.isSelected) {
            // An empty case name falls back to the "key_name" fragment argument.
            tvCaseName.text = "${if (model.baZiUserCase.caseName.isEmpty())arguments?.getString("key_name") else model.baZiUserCase.caseName}"
            tvCalenderDate?.run { text = "公历：${model.dateFormat}" }
            tvLunarCalenderDate?.run { text = "农历：${model.baZi.lunarDateFormat}" }
        } else {
            tvCaseName.text = "***"
            tvCalenderDate?.run { text = "公历：****年**月**日 **:**" }
            tvLunarCalenderDate?.run { text = "农历：****年*月** *时" }
        }
    }

    fun setupWuXingTabs() {
        tabLayoutWuXing?.run {
            setTabData(arrayOf("五行能量", "五行个数", "藏干数"))
            setOnTabSelectListener(object : OnTabSelectListener {
                override fun onTabSelect(position: Int) {
                    onWuXingTabChanged(position)
                }

                override fun onTabReselect(position: Int) {
                }
            })
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        loaded = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The flag is consumed once: unlock views are shown on this view creation, then cleared so
        // a later recreation skips them.
        if (loaded) {
            showVipUnlockViews()
            loaded = false
        }
    }

    fun fillOpinionViews() {
        tvRiZhuValue?.run { text = model.baZiOpinion.riZhu }
        tvYinYangValue?.run { text = model.baZiOpinion.yinYang }
        tvShuaiWangValue?.run {
            // A non-empty note takes precedence over the computed value; the same rule applies to
            // 格局, 喜 and 忌.
            text = model.baZiOpinion.noteWangSuai.ifEmpty { model.baZiOpinion.wangSuai }
        }
        tvGeJuValue?.run { text = model.baZiOpinion.noteGeJu.ifEmpty { model.baZiOpinion.geJu } }
        tvXiValue?.run { text = model.baZiOpinion.noteXi.ifEmpty { model.baZiOpinion.xi } }
        tvJiValue?.run { text = model.baZiOpinion.noteJi.ifEmpty { model.baZiOpinion.ji } }
        // Underlining is only applied for saved cases.
        if (model.isSaveCase) {
            tvShuaiWangValue?.run { paintFlags = Paint.UNDERLINE_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG }
            tvGeJuValue?.run { paintFlags = Paint.UNDERLINE_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG }
            tvXiValue?.run { paintFlags = Paint.UNDERLINE_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG }
            tvJiValue?.run { paintFlags = Paint.UNDERLINE_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG }
        }

        /***
         * 五行系统：同党、异党
         */
        try {
            val accomplice = model.baZiOpinion.accomplice.toInt()
            val differentAccomplice = model.baZiOpinion.differentAccomplice.toInt()
            // Parse failures from toInt() jump to the catch below, so the percent labels are set
            // only when both counts parse. The ratio is taken before scaling: accomplice 3 and
            // differentAccomplice 1 give 3 / 4.0 = 0.75.
            val totalLeftXiangPercent = (accomplice / (accomplice + differentAccomplice).toDouble()).getDivide(100.0, 0).toInt()
            val totalRightXiangPercent =
                (differentAccomplice / (accomplice + differentAccomplice).toDouble()).getDivide(100.0, 0).toInt()

            tvTongDangPercent?.run { text = "同党 ${totalLeftXiangPercent}%" }
            tvYiDangPercent?.run { text = "异党 ${totalRightXiangPercent}%" }
            progressBarWXSystem?.run {
                setRatios(
                    model.baZiOpinion.accomplice.toInt(),
                    model.baZiOpinion.differentAccomplice.toInt()
                )
            }
        } catch (e: Exception) {
            // On any failure only the bar is reset to 0, 0; the percent labels keep their previous
            // text.
            progressBarWXSystem?.run { setRatios(0, 0) }
        }
    }

    fun showSiLing() {
        val sharedPrefsHelper = SharedPrefsHelper(mContext, "sp_name_constant")
        // The switch defaults to on and the set id defaults to 1 when never stored.
        if (sharedPrefsHelper.getBoolean2("key_switch_si_ling_set", true)) {
            val id = sharedPrefsHelper.getInt2("key_si_ling_set_id", 1)
            val diffDays = model.baZi.diffDaysByLunar
            val jieQi = LunarCalendar.getLunarGanZhi(id, model.baZi.diZhiMonth, diffDays)
            // An empty result hides the line instead of showing a partial sentence.
            if (TextUtils.isEmpty(jieQi).not()) {
                val yunChen = BaziUtils.getWuXingElement(jieQi)
                val spannableString = SpanUtils().append("人元司令分野：").append(jieQi)
                    .append(yunChen)
                    .append("用事")
                tvSiLing?.run { text = spannableString.build() }
                tvSiLing?.visibility = View.VISIBLE
            } else {
                tvSiLing?.visibility = View.GONE
            }
        } else {
            tvSiLing?.visibility = View.GONE
        }
    }

}
