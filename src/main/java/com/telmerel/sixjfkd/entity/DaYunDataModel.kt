package com.telmerel.sixjfkd.entity

/**
 * Every field starts as an empty string or an empty model and the types are non-null, so an unset
 * value reads as empty, never null.
 */
class DaYunDataModel {

    var year = ""//年，格式2022年
    var month = ""//月 格式08月
    var day = ""//日 如 13日
    var hour = ""//12:22:22
    var nongLiDay = ""//二一 农历日
    var baZiMonth = ""//农历月 如 甲辰
    var lunarCalendarTime =
        ""//时间字符串（yyyy-MM-dd HH:mm:ss)  已经转化为农历如:农历 二零二二年 八月十二 13:59:27
    var tianGanYear = ""//天干年
    var tianGanMonth = ""//天干月
    var tianGanDay = ""//天干日
    var tianGanHour = ""// 天干时
    var diZhiYear = ""//地支年
    var diZhiMonth = ""//地支月
    var diZhiDay = ""//地支日
    var diZhiHour = ""// 地支时

    //八字神煞
    var baZiShenShaVo: BaZiListOnSiZhuModel = BaZiListOnSiZhuModel()

    /**
     * 小运天干、地支
     */
    var xiaoYunTG = ""
    var xiaoYunDZ = ""

    /**
     * 对应的小运神煞
     */
    var xiaoYunBaZiShenShaVo: BaZiListOnSiZhuModel = BaZiListOnSiZhuModel()

    /**
     * 流年时间
     */
    var liuHourTime = ""
    /**
     * 流年小运时的提示，如大运，小运，或者流年
     */
    var prompt: String = ""
}
