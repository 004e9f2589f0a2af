/*
 * Table cell holding two coloured values; value1 defaults to "/", and isCellTitle marks title
 * cells.
 */
package com.telmerel.sixjfkd.entity

import com.telmerel.sixjfkd.R

class MultiChartTableChildModel1(
    var value1: String = "/",
    val value1Color: Int = R.color.bazi_h1,
    var value2: String = "",
    val value2Color: Int = R.color.bazi_h1,
    var isCellTitle: Boolean = false,
)
