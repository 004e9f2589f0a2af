package com.telmerel.sixjfkd.entity

import java.io.Serializable

class LiuYaoGuaBookTypeModel : Serializable {
    /**
     * Accepts a number or a numeric string; anything else reads as 0 and defers to the first
     * entry.
     */
    var type: Any? = null
    var data: ArrayList<LiuYaoGuaBookModel> = ArrayList()

    // Positive declared type wins; otherwise the first entry's type is used
    val typeValue: Int
        get() = when (val value = type) {
            is Number -> value.toInt()
            is String -> value.toIntOrNull() ?: 0
            else -> 0
        }.takeIf { it > 0 } ?: data.firstOrNull()?.type ?: 0
}
