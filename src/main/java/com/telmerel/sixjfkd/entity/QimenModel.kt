/*
 * Mutable holder for one chart result; nested models start null, strings empty and yunMaps an
 * empty list.
 */
package com.telmerel.sixjfkd.entity

class QimenModel {
    var baZi: QimenBaziModel? = null
    var apparentSolarTime: String = ""
    var dunJiaData: DunjiaModel? = null
    var jieqi: String = ""
    var yunMaps: List<QiMenDaYunYearModel> = arrayListOf()
    var solarTime: String = ""
    var caseName: String = ""
    var paiType: String = ""
    var shengxiao: String = ""
}
