/*
 * Serializable set of inputs for one chart request; two helpers turn the method code and the
 * millisecond timestamp into display text.
 */
package com.telmerel.sixjfkd.entity

import app.bazi.helper.DateUtils2
import java.io.Serializable
import java.util.ArrayList

class MeiHuaPaiPanParam : Serializable {
    var appid: String = ""
    var userId: Long = 0
    var groupId: Long = 0
    var caseName: String = ""
    var method: Int = 1
    var solarTime: Long = 0
    var originalValues: ArrayList<Int> = arrayListOf()
    var movingLine: Int = 0
    var number: String = ""

    fun getMethodText(): String {
        return MeiHuaPaiPanMethod.fromValue(method).title
    }

    fun getSolarTimeText(): String {
        // A zero or negative time gives an empty string instead of a date.
        return if (solarTime > 0) {
            DateUtils2.formatMillis(solarTime, "yyyy-MM-dd HH:mm")
        } else {
            ""
        }
    }
}
