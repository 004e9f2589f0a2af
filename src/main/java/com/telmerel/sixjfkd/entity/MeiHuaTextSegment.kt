/*
 * One styled run of text, defaulting to colour bazi_h1 and not bold.
 */
package com.telmerel.sixjfkd.entity

import com.telmerel.sixjfkd.R

data class MeiHuaTextSegment(
    var text: String = "",
    var colorRes: Int = R.color.bazi_h1,
    var isBold: Boolean = false
)
