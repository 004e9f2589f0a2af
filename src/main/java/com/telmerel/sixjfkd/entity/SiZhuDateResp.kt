/*
 * Wraps the date lookup; obj here is a list that starts empty, not a single object.
 */
package com.telmerel.sixjfkd.entity

/**
 * 按四柱查询日期的返回：obj 为匹配该八字的全部日期
 */
class SiZhuDateResp {
    var code: Int = 0
    var msg: String = ""
    var obj: ArrayList<SiZhuDateModel> = ArrayList()
}
