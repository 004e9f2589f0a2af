/*
 * A record of values that are read-only and must all be passed in at construction, except three
 * string fields that start empty and can be set later.
 */
package com.telmerel.sixjfkd.entity

import java.io.Serializable

/**
 * Equality and hashing cover every constructor property, including the mutable ones, so changing
 * them changes equality.
 */
data class ZiWeiShiErGong(
    val boShiXing: List<String>,
    val daXian: String,
    val liuNian: String,
    val day: Int,
    val gan: String,
    val hour: Int,
    val indexFw: Int,
    val isMingGong: Int,
    val isShengGong: Int,
    val month: Int,
    val name: String,
    val nianMing: String,
    val sex: Int,
    val tianFuXingXi: String,
    val xianMing: String,
    val xiaoXian: String,
    val xinYun: String,
    val year: Int,
    val zhi: String,
    val zhuXing: ArrayList<String>,
    val fuXing: ArrayList<String>,
    val yueMing: String,
    val gongYear: Int,
    val gongSui: Int,
    var ziWeiXingXi: String = "",
    var gongYearSui: String = "",
    var isShowYearSui: String = "",
    val anXing: List<String>,
    val isSelected:Int
) : Serializable
