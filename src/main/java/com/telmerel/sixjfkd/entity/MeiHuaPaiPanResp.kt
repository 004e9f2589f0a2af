/*
 * Response wrapper that may carry the chart model in either of two fields.
 */
package com.telmerel.sixjfkd.entity

class MeiHuaPaiPanResp {
    var code: Int = 0
    var msg: String = ""
    var data: MeiHuaPaiPanModel = MeiHuaPaiPanModel()
    var obj: MeiHuaPaiPanModel = MeiHuaPaiPanModel()

    fun getPaiPanModel(): MeiHuaPaiPanModel {
        // Uses data when hasContent is true, otherwise obj.
        return if (data.hasContent()) data else obj
    }
}
