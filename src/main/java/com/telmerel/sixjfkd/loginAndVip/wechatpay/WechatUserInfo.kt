package com.telmerel.sixjfkd.loginAndVip.wechatpay

/**
 * 微信用户信息接口返回
 */
class WechatUserInfo {
    var openid: String = ""
    var nickname: String = ""
    var errcode: String? = null
}
