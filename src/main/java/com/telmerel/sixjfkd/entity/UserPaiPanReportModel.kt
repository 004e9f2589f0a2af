/*
 * Holds one report record; reportTypeValue is not stored but fetched through ReportTypeUtils on
 * each read, so it follows any change to reportType.
 */
package com.telmerel.sixjfkd.entity

import app.common.utils.report.ReportTypeUtils

class UserPaiPanReportModel {
    var id: String = ""
    var userCaseId: String = ""
    var reportType: Int = 0
    // Display text for reportType
    val reportTypeValue: String?
        get() = ReportTypeUtils.getTypeValue(reportType)
    var paiPanReportId: String = ""
    var paiPanReportName: String = ""
    var reportStatus: Int = 0
}
