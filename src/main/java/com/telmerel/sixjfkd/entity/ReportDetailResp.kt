/*
 * Pairs a status code and message with a ReportDetailModel payload.
 */
package com.telmerel.sixjfkd.entity

class ReportDetailResp {
    var code: Int = 0
    var msg: String = ""

    var obj: ReportDetailModel = ReportDetailModel()
}
