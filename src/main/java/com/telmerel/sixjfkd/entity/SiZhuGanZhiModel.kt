/*
 * All three fields are nullable and start as null, so readers must handle missing values.
 */
package com.telmerel.sixjfkd.entity

import java.io.Serializable

/**
 * 四柱干支关系：pointArr 为参与关系的柱位（0 起），stringArr 为对应的干支，restrictiveRelation 为关系名称（如“六合”）。
 */
class SiZhuGanZhiModel : Serializable {
    var pointArr: ArrayList<Int>? = null
    var stringArr: ArrayList<String>? = null
    var restrictiveRelation: String? = null
}
