/*
 * A named group holding a list of child settings.
 */
package com.telmerel.sixjfkd.entity

import java.util.ArrayList

class RulesSwitchSetModel {
    var name: String = ""

    var dataList: ArrayList<RulesSwitchSetChildModel> = arrayListOf()
}
