package com.telmerel.sixjfkd.util.track

/**
 * 付费信息数据类
 */
data class PayInfo(
    val payId: String,
    val payAmount: String
)
