package com.telmerel.sixjfkd.entity

import app.bazi.helper.DateUtils2

class WelleVikListModel {
    var id = ""
    var year = ""
    var month = ""
    var day = ""
    var lunarCalendarTime = ""
    var lunarCalendarDay = "" // 阴历
    /**
     * Stays -1 until a weekday is assigned.
     */
    var week = -1 // 星期
    var yearOf = ""
    var fiveElements = "" // 所纳音
    var pengzuTaboos = ""
    var eclipticUnderworld = "" // 黄道十二神
    var twelveValues = "" // 十二值神
    var yearPassedDay = "" // 阳历年已过天
    var yearRemainDay = "" // 阳历年剩余天
    /**
     * Untyped and null until assigned.
     */
    var siZhuList: Any? = null // 四柱列表
    var suitable = "" // 宜
    var avoid = "" // 忌
    var thoroughfare = "" // 通达
    var fetalGodFormula = "" // 胎神
    var moslemCalendar = "" // 回回历
    var fiveElementsToday = "" // 今日五行
    var luckyGod = "" // 吉神
    var demon = "" // 凶煞
    var moon = "" // 月名
    var sunMoonYellowScripture = "" // 日月黄道
    var mengZhongjiYue = "" // 孟仲季月
    var nineStars = "" // 九星
    var lizao = ""
    var distanceChuXiDayCount = "" // 距除夕天数

    fun getWeekDesc(): String {
        // Passes week plus one, so the unset -1 arrives as 0 and 0 as 1.
        return DateUtils2.getWeekdayName(week + 1)
    }
}
