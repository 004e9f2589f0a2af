/*
 * Groups a titled list of child rows and flags whether it is the last row.
 */
package com.telmerel.sixjfkd.entity

class MultiChartTableParentModel1(
    var title: String,                                  //列表title
    var listChild: List<MultiChartTableChildModel1>,           //子列表数据
    var isLastRow: Boolean = false
)
