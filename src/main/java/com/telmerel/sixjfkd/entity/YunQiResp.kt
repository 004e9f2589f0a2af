/*
 * Response wrapper carrying code, message and a default-constructed, non-null YunQiModel.
 */
package com.telmerel.sixjfkd.entity

class YunQiResp {
    var code:Int=0
    var msg: String=""
    var obj:YunQiModel= YunQiModel()
}
