/*
 * Response with code, message and two TypeModel lists: data and the backtick-escaped keyword
 * object.
 */
package com.telmerel.sixjfkd.entity

class TypeAllResp {

    var code: Int = 0

    var msg: String = ""

    var data: List<TypeModel> = arrayListOf()

    var `object`: List<TypeModel> = arrayListOf()
}
