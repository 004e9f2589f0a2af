/*
 * Paged response wrapper with code, message, count, pageCount and synastry records.
 */
package com.telmerel.sixjfkd.entity

class SynastryChartListResp {

    var code: Int = 0

    var count: Int = 0

    var pageCount: Int = 0

    var msg = ""

    var data: ArrayList<SynastryChartListModel> = arrayListOf()
}
