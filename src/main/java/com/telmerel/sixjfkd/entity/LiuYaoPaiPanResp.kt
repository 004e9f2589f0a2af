/*
 * Wraps a response code, message and chart result; paiPanModel just returns obj.
 */
package com.telmerel.sixjfkd.entity

/**
 * 六爻排盘接口响应。
 */
class LiuYaoPaiPanResp {

    var code: Int = 0
    var msg: String = ""

    /**
     * 排盘结果。
     */
    var obj: LiuYaoPaiPanModel = LiuYaoPaiPanModel()

    val paiPanModel: LiuYaoPaiPanModel
        get() = obj
}
