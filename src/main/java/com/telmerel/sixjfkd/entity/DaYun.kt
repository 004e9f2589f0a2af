package com.telmerel.sixjfkd.entity

import java.io.Serializable

/**
 * 大运实体类
 */
data class DaYun(
    val yunDiZhi: String//地支名称
    , val yunSui: String//年龄
    , val yunTianGan: String //天干名称
):Serializable{
}
