package com.telmerel.sixjfkd.entity

/**
 * Repeats the year, month, day, hour and sex fields of ZiWeiMingGongModel, with no link between
 * the two objects. Equality is identity, and all fields are mutable.
 */
class ZiWeiMingZhuModel {
    /**
     * id
     */
    var id: Long = 0

    /**
     * 年
     */
    var year = 0

    /**
     * 月
     */
    var month = 0

    /**
     * 日
     */
    var day = 0

    /**
     * 小时
     */
    var hour = 0

    /**
     * 性别
     */
    var sex = 0

    /**
     * 标题
     */
    var title = ""

    /**
     * 公历
     */
    var xinLi = ""

    /**
     * 农历
     */
    var nongLi = ""

    /**
     * 阳历(新历)
     */
    var solarCalendar = ""

    /**
     * 命主
     */
    var mingZhu = ""

    /**
     * 身主
     */
    var shenZhu = ""

    /**
     * 五行局
     */
    var wuXingju = ""

    /**
     * 身宫
     */
    var shenGong = ""

    /**
     * 四化
     */
    var siHua = ""

    /**
     * 八字，柱：年
     */
    var zhuYear = ""

    /**
     * 八字，柱：月
     */
    var zhuMonth = ""

    /**
     * 八字，柱：日
     */
    var zhuDay = ""

    /**
     * 八字，柱：时
     */
    var zhuHour = ""
}
