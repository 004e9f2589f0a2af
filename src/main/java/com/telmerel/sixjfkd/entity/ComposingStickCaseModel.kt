/*
 * Holds one saved case as a plain Serializable record: its name, the lunar, stem and branch parts
 * of the chart, the birth place, time flags and free-text notes, all defaulting to empty strings
 * or zero. The format methods only read fields to build display strings, so the fields must be
 * filled before they are called. The two lookups at the end pass their own argument to WuXingUtils
 * and read no fields.
 */
package com.telmerel.sixjfkd.entity

import app.bazi.core.helper.WuXingUtils
import app.bazi.helper.DateUtils2

import java.io.Serializable
import java.util.Locale

//案例详情
class ComposingStickCaseModel : Serializable{
    var caseName: String = ""
    var year : String = ""
    var nongLiYear : String = ""
    var nongLiMonth : String = ""
    var nongLiDay : String = ""
    var nongLiHour : String = ""
    var diZhiYear : String = ""
    var diZhiMonth : String = ""
    var diZhiDay : String = ""
    var diZhiHour : String = ""
    var id : Long = 0
    var groupId : Long = 0
    var saveType :Int = 0
    var addressMode: Int = 0
    //“案例”所属条目
    var groupModel: TypeModel? = null
    //”案例“备注信息
    var caseRemark: String = ""

    var caseSize: Int = 0
    //是否排夏令时
    var isDst: Int = 0
    //性别
    var sex: Int = 0
    //是否真太阳时
    var isCalculateSolarTime: Int = 0
    //是否晚子时
    var isSplitZiShi: Int = 0


    var address: String = ""
    //省
    var province: String = ""
    //城市编码
    var city: String = ""
    //区县编码
    var county: String = ""
    //区
    var zone: String = ""
    //公历
    var solarCalendar: String = ""
    //时间
    var solarTime: String = ""
    //纬度
    var latitude: String = ""
    //经度
    var longitude: String = ""

    var tianGanYear : String = ""
    var tianGanMonth : String = ""
    var tianGanDay : String = ""
    var tianGanHour : String = ""

    //生肖
    var animal: String = ""
    //案例创建时间
    var createTime: String = ""

    var day: Int = 0
    var hour: Int = 0
    var minute: Int = 0
    var month: Int = 0

    //生涯规划
    var career: String = ""
    // 学业资质
    var qualification: String = ""
    //财富估算
    var wealth: String = ""
    //婚姻枝节
    var marriage: String = ""
    //其他信息
    var otherInformation: String = ""
    //笔记-衰旺
    var noteShuaiwang: String = ""
    //笔记-格局
    var noteGeju: String = ""
    //笔记-喜神
    var noteXi: String = ""
    //笔记-忌神
    var noteJi: String = ""
    //笔记-总论
    var noteSummary: String = ""

    //获取日期
    fun getDateFormat(): String {
        // year is used as stored, while month, day, hour and minute are zero-padded to two digits,
        // so year "1990", month 3, day 5, hour 7, minute 4 gives "1990-03-05 07:04".
        return "${this.year}-${String.format(Locale.CHINA,"%02d-%02d %02d:%02d",this.month,this.day,this.hour,this.minute)}"
    }
    //获取农历日期
    fun getLunarDateFormat():String{
        // The four lunar parts are joined with no separator, except two spaces before the hour.
        return "${this.nongLiYear}${this.nongLiMonth}${this.nongLiDay}  ${this.nongLiHour}"
    }
    //获取公历时间
    fun getSolarCalendarFormat():String{
        // solarCalendar is expected in the "yyyy年MM月dd日 HH:mm" pattern and is returned as
        // "yyyy-MM-dd HH:mm".
        return DateUtils2.convertFormat(this.solarCalendar,"yyyy年MM月dd日 HH:mm","yyyy-MM-dd HH:mm")

    }
    //获取真太阳时间
    fun getSolarTimeText():String{
        // This is the reverse of getSolarCalendarFormat: solarTime is read as "yyyy-MM-dd HH:mm"
        // and shown in the 年月日 pattern.
        return DateUtils2.convertFormat(this.solarTime,"yyyy-MM-dd HH:mm","yyyy年MM月dd日 HH:mm")

    }

    //获取颜色
    fun getColorInt(text: String): Int {
        // The text argument, not any field, decides the result.
        return WuXingUtils.getWuXingColorRes(text)
    }
    fun getImgRes(text: String): Int {
        return WuXingUtils.getWuXingIconRes(text)
    }
}
