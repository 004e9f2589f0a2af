package com.telmerel.sixjfkd.entity

class LiuNianChildModel(var yearValue: String="",var year: String = "") {
    var isSelect = false

    /**
     * Each instance creates its own models, so no two years share them.
     */
    var baZiShenShaVo = SuiYunParamsModel()
    var xiaoYunPaiPanData = SuiYunParamsModel()
}
