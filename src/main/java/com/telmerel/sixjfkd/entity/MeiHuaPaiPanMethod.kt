/*
 * Pairs each method with a stored integer and a display title; both lookups fall back to MANUAL
 * when nothing matches.
 */
package com.telmerel.sixjfkd.entity

enum class MeiHuaPaiPanMethod(val value: Int, val title: String) {
    MANUAL(1, "手动指定"),
    NUMBER_ONE(4, "数字起卦1"),
    NUMBER_TWO(5, "数字起卦2"),
    TIME(6, "时间起卦"),
    AUTO(7, "自动起卦");

    companion object {
        /**
         * Linear scan over the constants; an unused value such as 2 or 3 yields MANUAL rather than
         * an error.
         */
        fun fromValue(value: Int): MeiHuaPaiPanMethod =
            values().firstOrNull { it.value == value } ?: MANUAL

        fun fromTitle(title: String): MeiHuaPaiPanMethod =
            values().firstOrNull { it.title == title } ?: MANUAL
    }
}
