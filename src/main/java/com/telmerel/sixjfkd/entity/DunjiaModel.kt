/*
 * Holds one chart's headline values as display strings; only isYang is numeric, and dunJiaVos
 * holds the palaces.
 */
package com.telmerel.sixjfkd.entity

/** 奇门遁甲盘面（QimenModel.dunJiaData）：旬首、局数、值符、值使、马星、阴阳遁（isYang 1 阳遁）与九宫格数据。 */
class DunjiaModel {
    var xunShou: String = ""
    var juShu: String = ""
    var zhiFu: String = ""
    var zhiShi: String = ""
    var maXing: String = ""
    var isYang: Int = 0
    var dunJiaVos: ArrayList<DunjiaVosModel> = arrayListOf()
}
