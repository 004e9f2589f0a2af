/*
 * One table cell: its text, "/" by default, its style flags and size, and optional extra content
 * such as shen sha values, text segments or hexagrams.
 */
package com.telmerel.sixjfkd.entity

class MeiHuaDetailTableChildModel(
    var value: String = "/",
    // color resource id
    var colorRes: Int = 2131099703,
    var textSize: Float = 14f,
    var isBold: Boolean = false,
    var isContentBlock: Boolean = false,
    var shenShaValues: List<String> = emptyList(),
    var shenShaActionText: String = "",
    var textSegments: List<MeiHuaTextSegment> = emptyList(),
    var hexagrams: List<MeiHuaHexagramItem> = emptyList(),
    var movingLine: Int = 0
)
