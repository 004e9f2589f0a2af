/*
 * Pairs a display label with one hexagram model, both empty by default.
 */
package com.telmerel.sixjfkd.entity

data class MeiHuaHexagramItem(
    var label: String = "",
    var hexagram: MeiHuaHexagramModel = MeiHuaHexagramModel()
)
