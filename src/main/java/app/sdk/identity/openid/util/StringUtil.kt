package app.sdk.identity.openid.util

/**
 * 字符串工具
 */
object StringUtil {

    /** null或长度为0时为true */
    @JvmStatic
    fun isEmpty(text: String?): Boolean = text == null || text.isEmpty()
}
