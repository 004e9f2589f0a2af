/*
 * Wraps RulesSwitchData with a status code and message.
 */
package com.telmerel.sixjfkd.entity

class RulesSwitchListResp {
    var code: Int = 0
    var msg: String = ""
    var obj: RulesSwitchData = RulesSwitchData()
}
