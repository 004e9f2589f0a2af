/*
 * Sends a WeChat authorization request through the open SDK. init must run first: it registers the
 * app id and stores the single manager that getInstance returns. getInstance throws if init has
 * not run, and a second init replaces the manager. login itself only ever calls onError, and it
 * calls nothing once the request has been sent.
 */
package app.core.util

import android.content.Context
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * 微信授权登录：未安装微信或请求发不出时回调 onError
 */
class WeChatAuthManager private constructor(private val api: IWXAPI) {

    interface WeChatAuthCallback {
        fun onSuccess(code: String)
        fun onError()
        fun onCancel()
    }

    fun login(callback: WeChatAuthCallback) {
        if (!api.isWXAppInstalled) {
            callback.onError()
            return
        }
        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo"
        req.state = "login"
        if (!api.sendReq(req)) {
            callback.onError()
        }
    }

    companion object {
        private var instance: WeChatAuthManager? = null

        @JvmStatic
        fun init(context: Context, appId: String) {
            val api = WXAPIFactory.createWXAPI(context.applicationContext, appId, true)
            api.registerApp(appId)
            instance = WeChatAuthManager(api)
        }

        @JvmStatic
        fun getInstance(): WeChatAuthManager = instance!!
    }
}
