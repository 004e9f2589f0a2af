/*
 * Wraps a report page; count is kept separately from pageCount, and data starts empty.
 */
package com.telmerel.sixjfkd.entity

/**
 * 案例解析报告列表（分页）：pageCount 为总页数
 */
class ComposingStickReportResp {
    var code: Int = 0
    var msg: String = ""
    var count: Int = 0
    var pageCount: Int = 0
    var data: ArrayList<ComposingStickReportModel> = ArrayList()
}
