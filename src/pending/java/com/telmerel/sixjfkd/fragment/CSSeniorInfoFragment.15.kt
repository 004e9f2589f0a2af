package com.telmerel.sixjfkd.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.core.content.ContextCompat
import app.ui.adapter.BaZiPillarAdapter2
import app.ui.adapter.DaYunAdapter
import app.ui.adapter.DaYunYearAdapter
import app.ui.adapter.LiuNianAdapter
import app.core.ui.nav.BaseFragment
import app.core.ui.nav.BaseFragment as BasePageFragment
import app.bazi.helper.SharedPrefsHelper
import app.bazi.core.helper.WuXingUtils as WuXingColorUtils
import app.almanac.lunar.ganzhi.data.LunarFestivals as LunarCalendar
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.entity.CSBasicModel
import com.telmerel.sixjfkd.entity.DaYunDataModel
import com.telmerel.sixjfkd.entity.DaYunYearMapModel
import com.telmerel.sixjfkd.entity.LiuNianChildModel
import com.telmerel.sixjfkd.entity.LiuNianModel
import com.telmerel.sixjfkd.entity.SuiYunParamsModel
import com.blankj.utilcode.util.SpanUtils
import kotlinx.android.synthetic.main.fragment_cs_senior_info2.*

@SuppressLint("SetTextI18n")
class CSSeniorInfoFragment : BaseFragment() {

    lateinit var model: CSBasicModel

    lateinit var adapterBasic1: BaZiPillarAdapter2

    // 大运adapter
    lateinit var daYunAdapter: DaYunYearAdapter

    // 流年adapter
    lateinit var liuNianAdapter: DaYunAdapter

    lateinit var adapterLiuNian2: LiuNianAdapter

    // -1 means no year has been selected yet.
    var checkedPosition = -1

    companion object {

        @JvmStatic
        fun newInstance(name: String, sex: String): BasePageFragment {
            val bundle = Bundle().apply {
                putString("key_name", name)
                putString("key_sex", sex)
            }
            return CSSeniorInfoFragment().apply {
                arguments = bundle
            }
        }
    }

    override fun getLayoutId() = R.layout.fragment_cs_senior_info2

    fun showSiLing() {
        val sharePre = SharedPrefsHelper(mContext, "sp_name_constant")
        // The switch defaults to true and the id to 1, so with nothing stored the line is shown.
        if (sharePre.getBoolean("key_switch_si_ling_set", true)) {
            val id = sharePre.getInt("key_si_ling_set_id", 1)
            val index = model.baZi.diffDaysByLunar
            val sl = LunarCalendar.getLunarGanZhi(id, model.baZi.diZhiMonth, index)
            // An empty result hides the view instead of showing the label with no value.
            if (!TextUtils.isEmpty(sl)) {
                val lunar = SpanUtils().apply {
                    append("司令：")
                    append(sl)
                    setForegroundColor(
                        ContextCompat.getColor(
                            mContext,
                            WuXingColorUtils.getWuXingColorRes(sl)
                        )
                    )
                }
                tvSiLing?.text = lunar.build()

                tvSiLing?.visibility = View.VISIBLE
            } else {
                tvSiLing?.visibility = View.GONE
            }

        } else {
            tvSiLing?.visibility = View.GONE
        }
    }

    fun addSuiYunParams(list: MutableList<SuiYunParamsModel>) {
        if (switchDaYun.isChecked) {
            // When switchDaYun is checked, the year comes from adapterLiuNian2 at the daYunAdapter
            // position, then from listYear at checkedPosition. That index must be 0 or more, so a
            // year has to be selected before this runs.
            val liuNian =
                adapterLiuNian2.data[daYunAdapter.baseCheckPosition] as LiuNianModel
            val liuNian2 =
                liuNian.listYear[checkedPosition] as LiuNianChildModel

            val bean = SuiYunParamsModel()
            bean.type = liuNian2.baZiShenShaVo.type
            bean.tianGan = liuNian2.baZiShenShaVo.tianGan
            bean.diZhi = liuNian2.baZiShenShaVo.diZhi
            bean.title = liuNian2.baZiShenShaVo.title
            upsertSuiYunParam(list, bean)

            val daYun = daYunAdapter.checkData() as DaYunYearMapModel
            // A second entry is added only when isXiaoYun is exactly 1; any other value leaves
            // just the first entry.
            if (daYun.isXiaoYun == 1) {
                val bean2 = SuiYunParamsModel()
                bean2.type = liuNian2.xiaoYunPaiPanData.type
                bean2.tianGan = liuNian2.xiaoYunPaiPanData.tianGan
                bean2.diZhi = liuNian2.xiaoYunPaiPanData.diZhi
                bean2.title = liuNian2.xiaoYunPaiPanData.title
                upsertSuiYunParam(list, bean2)
            }
        } else {
            // Without switchDaYun both entries come from the checked item in liuNianAdapter
            // instead of listYear.
            val liuNian = liuNianAdapter.checkData() as DaYunDataModel
            val bean = SuiYunParamsModel()
            bean.type = liuNian.baZiShenShaVo.type
            bean.tianGan = liuNian.baZiShenShaVo.tianGan
            bean.diZhi = liuNian.baZiShenShaVo.diZhi
            bean.title = liuNian.baZiShenShaVo.title
            upsertSuiYunParam(list, bean)

            val daYun = daYunAdapter.checkData() as DaYunYearMapModel
            if (daYun.isXiaoYun == 1) {
                val bean2 = SuiYunParamsModel()
                bean2.type = liuNian.xiaoYunBaZiShenShaVo.type
                bean2.tianGan = liuNian.xiaoYunBaZiShenShaVo.tianGan
                bean2.diZhi = liuNian.xiaoYunBaZiShenShaVo.diZhi
                bean2.title = liuNian.xiaoYunBaZiShenShaVo.title
                upsertSuiYunParam(list, bean2)
            }
        }
    }

    fun syncLiuNianSelection() {
        val pos = daYunAdapter.baseCheckPosition
        // pos indexes both daYunAdapter and adapterLiuNian2, so each list is bounds-checked before
        // the cast; the update is skipped when liuNianAdapter has no items yet.
        if (pos < 0 || pos >= daYunAdapter.data.size) {
            return
        }
        if (liuNianAdapter.data.isEmpty()) {
            return
        }
        if (pos >= adapterLiuNian2.data.size) {
            return
        }
        val selectedDaYun = adapterLiuNian2.data[pos] as LiuNianModel
        // The selection is set on the model first, then liuNianAdapter's checked position is
        // brought into line with the same checkedPosition.
        selectLiuNianChild(selectedDaYun, checkedPosition)
        liuNianAdapter.updateCheckPosition(checkedPosition)
    }

    // Index of the first pillar whose type is 1, or 4 when there is none
    fun findTypeOneIndex() = adapterBasic1.data.indexOfFirst { it.type == 1 }.takeIf { it >= 0 } ?: 4

}
