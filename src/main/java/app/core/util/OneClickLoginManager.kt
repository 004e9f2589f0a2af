package app.core.util

import androidx.lifecycle.MutableLiveData
import com.netease.nis.quicklogin.listener.QuickLoginTokenListener

/**
 * Stand-in for the carrier one-click login (NetEase quick login), an outside sign-in service: the
 * phone number can never be prefetched and no token is issued, so the login screen falls back to
 * its other ways of signing in.
 */
class OneClickLoginManager {

    class LoginModel(val isPrefetchResult: Boolean, val mobile: String, val msg: String)

    val loginResult = MutableLiveData<LoginModel>()
    private var currentLoginModel = LoginModel(false, "", "")

    fun prefetchMobile() {
        currentLoginModel = LoginModel(false, "", "本机号码一键登录暂不可用")
        loginResult.postValue(currentLoginModel)
    }

    fun getCurrentLoginModel(): LoginModel = currentLoginModel

    fun setTokenListener(listener: QuickLoginTokenListener) {
        listener.onGetTokenError("", "本机号码一键登录暂不可用")
    }

    fun quit() {
    }

    fun reset() {
        currentLoginModel = LoginModel(false, "", "")
    }

    companion object {
        private val instance = OneClickLoginManager()

        @JvmStatic
        fun getInstance(): OneClickLoginManager = instance
    }
}
