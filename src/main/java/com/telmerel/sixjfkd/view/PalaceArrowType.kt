package com.telmerel.sixjfkd.view

/**
 * 宫位箭头方向类型
 */
enum class PalaceArrowType {
    /**
     * Direction category only. The overlay computes angles from coordinates, not from this type.
     */
    DIAGONAL,    // 斜线箭头

    HORIZONTAL,  // 水平箭头

    VERTICAL     // 竖直箭头
}
