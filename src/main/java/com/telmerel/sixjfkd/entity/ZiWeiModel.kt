/*
 * Wraps a status code, a message and one ZiWeiModelData payload in an immutable record.
 */
package com.telmerel.sixjfkd.entity

data class ZiWeiModel(
    val code: Int,
    val obj: ZiWeiModelData,
    val msg: String
)
