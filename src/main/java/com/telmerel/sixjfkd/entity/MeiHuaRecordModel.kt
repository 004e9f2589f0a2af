/*
 * Saved chart record whose times arrive as strings; the display time is createTime, or else
 * solarTime read as milliseconds.
 */
package com.telmerel.sixjfkd.entity

import app.bazi.helper.DateUtils2

class MeiHuaRecordModel {
    var id: Long = 0
    var userId: Long = 0
    var appid: String = ""
    var caseName: String = ""
    var solarTime: String = ""
    var method: String = ""
    var caseSize: Int = 0
    var groupId: Long = 0
    var paiPanParam: String = ""
    var createTime: String = ""

    fun getCreateTimeText(): String {
        // A whitespace-only createTime counts as unset.
        if (createTime.isNotBlank()) {
            return createTime
        }
        // Fall back to the solar time when no creation time is set
        val solarLong = solarTime.toLongOrNull()
        // A blank or non-numeric solarTime makes toLongOrNull return null, so the result is an
        // empty string.
        return solarLong?.let {
            DateUtils2.formatMillis(it, "yyyy-MM-dd HH:mm")
        } ?: ""
    }
}
