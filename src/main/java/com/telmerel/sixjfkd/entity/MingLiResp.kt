/*
 * Reply wrapper whose obj is a nullable QimenModel, null until set.
 */
package com.telmerel.sixjfkd.entity

class MingLiResp {
    var code: Int = 0
    var obj: QimenModel? = null
    var msg: String = ""
}
