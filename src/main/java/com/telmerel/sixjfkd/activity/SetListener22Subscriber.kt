package com.telmerel.sixjfkd.activity

import com.telmerel.sixjfkd.entity.RulesSwitchModel

/** Stores the toggled rule into majorAuspiciousBirthPosition of the loaded settings; nothing happens before they load. */
class SetListener22Subscriber(private val activity: SetCSSeniorActivity) : (RulesSwitchModel) -> Unit {
    override fun invoke(rulesSwitchModel: RulesSwitchModel) {
        activity.getSwitchData()?.majorAuspiciousBirthPosition = rulesSwitchModel
    }
}
