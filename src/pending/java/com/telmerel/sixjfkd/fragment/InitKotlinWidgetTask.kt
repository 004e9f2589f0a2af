package com.telmerel.sixjfkd.fragment

// Runs the widget setup steps of the fragment in order.
fun CSCaseAnalysisListFragment.initKotlinWidgetTask() {
    // Views are initialised first; the loads then start in this order.
    initViews()
    refreshReportList()
    loadUseCount()
    loadServerConfig()
    loadYearList()
}
