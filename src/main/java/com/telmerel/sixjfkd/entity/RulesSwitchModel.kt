/*
 * Keeps a rule's system defaults beside the user's own switch, value and compute way. Text helpers
 * read only the user fields, and the reset copies each default over its user field.
 */
package com.telmerel.sixjfkd.entity

import java.io.Serializable

class RulesSwitchModel: Serializable {
    var id: Long = 0

    var setingId: Long = 0
    var type: Int = 1
    var ruleName: String = ""// 内容名称

    var ruleDefaultSwitch: Int = 1  // 系统默认开关状态
    var ruleDefaultValue: String = ""
    var ruleComputeWay: Int = 2 // 计算方式

    var userRuleSwitch: Int = 1 // 用户设置开关
    var userRuleValue: String = "" // 用户设置值
    var userRuleComputeWay: Int = 2 // 用户计算方式

    fun getRuleValueText(): String {
        // Removes every CRLF pair so the value reads as one line, while a lone LF stays.
        return userRuleValue.replace("\r\n", "")
    }

    fun getUserRuleSwitchText(): String {
        return if (userRuleSwitch == 1) "开启" else "关闭"
    }

    // 重置用户设置的所有参数为系统默认参数
    fun resetUserSettingParams(){
        userRuleSwitch = ruleDefaultSwitch
        userRuleValue = ruleDefaultValue
        userRuleComputeWay = ruleComputeWay
    }

}
