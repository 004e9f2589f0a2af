/*
 * Immutable, serializable value holding a DaYun list and fourteen strings; data-class equality and
 * hashing compare every field, list contents included, though the list itself stays mutable.
 */
package com.telmerel.sixjfkd.entity

import java.io.Serializable
import java.util.ArrayList

data class ZhongGong(
    val daYunList: ArrayList<DaYun>,
    val dayGan: String,
    val dayZhi: String,
    val hourGan: String,
    val hourZhi: String,
    val lunarCalendar: String,
    val monthGan: String,
    val monthZhi: String,
    val solarTime: String,
    val wuXingJu: String,
    val yinYangSex: String,
    val yearGan: String,
    val mingZhu: String,
    val shenZhu: String,
    val yearZhi: String,
) : Serializable
