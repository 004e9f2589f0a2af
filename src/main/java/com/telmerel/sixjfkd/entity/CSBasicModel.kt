/*
 * Serializable holder for one chart result, filled field by field, with getters that only derive
 * values from the stored fields. dateFormat and solarCalendarFormat convert solarTime and
 * solarCalendar from "yyyy-MM-dd HH:mm" to "yyyy年MM月dd日 HH:mm" through DateUtils2. The two
 * yunDiZhu getters join the daYunYearMap entries in list order. The max helpers scan
 * baZiListOnSiZhu and never return less than 1.
 */
package com.telmerel.sixjfkd.entity

import app.bazi.helper.DateUtils2
import java.io.Serializable
import com.telmerel.sixjfkd.entity.BaZiOpinionModel

class CSBasicModel : Serializable {
    /**
     * A default of 0 means not saved; any non-zero value makes isSaveCase() return true.
     */
    var saveType: Int = 0
    /**
     * 距离时间的上一个节气
     */
    var beforeJieQiName: String = ""
    var beforeJieQiCountDay: String = ""
    /**
     * 距离时间的下一个节气
     */
    var afterJieQiName: String = ""
    var afterJieQiCountDay: String = ""
    var beforeJieQiTime: String = ""
    var afterJieQiTime: String = ""

    /**
     * 距离时间的上一个节日（公历：阳历,农历：阴历）
     */
    var beforeJieRiName: String = ""
    var beforeJieRiCountDay: String = ""
    var afterJieRiName: String = ""//距离时间的下一个节日（公历：阳历,农历：阴历）
    var afterJieRiCountDay: String = ""

    var liuNianDataList: ArrayList<LiuNianModel> = ArrayList() //流年数据
    var daYunYearMap: ArrayList<DaYunYearMapModel> = ArrayList() //大运数据
    var baZiListOnSiZhu: ArrayList<BaZiListOnSiZhuModel> = ArrayList()//四柱数据，年、月、日、时，每个实体含有六部分，十神、天干、地支、藏干、神煞、星运
    var taiMingShengList: ArrayList<BaZiListOnSiZhuModel> = ArrayList()//胎命身，六部分，十神、天干、地支、藏干、星运、纳音五行
    var baZi: BaZiModel = BaZiModel() //八字基本详情数据，空亡，神煞等，按需显示
    var baZiOpinion: BaZiOpinionModel = BaZiOpinionModel() //断语，各种描述数据，包含性格,事业,财运，婚姻等
    var xiYonShenList: ArrayList<XiYongShenModel> = ArrayList() //喜用神列表
    var solarCalendar: String = ""  //公立日历,农历
    var baZiUserCase: ComposingStickCaseModel = ComposingStickCaseModel() //所使用的案例基本信息
    var daYunDesc: String = "" //大运描述
    var xinZuo: String = "" //星座装饰
    var animal: String = ""  //生肖
    var solarTime: String = ""  //国历日期时间 //阳历时间
    var jiaoYun: String = "" //交运时间
    var kongWang: String = ""// 空亡
    var siLing: String = ""// 司令

    var ganZhiRelationsMap: DaYunGanZhiRelationModel =
        DaYunGanZhiRelationModel() //流年和y月运天干地支之间的关系
    var formatSettingMap: SwitchSettingModel =
        SwitchSettingModel() // 需要传递的排盘配置，不同配置取相对应的数据

    val dateFormat: String
        get() {

            // An empty string or "*" is returned unchanged rather than converted, so only real
            // date strings reach DateUtils2.
            return if (solarTime.isNotEmpty() && solarTime != "*") {
                DateUtils2.convertDateFormat(solarTime, "yyyy-MM-dd HH:mm", "yyyy年MM月dd日 HH:mm")
            } else
                solarTime
        }
    val solarCalendarFormat: String
        get() {
            // There is no empty or "*" check here, unlike dateFormat, so solarCalendar always goes
            // straight to DateUtils2.
            return DateUtils2.convertDateFormat(solarCalendar, "yyyy-MM-dd HH:mm", "yyyy年MM月dd日 HH:mm")
        }

    fun isSaveCase(): Boolean {
        return saveType != 0
    }

    fun maxCangGanValue(): Int {
        // An empty list gives null and so 0, and any maximum of 0 or less becomes 1; for example,
        // counts 2, 3, 0, 1 give 3 and all zeros give 1.
        val maxValue = baZiListOnSiZhu.maxOfOrNull { it.zangGanCount } ?: 0
        return if (maxValue <= 0) 1 else maxValue
    }

    fun maxShenShaValue(): Int {
        val maxValue = baZiListOnSiZhu.maxOfOrNull { it.shenShaCount } ?: 0
        return if (maxValue <= 0) 1 else maxValue
    }

    /**
     * 各步大运的地支，以“-”连接
     */
    val yunDiZhuDiZhi: String
        get() {
            val builder = StringBuilder()
            // For an empty list lastIndex is -1, the loop never runs and the result is an empty
            // string; for example, branches A, B, C give "A-B-C" with no trailing dash.
            val lastIndex = daYunYearMap.size - 1
            daYunYearMap.forEachIndexed { index, item ->
                builder.append(item.yunDiZhi)
                if (index < lastIndex) {
                    builder.append("-")
                }
            }
            return builder.toString()
        }

    /**
     * 各步大运的天干，以“-”连接
     */
    val yunDiZhuTianGan: String
        get() {
            val builder = StringBuilder()
            // This joins the same way as yunDiZhuDiZhi but over yunTianGan, so both strings have
            // one part per daYunYearMap entry.
            val lastIndex = daYunYearMap.size - 1
            daYunYearMap.forEachIndexed { index, item ->
                builder.append(item.yunTianGan)
                if (index < lastIndex) {
                    builder.append("-")
                }
            }
            return builder.toString()
        }

}
