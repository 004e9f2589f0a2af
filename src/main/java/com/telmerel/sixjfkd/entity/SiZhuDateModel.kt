/*
 * Keeps only the formatted text; there are no separate date fields.
 */
package com.telmerel.sixjfkd.entity

/**
 * 按四柱查到的一个公历日期时间，formatDate 为显示与回填用的日期文字
 */
class SiZhuDateModel {
    var formatDate: String = ""
}
