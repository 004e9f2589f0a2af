/*
 * Wraps RulesSwitchSetData with a status code and message.
 */
package com.telmerel.sixjfkd.entity

class RulesSwitchSetResp {
    var code: Int = 0
    var msg: String = ""
    var obj: RulesSwitchSetData = RulesSwitchSetData()
}
