/*
 * Four line types, each with a title and numeric value, plus lookup by title.
 */
package com.telmerel.sixjfkd.entity

enum class LiuYaoYaoType(val title: String, val value: Int) {
    LESS_YANG("少阳", 7),
    LESS_YIN("少阴", 8),
    OLD_YANG("老阳", 9),
    OLD_YIN("老阴", 6);

    companion object {
        fun fromTitle(title: String): LiuYaoYaoType {
            // Substring match in declaration order, so "老阳动" resolves to OLD_YANG; unmatched input
            // falls back to LESS_YANG.
            return values().firstOrNull { title.contains(it.title) } ?: LESS_YANG
        }
    }
}
