/*
 * Serializable year entry with a selection flag; each instance creates its own two
 * SuiYunParamsModel objects.
 */
package com.telmerel.sixjfkd.entity

import java.io.Serializable

class LiuNianChildModel(var yearValue: String="",var year: String = "") : Serializable {
    var isSelect = false

    var baZiShenShaVo = SuiYunParamsModel()
    var xiaoYunPaiPanData = SuiYunParamsModel()
}
