/*
 * Wraps one reminder detail; data starts as an empty model, not null.
 */
package com.telmerel.sixjfkd.entity

/**
 * 提醒明细
 */
class NoticeModelResp {
    var code:Int = 0
    var msg:String = ""
    var data = NoticeListModel()
}
