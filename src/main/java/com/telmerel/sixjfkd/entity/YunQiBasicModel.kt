/*
 * Serializable bundle of string fields for one yun-qi reading; every field defaults to an empty
 * string, so unset values read as empty, never null.
 */
package com.telmerel.sixjfkd.entity

import java.io.Serializable

class YunQiBasicModel:Serializable {
//    岁星
    var annualFortune: String=""
//    太岁
    var astrologer: String= ""
    var astrologerType: String= ""
//    天官
    var atTheSpring: String= ""
    var atTheSpringType: String= ""
//    节气
    var solarTerm:String=""
//    大运
    var majorLuckPeriod: String= ""
//    客运
    var passengerTransport: String= ""
    var zhuQi: String= ""
//    客气
    var keQi: String= ""
//    客主加临
    var keZhuJiaLin: String= ""
}
