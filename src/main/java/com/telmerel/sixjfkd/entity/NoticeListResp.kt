/*
 * Wraps one page of reminder models with a status code, totals and a message.
 */
package com.telmerel.sixjfkd.entity

/**
 * 提醒列表
 */
class NoticeListResp {
    var code:Int = 0
    var data = ArrayList<NoticeListModel>()
    var count:Int = 0
    var pageCount:Int = 0
    var msg:String = ""
}
