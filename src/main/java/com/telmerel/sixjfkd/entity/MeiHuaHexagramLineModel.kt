/*
 * Holds one hexagram line's numeric value, changed value, moving flag and text labels as
 * serializable fields, with no logic of its own.
 */
package com.telmerel.sixjfkd.entity

import java.io.Serializable

class MeiHuaHexagramLineModel : Serializable {
    var changedValue: Int = 0
    var lineNo: Int = 0
    var moving: Boolean = false
    var value: Int = 0
    var positionName: String = ""
    var yaoName: String = ""
    var yinYang: String = ""
    var symbol: String = ""
    var changeText: String = ""
    var trigram: String = ""
    var naJiaGan: String = ""
    var naJia: String = ""
    var naJiaElement: String = ""
    var sixGod: String = ""
    var sixKin: String = ""
    var sixKinShort: String = ""
    /**
     * Unlike the other text fields, shiYing may be null.
     */
    var shiYing: String? = ""
    var shenSha: ArrayList<String> = arrayListOf()
}
