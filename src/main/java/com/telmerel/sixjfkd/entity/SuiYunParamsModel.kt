package com.telmerel.sixjfkd.entity

/**
 * type starts at 0 and the text fields start empty, so an unset instance carries no pillar values.
 */
class SuiYunParamsModel {
    var type = 0
    var title = ""
    var tianGan = ""
    var diZhi = ""
}
