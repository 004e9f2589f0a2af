/*
 * Response wrapper whose payload is a list of BookChapterModel, empty by default.
 */
package com.telmerel.sixjfkd.entity

class QiongTongBaoJianResp {
    var code:Int = 0
    var msg:String = ""
    var obj:ArrayList<BookChapterModel> = arrayListOf()
}
