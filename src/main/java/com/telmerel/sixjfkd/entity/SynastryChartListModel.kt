/*
 * Holds one saved pairing of two people's birth records, a left and a right side. Each side has
 * sex, case id and name, Gregorian date fields, nongLi date fields, solar time and minute. The
 * owner, app and creation time are also stored, and every field defaults to zero or an empty
 * string. The two format methods build display text from the nongLi fields alone.
 */
package com.telmerel.sixjfkd.entity

class SynastryChartListModel {

    var id: Long = 0
    var sexLeft: Int = 0
    var sexRight: Int = 0
    var appid: String = ""
    var userId: String = ""
    var userCaseIdLeft: String = ""
    var userCaseIdRight: String = ""
    var userCaseNameLeft: String = ""
    var userCaseNameRight: String = ""
    var yearLeft: String = ""
    var monthLeft: String = ""
    var dayLeft: String = ""
    var hourLeft: String = ""
    var nongLiYearLeft: String = ""
    var nongLiMonthLeft: String = ""
    var nongLiDayLeft: String = ""
    var nongLiHourLeft: String = ""
    var yearRight: String = ""
    var monthRight: String = ""
    var dayRight: String = ""
    var hourRight: String = ""
    var nongLiYearRight: String = ""
    var nongLiMonthRight: String = ""
    var nongLiDayRight: String = ""
    var nongLiHourRight: String = ""
    var solarTimeLeft: String = ""
    var solarTimeRight: String = ""
    var minuteLeft: String = ""
    var minuteRight: String = ""
    var createTime: String = ""

    /**
     * Joins the nongLi year, month and day with no separator, then two spaces and the hour. If all
     * four are empty, the result is just two spaces.
     */
    fun getLunarDateLeftFormat() = "$nongLiYearLeft$nongLiMonthLeft$nongLiDayLeft  $nongLiHourLeft"

    fun getLunarDateRightFormat() = "$nongLiYearRight$nongLiMonthRight$nongLiDayRight  $nongLiHourRight"
}
