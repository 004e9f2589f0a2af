/*
 * Stored through LitePal, whose LitePalSupport base supplies save and delete. The strings default
 * to empty and both Long times to 0.
 */
package com.telmerel.sixjfkd.loginAndVip.model

import org.litepal.crud.LitePalSupport

/**
 * 会员优惠券，按 vipType 存一条，couponStartTime 为领取时间
 */
class CouponModel : LitePalSupport() {
    var vipType: String = ""
    var vipValueByValue: String = ""
    var price: String = ""
    var retContent: String = ""
    var retUrl: String = ""
    var downTimeMills: Long = 0L
    var couponStartTime: Long = 0L
}
