/*
 * Response wrapper with a code, a message and a list of TypeModel entries.
 */
package com.telmerel.sixjfkd.entity

class ZiWeiTypeAllResp {
    var code: Int = 0
    var msg: String = ""
    var data:MutableList<TypeModel> = arrayListOf()
}
