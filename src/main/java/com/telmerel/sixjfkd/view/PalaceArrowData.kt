package com.telmerel.sixjfkd.view

/** 单条箭头配置数据 */
data class PalaceArrowData(
    val startX: Float,
    val startY: Float,
    val endX: Float,
    val endY: Float,
    val annotation: String,                    // 正方向标注
    val isBidirectional: Boolean = false,      // 是否双向箭头
    val reverseAnnotation: String = ""         // 反方向标注
)
