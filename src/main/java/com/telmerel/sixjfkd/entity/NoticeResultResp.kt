/*
 * Wraps a reminder result with a code and a message; data starts non-null.
 */
package com.telmerel.sixjfkd.entity

class NoticeResultResp {
    var code:Int = 0
    var msg:String = ""
    var data = NoticeResultModel()
}
