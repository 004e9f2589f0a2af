/*
 * Pairs a tianGanDiZhi string with its list of ShenShaDataModel entries.
 */
package com.telmerel.sixjfkd.entity

class SeniorShenShaChildModel {
    var tianGanDiZhi: String = ""

    var shenShaVoList: ArrayList<ShenShaDataModel> = ArrayList()
}
