/*
 * Paged list reply of saved records, with count and pageCount alongside.
 */
package com.telmerel.sixjfkd.entity

import java.util.ArrayList

class MeiHuaRecordResp {
    var code: Int = 0
    var msg: String = ""
    var data: ArrayList<MeiHuaRecordModel> = arrayListOf()
    var count: Int = 0
    var pageCount: Int = 0
}
