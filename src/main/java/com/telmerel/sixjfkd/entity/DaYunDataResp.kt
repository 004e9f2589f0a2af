/*
 * Pairs a numeric code and message with a DaYunObj payload, all starting zero or empty.
 */
package com.telmerel.sixjfkd.entity

class DaYunDataResp {
    var code: Int = 0
    var msg:String = ""
    var obj:DaYunObj = DaYunObj()
}
