/*
 * Has the same two fields as CommonNetResp: a code starting at 0 and an empty message.
 */
package com.telmerel.sixjfkd.entity

class CommonResultResp {
    var code = 0
    var msg = ""
}
