/*
 * Writes each RulesSwitchModel it is invoked with into majorLiuNianXingYun on the activity's
 * switch data.
 */
package com.telmerel.sixjfkd.activity

import com.telmerel.sixjfkd.entity.RulesSwitchModel

class SetMajorLiuNianXingYunListener(private val activity: SetCSSeniorActivity) : (RulesSwitchModel) -> Unit {
    override fun invoke(it: RulesSwitchModel) {
        // If getSwitchData() returns null, the value is dropped.
        activity.getSwitchData()?.let { data ->
            data.majorLiuNianXingYun = it
        }
    }
}
