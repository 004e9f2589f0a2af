/*
 * getValue reads the channel string resource through the App instance on every call.
 */
package com.telmerel.sixjfkd.loginAndVip.model

import com.telmerel.sixjfkd.App
import com.telmerel.sixjfkd.R

/**
 * 渠道号，取自 strings.xml 的 channel
 */
object ChannelIdConfig {
    @JvmStatic
    fun getValue(): String = App.getInstance().getString(R.string.channel)
}
