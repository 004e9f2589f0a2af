/*
 * Serializable trace of a chart: its method, moving line and ordered step texts.
 */
package com.telmerel.sixjfkd.entity

import java.io.Serializable
import java.util.ArrayList

class MeiHuaTraceModel : Serializable {
    var method: String = ""
    var movingLine: Int = 0
    var steps: ArrayList<String> = arrayListOf()
}
