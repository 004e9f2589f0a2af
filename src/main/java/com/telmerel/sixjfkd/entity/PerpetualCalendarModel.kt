/*
 * Holds one day of a perpetual calendar as string fields, a numeric week and a list of pillar
 * strings, and derives weekDesc from week on each read.
 */
package com.telmerel.sixjfkd.entity

import app.bazi.helper.DateUtils2

import java.util.ArrayList

    class PerpetualCalendarModel {

        var id: Long = 0

        var year = ""

        var month = ""

        var day = ""

        var lunarCalendarTime = ""

        var lunarCalendarDay = ""

        /**
         * Defaults to -1, and weekDesc passes week+1, so an unset week reaches
         * DateUtils2.conventWeekDesc as 0.
         */
        var week = -1

        var yearOf = ""

        var fiveElements = ""

        var pengzuTaboos = ""

        var eclipticUnderworld = ""

        var twelveValues = ""

        var yearPassedDay = ""

        var yearRemainDay = ""

        var suitable = ""

        var avoid = ""

        var thoroughfare = ""

        var fetalGodFormula = ""

        var moslemCalendar = ""

        var fiveElementsToday = ""

        var luckyGod = ""

        var demon = ""

        var moon: String=""

        var sunMoonYellowScripture: String=""

        var mengZhongjiYue: String=""

        var nineStars: String=""

        var lizao: String=""

        var distanceChuXiDayCount: String=""

        val weekDesc: String
            get() = DateUtils2.conventWeekDesc(week+1)

        var siZhuList: ArrayList<String> = ArrayList()
    }
