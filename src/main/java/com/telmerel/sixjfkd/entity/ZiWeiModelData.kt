/*
 * Bundles BaZi, UserZiWei, ZhongGong and two lists into one Serializable data class, where only
 * daYunDesc can be reassigned after construction.
 */
package com.telmerel.sixjfkd.entity

import java.io.Serializable
import java.util.ArrayList

data class ZiWeiModelData(
    val baZi: BaZi,
    val userZiWei: UserZiWei,
    val zhongGong: ZhongGong,
    val ziWeiDaXianList: ArrayList<ZiWeiDaXian>,
    val ziWeiShiErGongList: List<ZiWeiShiErGong>,
    var daYunDesc: String
) : Serializable
