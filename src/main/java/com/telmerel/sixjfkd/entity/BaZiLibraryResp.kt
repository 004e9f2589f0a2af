/*
 * Wraps one page of records; fields start as 0 or empty, not null.
 */
package com.telmerel.sixjfkd.entity

/** 八字名人库（api/baZi/getBaZiCelebrity）一页的应答：data 为本页名人，pageCount 为总页数 */
class BaZiLibraryResp {
    var code: Int = 0
    var msg: String = ""
    var data: ArrayList<BaZiLibraryModel> = ArrayList()
    var pageCount: Int = 0
}
