package com.telmerel.sixjfkd.activity

import com.telmerel.sixjfkd.entity.RulesSwitchModel

/** Stores the toggled rule into majorYuanJuDz of the loaded settings; nothing happens before they load. */
class SetListener14Subscriber(private val activity: SetCSSeniorActivity) : (RulesSwitchModel) -> Unit {
    override fun invoke(rulesSwitchModel: RulesSwitchModel) {
        activity.getSwitchData()?.majorYuanJuDz = rulesSwitchModel
    }
}
