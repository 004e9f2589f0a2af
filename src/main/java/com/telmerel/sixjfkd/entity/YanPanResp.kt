/*
 * Response wrapper whose QimenModel payload is nullable, so callers must null-check obj.
 */
package com.telmerel.sixjfkd.entity

class YanPanResp {
    var code:Int=0
    var obj:QimenModel?=null
    var msg: String=""
}
