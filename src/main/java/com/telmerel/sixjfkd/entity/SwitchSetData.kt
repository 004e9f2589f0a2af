/*
 * Holds switch settings: payment referer and methods, a function-display flag, member equity names
 * and a free-count type.
 */
package com.telmerel.sixjfkd.entity

class SwitchSetData {
    companion object {
        const val PAY_METHOD_BOTH = 1      // 两者都展示
        const val PAY_METHOD_WECHAT = 2    // 只微信
        const val PAY_METHOD_ALIPAY = 3    // 只支付宝
    }

    var payReferer = ""
    /**
     * Default 1 equals PAY_METHOD_BOTH.
     */
    var payMethod = 1
    var wxPayMethod = 1
    var is_show_func = true
    var memberLevelEquityList = setOf<String>()
    var freeCountType: Int = 2
}
