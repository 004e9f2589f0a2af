/*
 * obj starts as an empty Page, so pageUrl reads empty until it is filled.
 */
package com.telmerel.sixjfkd.loginAndVip.model

/**
 * 隐私政策页地址（相对 baseUrl）
 */
class PolicyInfoModel {
    var code: Int = 0
    var msg: String = ""
    var obj: Page = Page()

    class Page {
        var pageUrl: String = ""
    }
}
