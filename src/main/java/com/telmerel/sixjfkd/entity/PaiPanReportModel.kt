/*
 * Stores one report text with year, month, day, hour and sex as strings.
 */
package com.telmerel.sixjfkd.entity

class PaiPanReportModel {
    var id:Long = 0
    var year:String = ""
    var month:String = ""
    var day:String = ""
    var hour:String = ""
    var sex:String = ""
    var report:String = ""
}
