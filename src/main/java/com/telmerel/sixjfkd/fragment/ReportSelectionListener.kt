/*
 * Relays the dialog's generate-report choice to the fragment, which receives the chosen user id
 * both as caseUserId and as the report type.
 */
package com.telmerel.sixjfkd.fragment

import com.telmerel.sixjfkd.dialog.CSReportSelectionDialog

class ReportSelectionListener(fragment: CSCaseAnalysisListFragment) : CSReportSelectionDialog.OnFuncListener {

    private val fragment = fragment

    override fun onGenerateReportClick(userId: Int, reportYear: String) {
        fragment.caseUserId = userId
        fragment.generateReport(reportType = userId, reportYear = reportYear)
    }
}
