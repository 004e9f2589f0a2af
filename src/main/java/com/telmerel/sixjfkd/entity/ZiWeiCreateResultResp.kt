/*
 * Wraps code, msg and obj, each starting non-null with an empty default.
 */
package com.telmerel.sixjfkd.entity

class ZiWeiCreateResultResp {
    var code: Int = 0
    var msg: String = ""
    var obj: ZiWeiCreateResultModel = ZiWeiCreateResultModel()
}
