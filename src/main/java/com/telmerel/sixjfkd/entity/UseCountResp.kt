/*
 * Response holding a code, a message and a UseCountModel; the backticks let the field use the
 * Kotlin keyword object as its name.
 */
package com.telmerel.sixjfkd.entity

class UseCountResp {
    var code: Int = 0
    var msg: String = ""
    var `object`: UseCountModel = UseCountModel()
}
