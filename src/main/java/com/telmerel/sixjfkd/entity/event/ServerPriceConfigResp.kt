/*
 * Response wrapper with a code, a message and one non-null ServerPriceConfigModel.
 */
package com.telmerel.sixjfkd.entity.event

class ServerPriceConfigResp {
    var code: Int = 0
    var msg: String = ""
    var data: ServerPriceConfigModel = ServerPriceConfigModel()
}
