/*
 * Plain mutable record of a person's name, sex, age, place, coordinates, calendar dates and times;
 * every field defaults to zero or an empty string.
 */
package com.telmerel.sixjfkd.entity

class ZiWeiUserModel {
    var id: Long = 0
    var userId: Int = 0
    var appid: String = ""
    var ziWeiName: String = ""
    var sex: Int = 0
    var age: Int = 0
    var address: String = ""
    /**
     * Latitude and longitude are kept as strings, not numbers.
     */
    var latitude: String = ""
    var longitude: String = ""
    var isDst: String = ""
    var isSplitZiShi: String = ""
    var solarCalendar: String = ""
    var lunarCalendar: String = ""
    var solarTime: String = ""
    var createTime: String = ""
}
