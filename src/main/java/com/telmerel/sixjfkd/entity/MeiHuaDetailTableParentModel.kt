/*
 * A titled table section of cells; type takes a MeiHuaDetailTableType constant, DEFAULT unless
 * given.
 */
package com.telmerel.sixjfkd.entity

class MeiHuaDetailTableParentModel(
    var title: String,
    var children: List<MeiHuaDetailTableChildModel>,
    var type: Int = MeiHuaDetailTableType.DEFAULT
)
