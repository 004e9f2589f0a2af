/*
 * Holds one reminder's fields and a nested case model; every field defaults to zero or empty text,
 * and the two helpers pass a text through WuXingUtils.
 */
package com.telmerel.sixjfkd.entity

import app.bazi.core.helper.WuXingUtils

class NoticeListModel {
    var id:Long = 0
    var status:Int = 0
    var caseId:String = ""
    var reminderName:String = ""
    var reminderType:Int = 0
    var reminderTypeName:String = ""
    var tianGanYear:String = ""
    var tianGanMonth:String = ""
    var tianGanDay:String = ""
    var tianGanHour:String = ""
    var diZhiYear:String = ""
    var diZhiMonth:String = ""
    var diZhiDay:String = ""
    var diZhiHour:String = ""
    var siZhuIndex:Int = 0
    var siZhuName:String = ""
    var shiShen:String = ""
    var jieQi:String = ""
    var inAdvanceDays:Int = 0
    /**
     * birthDay is a Long, unlike the String createTime and updateTime below.
     */
    var birthDay:Long = 0
    var reminderMethod:String = ""
    var createTime:String = ""
    var updateTime:String = ""
    var inAdvanceDayName:String = ""
    /**
     * Starts as a fresh empty case object, so it is not null when unset.
     */
    var userCase:ComposingStickCaseModel = ComposingStickCaseModel()

    /**
     * Both helpers use only their argument, never this model's fields; the Int comes straight from
     * WuXingUtils.
     */
    fun getColorInt(text: String): Int {
        return WuXingUtils.getWuXingColorRes(text)
    }
    /**
     * Same pattern as getColorInt, but asks WuXingUtils for the icon Int instead.
     */
    fun getImgRes(text: String): Int {
        return WuXingUtils.getWuXingIconRes(text)
    }

}
