/*
 * Response wrapper pairing a numeric code and message with an optional QimenModel payload.
 */
package com.telmerel.sixjfkd.entity

class QimenResp {
    var code: Int = 0
    var msg: String = ""
    var obj: QimenModel? = null
}
