/*
 * Groups QiongTongBaoJianModel entries under one id and type name; list starts empty.
 */
package com.telmerel.sixjfkd.entity

class BookChapterModel {
    var id: Long = 0
    var typeName: String = ""
    var typeData: ArrayList<QiongTongBaoJianModel> = arrayListOf()
}
