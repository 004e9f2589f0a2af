/*
 * Wraps a status code, a message and a RulesSwitchShenShaData payload, all defaulting to zero or
 * empty values.
 */
package com.telmerel.sixjfkd.entity

class RulesSwitchShenShaResp {

    var code: Int = 0;
    var msg: String = "";
    var obj: RulesSwitchShenShaData = RulesSwitchShenShaData()
}
