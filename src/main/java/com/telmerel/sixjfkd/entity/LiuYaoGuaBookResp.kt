package com.telmerel.sixjfkd.entity

class LiuYaoGuaBookResp {
    var code: Int = 0
    var msg: String = ""
    /**
     * Both default to empty models, so bookData never returns null.
     */
    var data: LiuYaoGuaBookDataModel = LiuYaoGuaBookDataModel()
    var obj: LiuYaoGuaBookDataModel = LiuYaoGuaBookDataModel()

    // Falls back to obj when data carries no content
    val bookData: LiuYaoGuaBookDataModel
        get() = if (data.hasContent()) data else obj
}
