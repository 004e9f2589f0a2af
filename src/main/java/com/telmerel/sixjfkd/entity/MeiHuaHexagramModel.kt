/*
 * Serializable mutable holder for one hexagram's descriptive data and its per-line models, with
 * every field starting empty or zero until filled in.
 */
package com.telmerel.sixjfkd.entity

import java.io.Serializable

class MeiHuaHexagramModel : Serializable {
    var name: String = ""
    var symbol: String = ""
    var upperTrigram: String = ""
    var lowerTrigram: String = ""
    var shiYao: Int = 0
    var yingYao: Int = 0
    var palace: String = ""
    var palaceElement: String = ""
    var palacePosition: String = ""
    var lines: ArrayList<MeiHuaHexagramLineModel> = arrayListOf()
}
