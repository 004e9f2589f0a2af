/*
 * Holds five gua group lists, empty by default; getGroups selects one by index and hasContent
 * checks them all.
 */
package com.telmerel.sixjfkd.entity

import java.io.Serializable

class MeiHuaGuaBookDataModel : Serializable {
    var originalGua: ArrayList<MeiHuaGuaBookGroupModel> = ArrayList()
    var mutualGua: ArrayList<MeiHuaGuaBookGroupModel> = ArrayList()
    var changeGua: ArrayList<MeiHuaGuaBookGroupModel> = ArrayList()
    var oppositeGua: ArrayList<MeiHuaGuaBookGroupModel> = ArrayList()
    var reverseGua: ArrayList<MeiHuaGuaBookGroupModel> = ArrayList()

    /**
     * Index 0 to 4 follows field order; any other index, such as 5, returns a fresh empty list, so
     * adding to it stores nothing.
     */
    fun getGroups(index: Int): ArrayList<MeiHuaGuaBookGroupModel> = when (index) {
        0 -> originalGua
        1 -> mutualGua
        2 -> changeGua
        3 -> oppositeGua
        4 -> reverseGua
        else -> ArrayList()
    }

    fun hasContent(): Boolean =
        originalGua.isNotEmpty() ||
            mutualGua.isNotEmpty() ||
            changeGua.isNotEmpty() ||
            oppositeGua.isNotEmpty() ||
            reverseGua.isNotEmpty()
}
