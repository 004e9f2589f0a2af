/*
 * One saved chart record; every field has a default, and location, flags and dates are kept as
 * strings.
 */
package com.telmerel.sixjfkd.entity

class ZiWeiDouShuListModel {
    var id : Long = 0         // id
    var userId = 0
    var appid = ""
    var ziWeiName = ""
    var address = ""
    var latitude = ""
    var longitude = ""
    var isDst = ""
    var isSplitZiShi = ""
    var age = 0
    var sex = 0
    var solarCalendar = ""
    var lunarCalendar = ""
    var solarTime = ""
    var createTime = ""
}
