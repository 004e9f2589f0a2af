/*
 * Holds fifteen required read-only fields; as a data class, its equality and copy use all of them,
 * and Serializable allows Java serialization.
 */
package com.telmerel.sixjfkd.entity

import java.io.Serializable

data class UserZiWei(
    val address: String,
    val age: Int,
    val appid: String,
    val createTime: String,
    val id: Int,
    val isDst: String,
    val isSplitZiShi: String,
    val latitude: String,
    val longitude: String,
    val lunarCalendar: String,
    val sex: Int,
    val solarCalendar: String,
    val solarTime: String,
    val userId: Int,
    val ziWeiName: String
) : Serializable
