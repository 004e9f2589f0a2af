package com.telmerel.sixjfkd.fragment

/**
 * 刷新报告任务
 */
suspend fun refreshReportTask(fragment: CSReportDetailTabFragment) {
    // 刷新报告
    fragment.loadReport(showLoading = true, isRefresh = true)
}
