/*
 * Pairs one base rule setting with a list of shen sha rules.
 */
package com.telmerel.sixjfkd.entity

import java.util.ArrayList

class RulesSwitchShenShaData {
    var baZiSeting: RulesSwitchModel = RulesSwitchModel()

    // 神煞规则列表
    var setingShenShaList: ArrayList<RulesSwitchShenShaModel> = arrayListOf()
}
