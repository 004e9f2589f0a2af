/*
 * Response whose data lists RulesSwitchShenShaModel.SetShenShaGanZhiModel entries, empty by
 * default.
 */
package com.telmerel.sixjfkd.entity

class UpdateShenShaTypResp {

    var code: Int = 0

    var msg: String = ""

    var data: ArrayList<RulesSwitchShenShaModel.SetShenShaGanZhiModel> = arrayListOf()
}
