/*
 * Holds only a status code, starting at 0, and a message, starting empty.
 */
package com.telmerel.sixjfkd.entity

class CommonNetResp {
    var code = 0
    var msg = ""
}
