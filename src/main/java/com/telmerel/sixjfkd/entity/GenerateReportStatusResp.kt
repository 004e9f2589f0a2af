/*
 * Holds a response's numeric code, message text and status model payload.
 */
package com.telmerel.sixjfkd.entity

class GenerateReportStatusResp {
    var code = 0
    var msg: String = ""
    var data = GenerateReportStatusModel()
}
