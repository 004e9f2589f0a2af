/*
 * List-row data: the left image is required, and the right image defaults to -1.
 */
package com.telmerel.sixjfkd.entity

class MineModel(
    var mineId: Int = 0,
    var imageResLeft: Int,
    var title: String,
    var desc: String = "",
    var imageResRight: Int = -1,
    var type: Int = 0,
    var isSwitchCheck:Boolean = false
)
