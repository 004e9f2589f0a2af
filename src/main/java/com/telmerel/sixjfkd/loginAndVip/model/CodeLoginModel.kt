package com.telmerel.sixjfkd.loginAndVip.model

/** 短信验证码发送（sendcode.action）的应答：成功时 obj 为下发的验证码，失败时 desc/msg 为原因 */
class CodeLoginModel {
    var code: Int = 0
    var msg: String = ""
    var desc: String = ""
    var obj: String = ""
}
