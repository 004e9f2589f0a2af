/*
 * Serializable value in which select is the only mutable field, so toggling it changes equals and
 * hashCode results.
 */
package com.telmerel.sixjfkd.entity

import java.io.Serializable
import java.util.ArrayList

data class ZiWeiDaXian(
    val ageInterval: String,
    val ganZhi: String,
    val gongIndex: Int,
    val isDaXian: Int,
    val liuNianList: ArrayList<LiuNian>,
    val startYear: Int,
    val yearCount: Int,
    var select: Boolean = false
): Serializable
