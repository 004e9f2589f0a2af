/*
 * data starts as an empty Data, so phone reads as an empty string.
 */
package com.telmerel.sixjfkd.loginAndVip.model

/**
 * 本机号码一键登录校验结果
 */
class MobileLoginCheckModel {
    var code: Int = 0
    var msg: String = ""
    var data: Data = Data()

    class Data {
        var phone: String = ""
    }
}
