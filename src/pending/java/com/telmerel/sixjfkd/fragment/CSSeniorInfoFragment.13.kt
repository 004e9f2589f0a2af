package com.telmerel.sixjfkd.fragment

import android.annotation.SuppressLint
import android.text.TextUtils
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.nlf.calendar.Lunar
import com.nlf.calendar.Solar as LunarCalendar
import app.ui.adapter.BaZiListAdapter3
import app.ui.adapter.BaZiPillarAdapter2
import app.ui.adapter.DaYunAdapter
import app.ui.adapter.DaYunAdapter4
import app.ui.adapter.DaYunAdapter5
import app.ui.adapter.DaYunYearAdapter
import app.ui.adapter.LiuNianAdapter
import app.core.ui.nav.BaseFragment
import app.bazi.helper.DateUtils2
import app.almanac.lunar.GanZhiCalc as GanzhiYears
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.entity.BaZiListOnSiZhuModel
import com.telmerel.sixjfkd.entity.CSBasicModel
import com.telmerel.sixjfkd.entity.DaYunGanZhiRelationModel

@SuppressLint("SetTextI18n")
class CSSeniorInfoFragment : BaseFragment() {
    var mLiuNianChildPosition = -1

    lateinit var mAdapterBasic1: BaZiPillarAdapter2
    lateinit var mAdapterLiuYue: DaYunAdapter5

    lateinit var mAdapterLiuNian1: DaYunAdapter
    lateinit var mAdapterLiuNian2: LiuNianAdapter
    lateinit var mAdapterLiuRi: DaYunAdapter4

    lateinit var mAdapterSuiYunShenSha: BaZiListAdapter3
    lateinit var mAdapterDaYun: DaYunYearAdapter


    lateinit var mModel: CSBasicModel

    fun updateShenShaAdapter() {
        val listModel = ArrayList<BaZiListOnSiZhuModel>()
        // Slots end up ordered 小运, 流年, 流月, 流日, 流时 (index 0 to 4); placeholders keep their slot
        // when no row matches.
        for (i in 4 downTo 0) {
            val item = BaZiListOnSiZhuModel()
            item.title = when (i) {
                4 -> "小运"
                3 -> "流年"
                2 -> "流月"
                1 -> "流日"
                else -> "流时"
            }
            item.tianGan = ""
            item.diZhi = "/"
            item.shenSha = ""
            listModel.add(item)
        }
        val itemSize = listModel.size

        // With no pillar rows, the 岁运 神煞 adapter keeps whatever it showed before.
        if (mAdapterBasic1.data.isNotEmpty()) {
            // Walking backwards means the earliest matching row in data is written last, so it
            // wins when titles repeat; at slot 0 this decides between 大运 and 小运.
            for (i in mAdapterBasic1.data.size - 1 downTo 0) {
                val item = mAdapterBasic1.data[i]
                when {
                    // Both 大运 and 小运 rows go into the first slot
                    TextUtils.equals("大运", item.title) || TextUtils.equals(
                        "小运",
                        item.title
                    ) -> {
                        listModel[0] = item
                    }
                    else -> {
                        for (j in 0 until itemSize) {
                            if (TextUtils.equals(item.title, listModel[j].title)) {
                                listModel[j] = item
                                break
                            }
                        }
                    }
                }
            }

            // Unfilled placeholders also count toward the maximum.
            var lineCount = listModel.maxOf { it.shenShaCount }

            mAdapterSuiYunShenSha.lineCount = lineCount
            mAdapterSuiYunShenSha.setSettings(mModel.formatSettingMap)
            mAdapterSuiYunShenSha.setList(listModel)
        }
    }

    fun updateDateAndAge() {
        val daYunItem = mAdapterDaYun.checkData()
        val selectLiuYue = mAdapterLiuYue.checkData()
        val seleLiuRi = mAdapterLiuRi.checkData()
        val selDate: Lunar
        val year: String? = if ((findCachedViewById(R.id.switchDaYun) as SwitchCompat).isChecked) {
            val listLiuNian = mAdapterLiuNian2.getItem(mAdapterDaYun.baseCheckPosition).listYear
            // Only positions strictly inside listYear, never the first or the last, take their
            // year from the list; -1, 0 and the last index fall back to the 大运 year, then to the
            // current year.
            if (mLiuNianChildPosition > 0 && mLiuNianChildPosition < listLiuNian.size - 1) {
                mAdapterLiuNian2.getItem(mAdapterDaYun.baseCheckPosition).listYear[mLiuNianChildPosition].year
            } else {
                daYunItem?.daYunYear ?: DateUtils2.formatNow("yyyy")
            }
        } else {
            val item = mAdapterLiuNian1.checkData()
            item?.year ?: daYunItem?.daYunYear ?: DateUtils2.formatNow("yyyy")
        }
        // A selected day takes priority over a selected month, which takes priority over the year.
        if (seleLiuRi != null) {
            val lunar = LunarCalendar.fromSolar(
                seleLiuRi.year.toInt(),
                seleLiuRi.month.toInt(),
                seleLiuRi.day.toInt()
            ).toLunar()
            selDate = lunar
        } else if (selectLiuYue != null) {
            val lunar = LunarCalendar.fromSolar(
                selectLiuYue.year.toInt(),
                selectLiuYue.month.toInt(),
                selectLiuYue.day.toInt()
            ).toLunar()
            selDate = lunar
        } else {
            // With neither a day nor a month selected, the age is measured at 4 February of the
            // resolved year.
            selDate = LunarCalendar.fromSolar(year!!.toInt(), 2, 4).toLunar()
        }

        val birthDate = LunarCalendar.fromSolar(
            mModel.baZi.year.toInt(), mModel.baZi.month, mModel.baZi.day
        ).toLunar()
        val age = GanzhiYears.calculateAge(selDate, birthDate)
        val yearStr = age.first
        val liuYueStr = age.second
        (findCachedViewById(R.id.tvSelAge) as TextView).text = "${yearStr}岁${liuYueStr}月"
    }

    /**
     * Empty relation text is shown as "无", and absent views are skipped.
     */
    fun showSuiYunRelation(relationModel: DaYunGanZhiRelationModel) {
        (findCachedViewById(R.id.tvSuiYunTianGan) as TextView?)?.text =
            relationModel.tianGanRelation.ifEmpty { "无" }
        (findCachedViewById(R.id.tvSuiYunDiZhi) as TextView?)?.text =
            relationModel.diZhiRelation.ifEmpty { "无" }
        (findCachedViewById(R.id.tvSuiYunZhengZhu) as TextView?)?.text =
            relationModel.ganZhiRelation.ifEmpty { "无" }
    }
}
