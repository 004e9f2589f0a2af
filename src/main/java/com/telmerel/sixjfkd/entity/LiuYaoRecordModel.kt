/*
 * Describes a saved chart record whose times are stored as strings. getCreateTimeText returns
 * createTime when it is non-blank and otherwise formats solarTime.
 */
package com.telmerel.sixjfkd.entity

import app.bazi.helper.DateUtils2

class LiuYaoRecordModel {

    var caseSize: Int = 0
    var groupId: Long = 0L
    var id: Long = 0L
    var userId: Long = 0L

    var appid: String = ""
    var caseName: String = ""
    var solarTime: String = ""
    var method: String = ""
    var paiPanParam: String = ""
    var createTime: String = ""

    /**
     * 优先返回创建时间；为空时按求卦时间戳格式化。
     */
    fun getCreateTimeText(): String {
        if (createTime.isNotBlank()) {
            return createTime
        }
        // A blank or non-numeric solarTime gives null here, so "abc" yields "".
        val time = solarTime.toLongOrNull()
        if (time != null) {
            return DateUtils2.formatMillis(time, "yyyy-MM-dd HH:mm")
        }
        return ""
    }
}
