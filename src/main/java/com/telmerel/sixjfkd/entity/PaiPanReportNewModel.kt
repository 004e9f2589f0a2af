/*
 * Holds one typed report; reportStatus defaults to -1, while the other fields default to zero or
 * empty.
 */
package com.telmerel.sixjfkd.entity

class PaiPanReportNewModel {
    var dataType:Int = 0
    var dataTypeName:String = ""
    var report:String = ""
    var reportStatus:Int = -1
}
