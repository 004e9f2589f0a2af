/*
 * Serializable data holder for one hexagram line; every field starts as an empty, zero or false
 * default.
 */
package com.telmerel.sixjfkd.entity

import java.io.Serializable

class LiuYaoHexagramLineModel : Serializable {
    var lineNo: Int = 0
    var positionName: String = ""
    var yaoName: String = ""
    var value: Int = 0
    var yinYang: String = ""
    var symbol: String = ""
    var moving: Boolean = false
    var changeText: String = ""
    var changedValue: Int = 0
    var trigram: String = ""
    var naJiaGan: String = ""
    var naJia: String = ""
    var naJiaElement: String = ""
    var sixGod: String = ""
    var sixKin: String = ""
    var sixKinShort: String = ""
    /**
     * This is the only nullable text field, so readers must handle null as well as empty.
     */
    var shiYing: String? = ""
    var shenSha: ArrayList<String> = ArrayList()
}
