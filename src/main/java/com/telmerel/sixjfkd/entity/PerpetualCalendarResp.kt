/*
 * Wraps a response as a status code, message and PerpetualCalendarModel payload.
 */
package com.telmerel.sixjfkd.entity

class PerpetualCalendarResp {
    var code: Int = 0
    var msg: String = ""
    var obj: PerpetualCalendarModel = PerpetualCalendarModel()
}
