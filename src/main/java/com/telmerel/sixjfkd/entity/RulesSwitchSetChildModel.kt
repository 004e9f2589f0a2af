/*
 * Keeps a setting's system switch beside the user's switch, where 1 means on. userRuleSwitch reads
 * the user switch as a Boolean, and the reset restores the system value.
 */
package com.telmerel.sixjfkd.entity

import java.io.Serializable

class RulesSwitchSetChildModel: Serializable {
    var id: Long = 0

    var setingId: Int = 1
    var type: Int = 1
    var name: String = ""

    var setingSwitch: Int = 1 // 开关
    var conditionType: String = "" // 条件类型

    var userSetingSwitch: Int = 1


    val userRuleSwitch: Boolean
        get() = userSetingSwitch == 1

    // 重置用户设置的所有参数为系统默认参数
    fun resetUserSettingParams(){
        userSetingSwitch = setingSwitch
    }

}
