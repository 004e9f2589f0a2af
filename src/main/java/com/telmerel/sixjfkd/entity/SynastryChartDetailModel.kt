/*
 * Holds both people's data side by side as Left/Right and Case1/Case2 field pairs, plus five
 * analysis lists. The two max helpers join both sides' pillar lists and take the largest row
 * count, or 1 when both sides are empty. For example, star counts of 2 and 3 on the left and 1 and
 * 4 on the right give 4.
 */
package com.telmerel.sixjfkd.entity

/** 合盘详情（api/paiPan/getUserHePan、saveUserHePan 的 obj）：左右两位命主的基本信息、四柱、大运与各项合盘分析表。 */
class SynastryChartDetailModel {
    var hePanId: Long = 0
    var contentLeftMap: SCBasicInfoModel = SCBasicInfoModel()
    var contentRightMap: SCBasicInfoModel = SCBasicInfoModel()
    var baZiOpinionCase1: BaZiOpinionModel = BaZiOpinionModel()
    var baZiOpinionCase2: BaZiOpinionModel = BaZiOpinionModel()
    var correlationsMap: CorrelationsMap = CorrelationsMap()
    var siZhuLeft: ArrayList<SCSiZhuModel> = arrayListOf()
    var siZhuRight: ArrayList<SCSiZhuModel> = arrayListOf()
    var daYunYearMapLeft: ArrayList<SCDaYunYearMapModel> = arrayListOf()
    var daYunYearMapRight: ArrayList<SCDaYunYearMapModel> = arrayListOf()
    /**
     * The five analysis tables all use SCDetailItemModel and all start as empty lists.
     */
    var typeList: ArrayList<SCDetailItemModel> = arrayListOf()
    var siZhuList: ArrayList<SCDetailItemModel> = arrayListOf()
    var wuXingList: ArrayList<SCDetailItemModel> = arrayListOf()
    var shenShaHePanList: ArrayList<SCDetailItemModel> = arrayListOf()
    var naYinList: ArrayList<SCDetailItemModel> = arrayListOf()

    /** 两边四柱中主星的最多行数，左右表格用同一行高 */
    fun maxZhuXinValue(): Int = (siZhuLeft + siZhuRight).maxOfOrNull { it.getListZhuXingSize() } ?: 1

    /** 两边四柱中副星的最多行数 */
    fun maxFuXingValue(): Int = (siZhuLeft + siZhuRight).maxOfOrNull { it.getListFuXingSize() } ?: 1

    /** 两人之间的神煞关系：case1 为左方对右方，case2 为右方对左方 */
    class CorrelationsMap {
        /**
         * case1 and case2 are separate lists, so the two directions can hold different numbers of
         * entries.
         */
        var case1: ArrayList<CorrelationsCaseModel> = arrayListOf()
        var case2: ArrayList<CorrelationsCaseModel> = arrayListOf()
    }

    /** 【caseName】的“baZi”，是【caseNameAfter】的“shenSha”；paraphrase 为神煞释义（HTML） */
    class CorrelationsCaseModel {
        var caseName: String = ""
        var baZi: String = ""
        var caseNameAfter: String = ""
        var shenSha: String = ""
        var paraphrase: String = ""
    }
}
