/*
 * Holds one time period of a perpetual calendar day and renders part of it as styled text.
 * getJiStatusImageRes picks an icon from jiStatus, and getDesc joins the ganzhi, element and omen
 * fields into multi-line text. Some fields, such as the time range, hourGan, hourZhi, hourSuitable
 * and hourAvoid, are read by neither method.
 */
package com.telmerel.sixjfkd.entity

import android.content.Context
import android.text.SpannableStringBuilder

import androidx.core.content.ContextCompat

import com.blankj.utilcode.util.SpanUtils

class PerpetualCalendarHourModel {
    var id: Long = 0
     var year = ""     //     年
    var month = ""      //    月
    var day = ""       //     日
    var hourTitle = ""//时间段
    var hourSizhu = ""//干支
    var hourFiveElements = ""
    var hourFive = ""//五行
    var hourThoroughfare = ""//冲
    var hourShafang = ""//煞方
    var hourChong = ""//时冲
    var hourYuanshen = ""//原神
    var hourXingshen = ""//星神
    var hourPengzuTaboos = ""//彭祖百忌
    var hourSuitable = ""
    var hourAvoid = ""
    var jiStatus = 1 //1 吉 0 凶
    var timeRange = "" // 时间范围

    /**
     * Only jiStatus 1 gives the ji image, and 0 or any other value gives xiong.
     */
    fun getJiStatusImageRes(): Int {
        return if (jiStatus == 1) com.telmerel.sixjfkd.R.mipmap.ji else com.telmerel.sixjfkd.R.mipmap.xiong
    }

    var hourGan = "" // 时干

    var hourZhi = ""   // 时支

    /**
     * Builds six lines: hourSizhu, hourFiveElements and hourFive each on its own line, then label
     * and value pairs for chong, shafang and shichong, then for yuanshen and xingshen, then the
     * pengzu taboos. An empty field still leaves its line or label in place.
     */
    fun getDesc(context: Context): SpannableStringBuilder {
        val spanUtils = SpanUtils()
        // In SpanUtils each setForegroundColor styles the span appended just before it, so only
        // the labels take color_ff8b9dae and the values keep the default color.
        spanUtils.append(hourSizhu)
            .appendLine()
            .append(hourFiveElements)
            .appendLine()
            .append(hourFive)
            .appendLine()
            .append("冲:")
            .setForegroundColor(
                ContextCompat.getColor(
                    context,
                    com.telmerel.sixjfkd.R.color.color_ff8b9dae
                )
            )
            .append(hourThoroughfare)
            .append("   ")
            .append("煞方:")
            .setForegroundColor(
                ContextCompat.getColor(
                    context,
                    com.telmerel.sixjfkd.R.color.color_ff8b9dae
                )
            )
            .append(hourShafang)
            .append("   ")
            .append("时冲:")
            .setForegroundColor(
                ContextCompat.getColor(
                    context,
                    com.telmerel.sixjfkd.R.color.color_ff8b9dae
                )
            )
            .append(hourChong)
            .append("   ")
            .appendLine()
            .append("原神:")
            .setForegroundColor(
                ContextCompat.getColor(
                    context,
                    com.telmerel.sixjfkd.R.color.color_ff8b9dae
                )
            )
            .append(hourYuanshen)
            .append("   ")
            .append("星神:")
            .setForegroundColor(
                ContextCompat.getColor(
                    context,
                    com.telmerel.sixjfkd.R.color.color_ff8b9dae
                )
            )
            .append(hourXingshen)
            .append("   ")
            .appendLine()
            .append("彭祖百忌:")
            .setForegroundColor(
                ContextCompat.getColor(
                    context,
                    com.telmerel.sixjfkd.R.color.color_ff8b9dae
                )
            )
            .append(hourPengzuTaboos)

        // Each call starts from a new SpanUtils, so calling getDesc again does not add to earlier
        // text.
        return spanUtils.create()
    }
}
