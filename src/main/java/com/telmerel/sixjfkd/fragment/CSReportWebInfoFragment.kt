/*
 * Shows one analysis report's HTML body in a WebView. newInstance puts the example flag, report
 * index and report type into the arguments, and onLoadData reads them back. It takes the JSON from
 * a bundled example asset or from the detail data kept in shared preferences, parses it with Gson,
 * and loads paiPanReportVos[reportIndex].report as base64-encoded HTML. A parse failure or a
 * missing index returns early and leaves the WebView unloaded.
 */
package com.telmerel.sixjfkd.fragment

import android.os.Bundle
import android.util.Base64
import android.webkit.WebView
import app.bazi.helper.AssetReader
import app.bazi.helper.SharedPrefsHelper
import app.core.ui.nav.BaseFragment
import com.google.gson.Gson
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.entity.ReportDetailNewModel

/**
 * 排盘报告解析内容页：展示 paiPanReportVos[reportIndex] 的报告正文（html）
 * 示例数据读 assets/json_data/cs_report_example{reportType}.json，真实数据读详情页存入 SP 的报告
 */
class CSReportWebInfoFragment : BaseFragment() {

    override fun getLayoutId(): Int = R.layout.fragment_report_web_info

    override fun onLoadData() {
        // With no arguments the page shows real data at index 0.
        val isExample = arguments?.getBoolean("key_is_example", false) ?: false
        val reportIndex = arguments?.getInt("key_report_index", 0) ?: 0
        val json = if (isExample) {
            val reportType = arguments?.getString("key_date_type", "0") ?: "0"
            // Only types "1" to "6" have their own example file. Any other value, including the
            // default "0", reads cs_report_example0.json. For example, "3" reads
            // json_data/cs_report_example3.json.
            val fileName = if (reportType in listOf("1", "2", "3", "4", "5", "6")) {
                "cs_report_example$reportType.json"
            } else {
                "cs_report_example0.json"
            }
            AssetReader.readAsset("json_data/$fileName")
        } else {
            SharedPrefsHelper(mContext, "sp_name_cs_detail_data")
                .getString("key_cs_report_detail_model", "")
        }
        // A thrown parse exception and a null result (Gson returns null for empty input) both end
        // the method here.
        val model = try {
            Gson().fromJson(json ?: "", ReportDetailNewModel::class.java)
        } catch (e: Exception) {
            null
        } ?: return
        // getOrNull turns an out-of-range index into an early return instead of an exception.
        val report = model.paiPanReportVos.getOrNull(reportIndex) ?: return
        (findCachedViewById(R.id.wvInformation) as? WebView)?.loadData(
            Base64.encodeToString(report.report.toByteArray(), Base64.DEFAULT),
            "text/html; charset=utf-8",
            "base64"
        )
    }

    companion object {
        /**
         * reportType is stored under key_date_type, the key onLoadData reads.
         */
        fun newInstance(isExample: Boolean, reportIndex: Int, reportType: String = "0"): CSReportWebInfoFragment {
            return CSReportWebInfoFragment().apply {
                arguments = Bundle().apply {
                    putBoolean("key_is_example", isExample)
                    putInt("key_report_index", reportIndex)
                    putString("key_date_type", reportType)
                }
            }
        }
    }
}
