/*
 * Wraps one page of feedback entries; fields start as 0 or empty, not null.
 */
package com.telmerel.sixjfkd.entity

/** 反馈记录一页的应答：data 为本页记录，pageCount 为总页数 */
class FeedbackHistoryResp {
    var code: Int = 0
    var msg: String = ""
    var data: ArrayList<FeedbackHistoryModel> = ArrayList()
    var pageCount: Int = 0
}
