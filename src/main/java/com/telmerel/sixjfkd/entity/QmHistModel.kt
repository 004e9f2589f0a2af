/*
 * Immutable paged result carrying totals and a list whose items may be null.
 */
package com.telmerel.sixjfkd.entity

data class QmHistModel(
    val code: Int,
    val count: Int,
    val data: List<QmHistModelItem?>,
    val msg: String,
    val pageCount: Int
)
