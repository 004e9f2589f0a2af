/*
 * Display settings for one table cell; by default it renders "/" in black1 at 14f, not bold, with
 * no hexagram, shenSha or segment data.
 */
package com.telmerel.sixjfkd.entity

import com.telmerel.sixjfkd.R

/**
 * Both hexagram fields are nullable, so readers must handle a cell without hexagram data.
 */
class LiuYaoDetailTableChildModel(
    //文字
    var value: String = "/",
    //文字颜色
    var colorRes: Int = R.color.black1,
    //文字大小
    var textSize: Float = 14f,
    //文字是否加粗
    var isBold: Boolean = false,
    //是否可以点击（伏神和神煞）
    var isAction: Boolean = false,
    //是否是内容块
    var isContentBlock: Boolean = false,
    //卦详细（卦象部分）
    var originalHexagram: LiuYaoHexagramModel? = null,
    var changedHexagram: LiuYaoHexagramModel? = null,
    //神煞
    var shenShaValues: List<String> = listOf(),
    //伏神
    var shenShaActionText: String = "",
    //拆分后的文本（支持多颜色显示，如月建、身等标签颜色不同）
    var textSegments: List<LiuYaoTextSegment> = listOf()
)
