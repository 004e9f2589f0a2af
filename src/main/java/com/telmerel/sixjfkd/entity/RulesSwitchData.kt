/*
 * Groups rule switches into heavenly stem, earthly branch and user-setting lists, each starting
 * empty.
 */
package com.telmerel.sixjfkd.entity

import java.util.ArrayList

class RulesSwitchData {
    var tianGanList: ArrayList<RulesSwitchModel> = arrayListOf() // 天干
    var diZhiList: ArrayList<RulesSwitchModel> = arrayListOf() // 地支
    var userSetints: ArrayList<RulesSwitchModel> = arrayListOf() // 用户设置
}
