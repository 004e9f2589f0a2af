/*
 * Wraps a VipConfigModel under data, preset to an empty one, beside code and msg.
 */
package com.telmerel.sixjfkd.loginAndVip.model

class VipConfigResp {
    var code: Int = 0
    var msg: String = ""
    var data: VipConfigModel = VipConfigModel()
}
