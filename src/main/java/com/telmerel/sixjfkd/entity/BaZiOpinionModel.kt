/*
 * Holds one chart result as mutable properties with no logic of its own; every field starts at
 * zero, an empty string or "0", so a new instance is always complete. Because it implements
 * Serializable, the whole object, including the user's note overrides, can be written out with
 * Java serialization.
 */
package com.telmerel.sixjfkd.entity

import java.io.Serializable

class BaZiOpinionModel : Serializable {
    var id: Int = 0
    var year: Int = 0
    var month: Int = 0
    var day: Int = 0
    var hour: Int = 0
    var tianGanYear: String = ""
    var tianGanMonth: String = ""
    var tianGanDay: String = ""
    var tianGanHour: String = ""
    var diZhiYear: String = ""
    var diZhiMonth: String = ""
    var diZhiDay: String = ""
    var diZhiHour: String = ""
    var baZiYear: String = ""
    var baZiMonth: String = ""
    var baZiDay: String = ""
    var baZiHour: String = ""
    /**
     * The five energy values line up with the five count, name and cang-gan count groups below, in
     * the same mu, huo, tu, jing, shui order.
     */
    var muEnergy: Int = 0
    var huoEnergy: Int = 0
    var tuEnergy: Int = 0
    var jingEnergy: Int = 0
    var shuiEnergy: Int = 0
    var muCount: Int = 0
    var huoCount: Int = 0
    var tuCount: Int = 0
    var jingCount: Int = 0
    var shuiCount: Int = 0
    var geJu: String = ""
    var geJuParaphrase: String = ""
    var wangSuai: String = ""
    var wangSuaiDesc: String = ""
    var xi: String = "" //喜用神
    var ji: String = "" //忌神
    /** 用户在断事笔记中改写的衰旺、格局、喜用、忌神；为空时显示系统计算值 */
    var noteWangSuai: String = ""
    var noteGeJu: String = ""
    var noteXi: String = ""
    var noteJi: String = ""
    var wuXingQueShi: String = "" //五行缺失
    var wuXingZuiWang: String = "" //五行最旺
    var wuXingZuiRuo: String = "" //五行最弱
    var deShiLing: String = ""
    var deShiDi: String = ""
    var deShiShi: String = ""
    var tiaoHouPrimaryGod: String = ""
    var tiaoHouTouGan: String = ""
    var tiaoHouCangGan: String = ""
    var tiaoHouStatus: String = ""
    var muName: String = ""
    var huoName: String = ""
    var tuName: String = ""
    var jingName: String = ""
    var shuiName: String = ""
    var muCangGanCount: Int = 0
    var huoCangGanCount: Int = 0
    var tuCangGanCount: Int = 0
    var jingCangGanCount: Int = 0
    var shuiCangGanCount: Int = 0
    /**
     * Unlike the other text fields, these two start as "0" rather than empty, so code that parses
     * them as numbers gets zero on a fresh instance.
     */
    var accomplice: String = "0"
    var differentAccomplice: String = "0"
    var yinYang: String = ""
    var riZhu: String = ""
    /**
     * Nothing here derives this total from the five per-element cang-gan counts; it holds whatever
     * value the caller assigns.
     */
    var cangGanTotal: Int = 0
}
