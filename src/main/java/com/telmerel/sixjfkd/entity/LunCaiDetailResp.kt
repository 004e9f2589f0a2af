/*
 * Wraps the wealth result; obj starts as an empty LunCaiDetailModel instead of null.
 */
package com.telmerel.sixjfkd.entity

/** 八字论财接口的响应 */
class LunCaiDetailResp {
    var code: Int = 0
    var msg = ""
    var obj: LunCaiDetailModel = LunCaiDetailModel()
}
