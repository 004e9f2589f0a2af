package com.telmerel.sixjfkd.entity

/**
 * 排盘组件数据模型
 *
 * type: 组件类型
 *   1 - 基础信息 (姓名 + 阳历 + 阴历)
 *   2 - 卦象卡片
 *   3 - 内容逐行渲染 (组件编号1、2...)
 */
class LiuYaoDetailTableParentModel(
    var title: String,
    var listChild: List<LiuYaoDetailTableChildModel>,
    var type: Int = 1  // 默认类型 = 基础信息组件
)
