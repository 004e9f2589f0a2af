/*
 * Mutable purchase-plan record whose prices are held as strings. The name property prefers accName
 * and falls back to productName when accName is empty.
 */
package com.telmerel.sixjfkd.loginAndVip.model

import android.text.TextUtils
import app.bazi.helper.ArithmeticUtils

class VipGoodsModel {
    var isSelect: Int = 0
    var memberLevel: Int = 0
    var id: String = ""
    var key: String = ""
    var appName: String = ""
    var productKey: String = ""
    var productName: String = ""
    var productPrice: String = ""
    var productOriginalPrice: String = ""
    var productPriceReal: String = ""
    var paperWork: String = ""
    var accName: String = ""
    var accNum: String = ""
    var cardDayNum: String = ""
    var zPrice: String = ""
    var zPaperWork: String = ""
    var remark: String = ""
    var memberLevelName: String = ""
    var productState: String = ""
    var status: Int = 0

    val name: String
        get() = if (TextUtils.isEmpty(accName)) {
            productName
        } else accName

    val subPrice: Double
        get() {
            if (TextUtils.isEmpty(productOriginalPrice)) {
                productOriginalPrice = "0"
            }
            if (TextUtils.isEmpty(productPrice)) {
                productPrice = "0"
            }
            // Original price goes first and current price second, so "99" and "68" pass 99.0 and
            // 68.0 to subtract2.
            return ArithmeticUtils.subtract2(
                    productOriginalPrice.toDouble(),
                    productPrice.toDouble(), 0)
        }
}
