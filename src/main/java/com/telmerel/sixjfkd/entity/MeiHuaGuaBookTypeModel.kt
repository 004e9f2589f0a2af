package com.telmerel.sixjfkd.entity

import java.io.Serializable

class MeiHuaGuaBookTypeModel : Serializable {
    var type: Any? = null
    var data: ArrayList<MeiHuaGuaBookModel> = ArrayList()

    // Uses the first book's type when the own type is missing or not positive.
    fun getTypeValue(): Int {
        return when (val value = type) {
            is Number -> value.toInt()
            is String -> value.toIntOrNull() ?: 0
            else -> 0
        }.takeIf { it > 0 } ?: data.firstOrNull()?.type ?: 0
    }
}
