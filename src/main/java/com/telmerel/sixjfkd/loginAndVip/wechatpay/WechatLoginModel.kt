package com.telmerel.sixjfkd.loginAndVip.wechatpay

/**
 * 微信授权 access_token 接口返回
 */
class WechatLoginModel {
    var openid: String = ""
    var access_token: String = ""
}
