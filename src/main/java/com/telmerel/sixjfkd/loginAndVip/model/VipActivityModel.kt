/*
 * Unlike code and msg, obj and couponList default to null.
 */
package com.telmerel.sixjfkd.loginAndVip.model

/**
 * 会员活动接口返回：活动配置与优惠券列表
 */
class VipActivityModel {
    var code: Int = 0
    var msg: String = ""
    var obj: ActivityConfigModel? = null
    var couponList: List<CouponModel>? = null
}
