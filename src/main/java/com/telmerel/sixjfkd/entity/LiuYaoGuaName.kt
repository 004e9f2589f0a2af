/*
 * Enum of eight trigrams, each pairing a display title with its single-character value.
 */
package com.telmerel.sixjfkd.entity

enum class LiuYaoGuaName(val title: String, val value: String) {
    QIAN("乾卦 ☰", "乾"),
    DUI("兑卦 ☱", "兑"),
    LI("离卦 ☲", "离"),
    ZHEN("震卦 ☳", "震"),
    XUN("巽卦 ☴", "巽"),
    KAN("坎卦 ☵", "坎"),
    GEN("艮卦 ☶", "艮"),
    KUN("坤卦 ☷", "坤");

    val trigramName get() = value

    companion object {
        fun fromTitle(title: String): LiuYaoGuaName {
            // Returns the first constant, in declaration order, whose value occurs anywhere in
            // title; if none matches, QIAN is returned.
            return values().firstOrNull { title.contains(it.value) } ?: QIAN
        }
    }
}
