package com.telmerel.sixjfkd.activity

import com.telmerel.sixjfkd.entity.RulesSwitchModel

/** Stores the toggled rule into majorYuanJuZz of the loaded settings; nothing happens before they load. */
class SetListener15Subscriber(private val activity: SetCSSeniorActivity) : (RulesSwitchModel) -> Unit {
    override fun invoke(rulesSwitchModel: RulesSwitchModel) {
        activity.getSwitchData()?.majorYuanJuZz = rulesSwitchModel
    }
}
