/*
 * Holds a code, a message and an almanac object that starts as a new instance rather than null.
 */
package com.telmerel.sixjfkd.entity

class ChineseAlmanacResp {
    var code = 0
    var msg = ""
    var obj = ChineseAlmanacModel()
}
