/*
 * Wraps the pattern result; obj starts as an empty GeJuModel.
 */
package com.telmerel.sixjfkd.entity

/**
 * 格局详情接口（api/baZi/getBaZiOpinion、api/baZi/getBaZiCelebrityOpinion）的返回
 */
class GeJuResp {
    var code: Int = 0
    var msg: String = ""
    var obj: GeJuModel = GeJuModel()
}
