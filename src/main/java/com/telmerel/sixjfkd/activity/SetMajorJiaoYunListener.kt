/*
 * Writes each RulesSwitchModel it is invoked with into majorJiaoYun on the activity's switch data.
 */
package com.telmerel.sixjfkd.activity

import com.telmerel.sixjfkd.entity.RulesSwitchModel

class SetMajorJiaoYunListener(private val activity: SetCSSeniorActivity) : (RulesSwitchModel) -> Unit {
    override fun invoke(it: RulesSwitchModel) {
        // If getSwitchData() returns null, nothing is stored.
        activity.getSwitchData()?.let { data ->
            data.majorJiaoYun = it
        }
    }
}
