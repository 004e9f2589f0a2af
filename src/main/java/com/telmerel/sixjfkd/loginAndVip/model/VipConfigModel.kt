/*
 * All three lists start empty rather than null; vipPriceList holds the purchasable goods.
 */
package com.telmerel.sixjfkd.loginAndVip.model

/**
 * 会员价格配置
 */
class VipConfigModel {
    var vipPriceList: ArrayList<VipGoodsModel> = ArrayList()
    var bsEquities: ArrayList<VipFuncConfigModel> = ArrayList()
    var selectedVipEquityIcon: List<String> = ArrayList()
}
