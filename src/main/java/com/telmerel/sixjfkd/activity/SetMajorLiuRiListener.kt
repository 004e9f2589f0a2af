/*
 * Writes each RulesSwitchModel it is invoked with into majorLiuRi on the activity's switch data.
 */
package com.telmerel.sixjfkd.activity

import com.telmerel.sixjfkd.entity.RulesSwitchModel

class SetMajorLiuRiListener(private val activity: SetCSSeniorActivity) : (RulesSwitchModel) -> Unit {
    override fun invoke(it: RulesSwitchModel) {
        // If getSwitchData() returns null, nothing is stored.
        activity.getSwitchData()?.let { data ->
            data.majorLiuRi = it
        }
    }
}
