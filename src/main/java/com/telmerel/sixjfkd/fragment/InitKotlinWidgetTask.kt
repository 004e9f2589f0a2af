package com.telmerel.sixjfkd.fragment

// Runs the widget setup steps of the fragment in order.
fun CSCaseAnalysisListFragment.initKotlinWidgetTask() {
    // Views are initialised first; the loads then start in this order.
    initReportAdapter()
    bindClickListeners()
    refreshList()
    loadUseCount()
    loadServerConfig()
    // The report years are listed by CSReportSelectionDialog itself (loadReportYearData).
}
