/*
 * Forwards the dialog's generate-report choice to the fragment, storing the report type before
 * asking it to generate.
 */
package com.telmerel.sixjfkd.fragment

import com.telmerel.sixjfkd.dialog.CSReportSelectionDialog

/**
 * 报告生成监听器
 */
class ReportGenerateListener(
    private val fragment: CSReportDetailTabFragment
) : CSReportSelectionDialog.OnFuncListener {

    /**
     * reportType is assigned first, so the fragment already holds the chosen index while
     * useReportCount runs.
     */
    override fun onGenerateReportClick(foucusIndex: Int, reportYear: String) {
        // 设置报告索引
        fragment.reportType = foucusIndex

        // 生成报告，第一个参数使用默认值
        fragment.useReportCount(reportType = foucusIndex, userSelectYear = reportYear)
    }
}
