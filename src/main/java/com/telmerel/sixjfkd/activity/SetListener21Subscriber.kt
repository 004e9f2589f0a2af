package com.telmerel.sixjfkd.activity

import com.telmerel.sixjfkd.entity.RulesSwitchModel

/** Stores the toggled rule into majorSuiYunShenSha of the loaded settings; nothing happens before they load. */
class SetListener21Subscriber(private val activity: SetCSSeniorActivity) : (RulesSwitchModel) -> Unit {
    override fun invoke(rulesSwitchModel: RulesSwitchModel) {
        activity.getSwitchData()?.majorSuiYunShenSha = rulesSwitchModel
    }
}
