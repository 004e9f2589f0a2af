/*
 * Carries the inputs for a chart request and builds display text from them. The Int method goes
 * through LiuYaoPaiPanMethod.fromValue to get its title, and the lists are joined with commas, so
 * [1,2,3] becomes "1,2,3".
 */
package com.telmerel.sixjfkd.entity

import app.bazi.helper.DateUtils2

import java.io.Serializable
import java.util.ArrayList

class LiuYaoPaiPanParam : Serializable {

    var groupId: Long = 0L
    var solarTime: Long = 0L
    var caseName: String = ""
    var method: Int = 1
    var originalValues: ArrayList<Int> = ArrayList()
    var number: String = ""
    var trigramNames: ArrayList<String> = ArrayList()

    fun getMethodValue(): LiuYaoPaiPanMethod = LiuYaoPaiPanMethod.fromValue(method)

    fun getMethodText(): String = getMethodValue().title

    fun getOriginalValuesText(): String = originalValues.joinToString(",")

    /**
     * A solarTime of zero or less gives an empty string, not a formatted date.
     */
    fun getSolarTimeText(): String =
        if (solarTime > 0) {
            DateUtils2.longToString(solarTime, "yyyy-MM-dd HH:mm")
        } else ""

    fun getTrigramNamesText(): String = trigramNames.joinToString(",")
}
