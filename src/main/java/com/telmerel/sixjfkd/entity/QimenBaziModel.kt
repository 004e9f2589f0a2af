/*
 * Mutable holder for one chart's text fields, grouped four at a time in year, month, day, hour
 * order, plus Gregorian date parts and sex as plain Ints.
 */
package com.telmerel.sixjfkd.entity

class QimenBaziModel {
    /**
     * ID
     */
    var id: Long = 0

    /**
     * Four parallel strings in year, month, day, hour order; each starts empty until assigned.
     */
    var nongLiYear: String = ""
    var nongLiMonth: String = ""
    var nongLiDay: String = ""
    var nongLiHour: String = ""

    /**
     * 年干、月干、日干、时干
     */
    var tianGanYear: String = ""
    var tianGanMonth: String = ""
    var tianGanDay: String = ""
    var tianGanHour: String = ""

    /**
     * 年柱、月柱、日柱、时柱
     */
    var baZiYear: String = ""
    var baZiMonth: String = ""
    var baZiDay: String = ""
    var baZiHour: String = ""

    /**
     * 年支、月支、日支、时支
     */
    var diZhiYear: String = ""
    var diZhiMonth: String = ""
    var diZhiDay: String = ""
    var diZhiHour: String = ""

    /**
     * 年旬空、月旬空、日旬空、时旬空
     */
    var xunKongYear: String = ""
    var xunKongMonth: String = ""
    var xunKongDay: String = ""
    var xunKongHour: String = ""

    /**
     * 时旬
     */
    var xunHour: String = ""

    /**
     * 年纳音
     */
    var naYinYear: String = ""

    /**
     * 阳历年、月、日、时
     */
    var year: Int = 0
    /**
     * Month, day and hour default to 0 like year, so an unset date reads as all zeros, not null.
     */
    var month: Int = 0
    var day: Int = 0
    var hour: Int = 0

    /**
     * 性别
     */
    var sex: Int = 0
}
