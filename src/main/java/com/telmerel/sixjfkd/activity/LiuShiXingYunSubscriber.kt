/*
 * Callback that stores the RulesSwitchModel it receives as majorLiuShiXingYun on the activity's
 * PaiPan data. If that data is null, nothing is stored.
 */
package com.telmerel.sixjfkd.activity

import com.telmerel.sixjfkd.entity.RulesSwitchModel

class LiuShiXingYunSubscriber(private val activity: SetCSSeniorActivity) : (RulesSwitchModel) -> Unit {

    override fun invoke(rulesSwitchModel: RulesSwitchModel) {
        activity.getPaiPanData()?.majorLiuShiXingYun = rulesSwitchModel
    }
}
