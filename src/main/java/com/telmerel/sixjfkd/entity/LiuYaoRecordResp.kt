/*
 * Mutable response holder with status code, message, counts and a LiuYaoRecordModel list.
 */
package com.telmerel.sixjfkd.entity

class LiuYaoRecordResp {
    var code: Int = 0
    var msg: String = ""
    var count: Int = 0
    var pageCount: Int = 0
    var data: ArrayList<LiuYaoRecordModel> = ArrayList()

    constructor()
}
