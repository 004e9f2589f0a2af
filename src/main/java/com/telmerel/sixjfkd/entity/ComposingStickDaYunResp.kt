/*
 * Wraps one DaYun model with a code and message, where obj may stay null.
 */
package com.telmerel.sixjfkd.entity

class ComposingStickDaYunResp {
    var obj : ComposingStickDaYunModel? = null
    var code:Int=0
    var msg:String = ""
}
