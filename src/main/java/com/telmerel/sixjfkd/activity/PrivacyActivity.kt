/*
 * Shows policy and agreement pages in a WebView, choosing the page from an integer type passed in
 * the launch intent. Types 0 and 3 ask the server for a page path and load it under
 * ApiUrls.baseUrl; on a non-200 code or an error they load a bundled asset page instead, while
 * other types load bundled assets directly. When a page finishes loading, device, app and branding
 * values are pushed into it through JavaScript functions the page must define; for type 0 this
 * happens only after a fallback, which loadFailed records. Back navigation walks the WebView
 * history before leaving the screen.
 */
package com.telmerel.sixjfkd.activity

import android.content.Context
import android.os.Build
import android.view.KeyEvent
import app.core.util.ApiUrls
import com.rxjava.rxlife.RxLife
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.base.BaseActivity
import com.telmerel.sixjfkd.loginAndVip.model.ChannelIdConfig
import com.telmerel.sixjfkd.loginAndVip.model.PolicyInfoModel
import com.telmerel.sixjfkd.util.FuncSwitchUtils
import kotlinx.android.synthetic.main.activity_privacy.*
import org.jetbrains.anko.internals.AnkoInternals
import rxhttp.wrapper.param.RxHttp
import rxhttp.wrapper.parse.SimpleParser

class PrivacyActivity : BaseActivity() {

    companion object{
        /**
         * A null context returns without doing anything; the type travels as the "type" extra that
         * init reads back.
         */
        @JvmStatic
        fun start(context: Context?, type: Int) {
            if (context == null) {
                return
            }
            AnkoInternals.internalStartActivity(
                context,
                PrivacyActivity::class.java,
                arrayOf("type" to type)
            )
        }
    }

    /**
     * Read from the intent at the start of init, before the title, the page source or the
     * injection rule depend on it.
     */
    var type: Int = 0

    /**
     * Only the two failure paths of requestPolicyInfo set this, and they do so before
     * loadFallbackPage, so the fallback page's finish event already sees true.
     */
    var loadFailed = false

    override fun init() {
        topBar.addLeftBackImageButton().setOnClickListener { doOnBackPressed() }
        type = intent.getIntExtra("type", 0)

        webView.settings.defaultTextEncodingName = "UTF-8"
        // Fires for every finished page, including pages reached through links, so the injection
        // can run more than once per screen.
        webView.setOnPageFinishedListener {
            // The remote privacy policy is only filled in when the local fallback page is shown
            if (type == 0) {
                if (loadFailed) {
                    injectDeviceInfo()
                }
            } else {
                injectDeviceInfo()
            }
        }
        // Consumes the back key only when the WebView has history to go back to; returning false
        // otherwise leaves the key unhandled here.
        webView.setOnKeyListener { _, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                if (webView.canGoBack()) {
                    webView.goBack()
                    return@setOnKeyListener true
                }
            }
            false
        }
        // Type 1 and any value not listed, such as 9, fall through to else and show
        // user_agreement.html.
        when (type) {
            0 -> {
                topBar.setTitle("隐私政策")
                requestPolicyInfo()
            }
            2 -> {
                topBar.setTitle("购买须知")
                webView.loadUrl("file:///android_asset/vip.html")
            }
            3 -> {
                topBar.setTitle("第三方信息共享清单")
                requestPolicyInfo()
            }
            4 -> {
                topBar.setTitle("用户资料信息")
                webView.loadUrl("file:///android_asset/policy_user_info.html")
            }
            5 -> {
                topBar.setTitle("用户身份信息")
                webView.loadUrl("file:///android_asset/policy_user_id_card_info.html")
            }
            6 -> {
                topBar.setTitle("用户服务内容信息")
                webView.loadUrl("file:///android_asset/policy_user_service_info.html")
            }
            7 -> {
                topBar.setTitle("设备信息")
                webView.loadUrl("file:///android_asset/policy_user_device_info.html")
            }
            else -> {
                topBar.setTitle("用户协议")
                webView.loadUrl("file:///android_asset/user_agreement.html")
            }
        }
    }

    /**
     * Shared by the toolbar back button and this screen's back handling, so both step through page
     * history first.
     */
    override fun doOnBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            super.doOnBackPressed()
        }
    }

    /**
     * Type 3 posts to the SDK-sharing endpoint and every other caller to the policy endpoint; the
     * loading tip is dismissed in both callbacks.
     */
    fun requestPolicyInfo() {
        showTip("加载中...")
        RxHttp.postForm(if (type == 3) "api/getPrivateSdkInfo" else "api/getPolicyInfo")
            .add("umengid", "com.telmerel.sixjfkd")
            .add("channelId", ChannelIdConfig.getValue())
            .asParser(object : SimpleParser<PolicyInfoModel>() {

            })
            .to(RxLife.toMain(this))
            .subscribe({
                dismissTip()
                println("onNext: $it")
                // On success loadFailed stays false, so for type 0 the remote page receives no
                // injected values.
                if (it.code == 200) {
                    webView.loadUrl(ApiUrls.baseUrl + it.obj.pageUrl)
                } else {
                    loadFailed = true
                    loadFallbackPage()
                }
            }, {
                dismissTip()
                loadFailed = true
                println("onError: ${it.printStackTrace()}")
                loadFallbackPage()
            })
    }

    /**
     * Recomputed on every read rather than cached.
     */
    val vipContent: String
        get() = FuncSwitchUtils.getEquityNamesText()

    fun loadFallbackPage() {
        if (type == 3) {
            webView.loadUrl("file:///android_asset/  .html")
        } else {
            webView.loadUrl("file:///android_asset/privacy_policy.html")
        }
    }

    /**
     * Each value is spliced into a single-quoted JavaScript string literal, and results are
     * ignored through empty callbacks; SDK_INT is an Int turned into text by the concatenation.
     */
    fun injectDeviceInfo() {
        webView.evaluateJavascript(
            "setOSVersion('" + Build.VERSION.RELEASE + "')"
        ) {}
        webView.evaluateJavascript(
            "setAppVersion('1.5.1')"
        ) {}
        webView.evaluateJavascript(
            "setPhoneModel('" + Build.MODEL + "')"
        ) {}
        webView.evaluateJavascript(
            "setPhoneBrand('" + Build.BRAND + "')"
        ) {}
        webView.evaluateJavascript(
            "setSDKVersion('" + Build.VERSION.SDK_INT + "')"
        ) {}
        webView.evaluateJavascript(
            "setCompany('" + getString(R.string.copyright_name) + "')"
        ) {}
        webView.evaluateJavascript(
            "textModify('" + getString(R.string.app_name) + "')"
        ) {}
        webView.evaluateJavascript(
            "setVipContent('" + vipContent + "')"
        ) {}
        // The extra contact line is only set when the channel string resource equals "xiaomi".
        if ("xiaomi" == getString(R.string.channel)) {
            webView.evaluateJavascript(
                "setQQ('或者添加QQ：123456789与我们取得联系。')"
            ) {}
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_privacy
    }
}
