/*
 * A list response: code, msg, count, pageCount and records, empty by default.
 */
package com.telmerel.sixjfkd.entity

class LunCaiRecordListResp {

    var code: Int = 0
    var count: Int = 0
    var pageCount: Int = 0
    var msg: String = ""
    var data: ArrayList<LunCaiRecordListModel> = ArrayList()
}
