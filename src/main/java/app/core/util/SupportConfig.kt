/*
 * Reads string resources once, on first use: a key, and a flag that is true when the support
 * contact resource is non-empty. The contact itself stays empty until loadSupportQq runs.
 * getErrorMessage turns login error codes into text, and an unknown code shows only its number.
 */
package app.core.util

import com.telmerel.sixjfkd.App
import com.telmerel.sixjfkd.R

/**
 * 友盟 key 与客服配置，取自 strings.xml
 */
object SupportConfig {
    @JvmField
    val signKey: String = App.getInstance().getString(R.string.umeng_app_key)

    @JvmField
    var loaded: Boolean = App.getInstance().getString(R.string.support_qq).isNotEmpty()

    val isLoaded: Boolean
        get() = loaded

    var supportQq: String = ""

    @JvmStatic
    fun loadSupportQq() {
        supportQq = App.getInstance().getString(R.string.support_qq)
    }

    /**
     * 华为帐号登录的错误码说明
     */
    @JvmStatic
    fun getErrorMessage(errorCode: Int): String = when (errorCode) {
        2012 -> "用户取消授权"
        2001, 2002 -> "帐号未登录或授权失败"
        907135702, 907135700 -> "未安装或无法使用华为移动服务"
        else -> "错误码：$errorCode"
    }
}
