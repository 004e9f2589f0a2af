/*
 * Response holding a code, a message and its payload as a single string.
 */
package com.telmerel.sixjfkd.entity

/*
* 排盘结果
* */
class UserPaiPanResp {
    var code: Int = 0
    var msg: String = ""
    var data: String = ""
}
