package com.telmerel.sixjfkd.entity

class MeiHuaGuaBookResp {
    var code: Int = 0
    var msg: String = ""
    var data: MeiHuaGuaBookDataModel = MeiHuaGuaBookDataModel()
    var obj: MeiHuaGuaBookDataModel = MeiHuaGuaBookDataModel()

    // Prefers data and falls back to obj when data has no content.
    fun getBookData(): MeiHuaGuaBookDataModel {
        // obj is returned even when it has no content either.
        return if (data.hasContent()) data else obj
    }
}
