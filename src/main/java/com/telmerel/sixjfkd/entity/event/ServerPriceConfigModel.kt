/*
 * Serializable price configuration for one service, with every field kept as a string; getPrice
 * picks between the two price fields by the current user's VIP status.
 */
package com.telmerel.sixjfkd.entity.event

import app.core.util.UserManager
import java.io.Serializable

class ServerPriceConfigModel : Serializable {
    var id = ""
    var normalPrice = ""
    var memberPrice = ""
    var serverName = ""
    var customServerPhone = ""
    var serverType = ""
    var status = ""
    var createTime = ""
    var lastUpdateTime = ""
    var serverTypeName = ""
    var selectedVipAccNum = ""

    /**
     * VIP status is read on each call, so the returned price follows any later change to it.
     */
    fun getPrice(): String {
        return if (UserManager.getInstance().isVip()) memberPrice else normalPrice
    }
}
