package com.telmerel.sixjfkd.entity

import java.io.Serializable

/**
 * 定制显示数据
 */

data class LiuYaoTextSegment(
    var text: String = "",
    var colorRes: Int = 2131099703,
    var isBold: Boolean = false
) : Serializable
