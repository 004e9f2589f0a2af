/*
 * Enum of seven methods, each with an integer value and a display title; the companion looks them
 * up by either one.
 */
package com.telmerel.sixjfkd.entity

enum class LiuYaoPaiPanMethod(val value: Int, val title: String) {
    MANUAL(1, "手动指定"),
    ONLINE(2, "在线摇卦"),
    GUA_NAME(3, "卦名起卦"),
    NUMBER_ONE(4, "数字起卦1"),
    NUMBER_TWO(5, "数字起卦2"),
    TIME(6, "时间起卦"),
    AUTO(7, "自动起卦");

    companion object {
        fun fromTitle(title: String): LiuYaoPaiPanMethod {
            // The title must match exactly; an unknown title or value falls back to MANUAL.
            return values().firstOrNull { it.title == title } ?: MANUAL
        }

        fun fromValue(value: Int): LiuYaoPaiPanMethod {
            return values().firstOrNull { it.value == value } ?: MANUAL
        }
    }
}
