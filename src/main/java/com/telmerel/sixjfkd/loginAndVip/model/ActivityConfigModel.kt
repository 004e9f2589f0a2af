/*
 * Vip-page activity settings; each field has a non-null default: empty strings, zero numbers,
 * false.
 */
package com.telmerel.sixjfkd.loginAndVip.model

/**
 * 会员页活动配置
 */
class ActivityConfigModel {
    var activeName: String = ""
    var activeType: Int = 0
    var backgroundUrl: String = ""
    var downTimeMills: Long = 0L
    var isNeedSaveStartTime: Boolean = false
}
