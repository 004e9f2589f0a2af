package com.telmerel.sixjfkd.entity

/**
 * 案例解析报告：reportStatus 为 -1 生成失败、0 生成中、1 已生成；
 * dateFormat 为打开报告时提交的出生时间，createTimeFormat 为列表显示的创建时间
 */
class ComposingStickReportModel {
    var id: Long = 0
    var paiPanReportName: String = ""
    var sex: Int = 0
    var reportValue: String = ""
    var reportStatus: Int = 0
    var reportType: Int = 0
    var dateFormat: String = ""
    var createTimeFormat: String = ""
}
