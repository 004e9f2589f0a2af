/*
 * Holds the wealth analysis. Each analysis block uses the same Item pair of title and content. All
 * blocks start as empty instances or empty lists, except baZiWealth12, the only nullable field,
 * which starts null.
 */
package com.telmerel.sixjfkd.entity

/** 八字论财详情（api/paiPan/getBaZiWealth 的 obj）：命盘、命局观点与各项求财分析文本（HTML）。 */
class LunCaiDetailModel {
    var baZi: BaZi = BaZi()
    var baZiOpinion: BaZiOpinionModel = BaZiOpinionModel()
    /** 求财方式 */
    var seekWealth: Item = Item()
    /**
     * A second seeking-wealth block with the same Item shape, kept apart from seekWealth.
     */
    var seekWealth2: Item = Item()
    /** 求财意象 */
    var baZiWealth9: Item = Item()
    /** 破财风险 */
    var baZiWealth10: Item = Item()
    /** 财富贵人补充 */
    var baZiWealth11: Item = Item()
    /** 大财库：title 为冲财库的地支；为 null 时整块隐藏 */
    var baZiWealth12: Item? = null
    /** 财富承载 */
    var wealthBearer: Item = Item()
    /** 财富贵人：content 为贵人地支 */
    var wealthyBenefactor: Item = Item()
    /**
     * The favourable and unfavourable regions are each a single Item rather than a list.
     */
    var favorableRegion: Item = Item()
    var unfavorableRegion: Item = Item()
    /** 事业吉神、凶煞：title 为神煞名，content 为说明 */
    var careerShenSha: ArrayList<Item> = arrayListOf()
    /**
     * Uses the same title/content shape as careerShenSha, and both lists start empty rather than
     * null.
     */
    var careerXiongSha: ArrayList<Item> = arrayListOf()

    /** 一段分析：标题与内容 */
    class Item {
        var title: String = ""
        var content: String = ""
    }

    /** 论财命盘：四柱干支与十神、当前大运流年及四柱流通 */
    class BaZi {
        /**
         * Each Remark string belongs to the stem or branch field with the same prefix; for
         * example, tianGanDayRemark goes with tianGanDay.
         */
        var caseName: String = ""
        var animal: String = ""
        var solarCalendar: String = ""
        var lunarCalendar: String = ""
        var tianGanYear: String = ""
        var tianGanMonth: String = ""
        var tianGanDay: String = ""
        var tianGanHour: String = ""
        var diZhiYear: String = ""
        var diZhiMonth: String = ""
        var diZhiDay: String = ""
        var diZhiHour: String = ""
        var tianGanYearRemark: String = ""
        var tianGanMonthRemark: String = ""
        var tianGanDayRemark: String = ""
        var tianGanHourRemark: String = ""
        var diZhiYearRemark: String = ""
        var diZhiMonthRemark: String = ""
        var diZhiDayRemark: String = ""
        var diZhiHourRemark: String = ""
        /**
         * The current luck pillar and year are split into stem and branch strings, the same way
         * the natal pillars are.
         */
        var daYunTianGan: String = ""
        var daYunDiZhi: String = ""
        var liuNianTianGan: String = ""
        var liuNianDiZhi: String = ""
        var siZhuLiuTongList: ArrayList<SiZhuLiuTongModel> = arrayListOf()
    }
}
