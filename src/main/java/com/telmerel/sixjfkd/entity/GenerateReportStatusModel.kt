package com.telmerel.sixjfkd.entity

/**
 * 生成案例解析的结果：status 200 已开始生成（userReportId 为新报告 id），202 已有完全吻合的报告
 */
class GenerateReportStatusModel {
    var status: Int = 0
    var userReportId: String = ""
}
