/*
 * Response holding a code, a message and a UserIsPayModel, each starting with a non-null default.
 */
package com.telmerel.sixjfkd.entity

class UserIsPayResp {
    var code: Int = 0
    var msg: String = ""
    var obj: UserIsPayModel = UserIsPayModel()
}
