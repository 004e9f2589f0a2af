package com.telmerel.sixjfkd.entity

/**
 * Every field defaults to an empty string, never null, so an unset value reads as "". Solar, lunar
 * and pillar values are all kept as text, not numbers.
 */
class SiZhuModel {

    /**
     * 排盘id
     */
    var id = ""

    /**
     * 阳历年
     */
    var year = ""

    /**
     * 阳历月
     */
    var month = ""

    /**
     * 阳历日
     */
    var day = ""

    /**
     * 小时
     */
    var hour = ""

    /**
     * 农历年
     */
    var nongLiYear = ""

    /**
     * 农历月
     */
    var nongLiMonth = ""

    /**
     * 农历日
     */
    var nongLiDay = ""

    /**
     * 农历时辰
     */
    var nongLiHour = ""

    /**
     * 年天干
     */
    var tianGanYear = ""

    /**
     * 月天干
     */
    var tianGanMonth = ""

    /**
     * 时天干
     */
    var tianGanHour = ""

    /**
     * 日天干
     */
    var tianGanDay = ""

    /**
     * 年地支
     */
    var diZhiYear = ""

    /**
     * 月地支
     */
    var diZhiMonth = ""

    /**
     * 日地支
     */
    var diZhiDay = ""

    /**
     * 时地支
     */
    var diZhiHour = ""

    /**
     *  纳音年
     */
    var naYinYear = ""

    /**
     * 纳音月
     */
    var naYinMonth = ""

    /**
     * 纳音日
     */
    var naYinDay = ""

    /**
     * 纳音时
     */
    var naYinHour = ""
}
