/*
 * Immutable history record, apart from createTimestamp, exposing a derived display string for its
 * creation time.
 */
package com.telmerel.sixjfkd.entity

import app.bazi.helper.DateUtils2

data class QmHistModelItem(
    val apparentSolarTime: Any,
    val appid: String,
    val caseName: String,
    val createTime: String,
    val id: Int,
    val isSplitZiShi: String,
    val jiGongMethod: String,
    val paiType: String,
    val qiJuDunJu: String,
    val qiJuMethod: String,
    val region: Any,
    val sex: String,
    val solarTime: String,
    val status: Int,
    val type: Int,
    val userId: Int,
    var createTimestamp: Long = 0
) {
    /**
     * Recomputed on every read from createTimestamp rather than the createTime string, so it
     * follows later writes to that field.
     */
    val createTimeFormat: String
        get(){
           return DateUtils2.longToString(createTimestamp, "yyyy-MM-dd HH:mm")
        }
}
