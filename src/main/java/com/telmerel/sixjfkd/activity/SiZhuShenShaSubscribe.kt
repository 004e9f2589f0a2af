package com.telmerel.sixjfkd.activity

import com.telmerel.sixjfkd.entity.RulesSwitchModel

/** Stores the toggled rule into majorSiZhuShenSha of the loaded settings; nothing happens before they load. */
class SiZhuShenShaSubscribe(private val activity: SetCSSeniorActivity) : (RulesSwitchModel) -> Unit {
    override fun invoke(rulesSwitchModel: RulesSwitchModel) {
        activity.getSwitchData()?.majorSiZhuShenSha = rulesSwitchModel
    }
}
