/*
 * Wraps the chart result; obj starts as an empty SynastryChartDetailModel with hePanId 0.
 */
package com.telmerel.sixjfkd.entity

/** 合盘详情接口的响应 */
class SynastryChartDetailResp {
    var code: Int = 0
    var msg = ""
    var obj: SynastryChartDetailModel = SynastryChartDetailModel()
}
