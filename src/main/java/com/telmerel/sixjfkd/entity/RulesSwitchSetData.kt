/*
 * Pairs one base setting with grouped lists of child settings.
 */
package com.telmerel.sixjfkd.entity

import java.util.ArrayList

class RulesSwitchSetData {
    var baZiSeting: RulesSwitchModel = RulesSwitchModel()

    var setingChildList: ArrayList<RulesSwitchSetModel> = arrayListOf() // 设置
}
