/*
 * Holds a response code, a message and a SiZhuModel, all starting empty.
 */
package com.telmerel.sixjfkd.entity

class SiZhuResp {
    var code = 0
    var msg = ""
    var obj = SiZhuModel()
}
