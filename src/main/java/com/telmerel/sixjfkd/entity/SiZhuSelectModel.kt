/*
 * Pairs a title with tianGan and diZhi values, each with its own selection flag, initially
 * unselected.
 */
package com.telmerel.sixjfkd.entity

class SiZhuSelectModel(title:String, tianGanValue:String, diZhinValue:String) {
    var title = title
    var tianGanValue = tianGanValue
    var diZhinValue = diZhinValue
    var isTianGanSelect = false
    var isDiZhiSelect = false
}
