/*
 * Paged response with code, message, count, pageCount and TypeModel groups.
 */
package com.telmerel.sixjfkd.entity

class TypeResp {

    var code: Int = 0

    var count: Int = 0

    var pageCount: Int = 0

    var msg: String = ""

    var data: List<TypeModel> = arrayListOf()
}
