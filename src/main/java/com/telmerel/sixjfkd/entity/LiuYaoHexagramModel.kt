/*
 * Serializable data holder for one hexagram: its names, trigrams and palace as strings, plus its
 * lines in a list that starts empty.
 */
package com.telmerel.sixjfkd.entity

import java.io.Serializable

class LiuYaoHexagramModel : Serializable {
    var title: String = ""
    var name: String = ""
    var symbol: String = ""
    var upperTrigram: String = ""
    var lowerTrigram: String = ""
    var palace: String = ""
    var palaceElement: String = ""
    var palacePosition: String = ""
    var lines: ArrayList<LiuYaoHexagramLineModel> = ArrayList()
}
