/*
 * Hosts an order page in a WebView and hands payment off to the WeChat or Alipay app, chosen by
 * the PayType extra. init loads the OrderUrl extra and intercepts every navigation: app schemes
 * are opened externally, while web links are reloaded in the same view, with a Referer header in
 * the WeChat case. A successful external launch sets waitingForPayReturn. The next onResume that
 * comes at least 600 ms after the last pause then shows a confirm dialog, which finishes with
 * RESULT_OK.
 */
package com.telmerel.sixjfkd.loginAndVip.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.net.http.SslError
import android.text.TextUtils
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Checkable

import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.base.BaseActivity
import com.telmerel.sixjfkd.entity.WebAppInterface
import com.telmerel.sixjfkd.util.FuncSwitchUtils
import app.net.oss.upload.util.lastClickTime
import app.net.oss.upload.util.setClickListener

@SuppressLint("all")
class H5PayActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_pay_link
    }

    private var referer = ""
    private lateinit var webAppInterface: WebAppInterface
    private var payType: String = "wxpay"
    private var waitingForPayReturn = false
    private var pausedAt = 0L

    companion object PayLauncher {
        /**
         * Process-wide flag shared by every instance; createIntent resets it to false, and nothing
         * in this class sets it to true.
         */
        private var paying = false

        fun isPaying(): Boolean = paying
        fun setPaying(status: Boolean) { paying = status }
        fun createIntent(context: Context?, orderUrl: String, payType: String): Intent {
            setPaying(false)
            return Intent(context, H5PayActivity::class.java).apply {
                putExtra("PayType", payType)
                putExtra("OrderUrl", orderUrl)
            }
        }
    }

    /**
     * 用外部应用打开微信支付链接
     */
    fun openWeChatScheme(url: String) {
        // If no installed app handles the scheme, startActivity throws, the flag stays false and
        // only a tip is shown.
        try {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(url)
            mContext.startActivity(intent)
            // Set only after a successful launch, so the confirm dialog appears only when the user
            // really left for the payment app.
            waitingForPayReturn = true
        } catch (e: Exception) {
            e.printStackTrace()
            showInfoTip(findViewById(R.id.topBar), "请先安装微信，再发起支付")
        }
    }

    fun showPayConfirmDialog() {
        webAppInterface.hideLoadingDialog()
        
        // Cancelling and outside taps are disabled, so the only way out is a button, and both
        // buttons set RESULT_OK and finish.
        val dialog = Dialog(mContext, R.style.simpleDialog)
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setContentView(R.layout.dialog_confirm)
        
        val dialogOnClick = View.OnClickListener {
            dialog.dismiss()
            setResult(Activity.RESULT_OK)
            finish()
        }
        dialog.findViewById<View>(R.id.cancelBtn).setClickListener(dialogOnClick)
        dialog.findViewById<View>(R.id.confirmBtn).setClickListener(dialogOnClick)
        
        dialog.show()
    }

    override fun init() {
        val orderUrl = intent.getStringExtra("OrderUrl")
        // Without an order URL there is nothing to load, so the screen closes before any view is
        // set up.
        if (orderUrl.isNullOrEmpty()) {
            finish()
            return
        }

        payType = intent.getStringExtra("PayType") ?: payType

        // 设置顶部栏
        findViewById<QMUITopBarLayout>(R.id.topBar).apply {
            setTitle("确认订单")
            val backButton = addLeftBackImageButton()
            // 400ms 内的重复点击忽略
            backButton.setOnClickListener {
                val currentTimeMillis = System.currentTimeMillis()
                // Debounce, for example: clicks at 1000 and 1300 ms differ by 300, which is not
                // over 400, so the second is ignored. A Checkable button bypasses the check.
                if (currentTimeMillis - backButton.lastClickTime > 400L || backButton is Checkable) {
                    backButton.lastClickTime = currentTimeMillis
                    finish()
                }
            }
        }

        // 获取支付配置的 Referer
        referer = FuncSwitchUtils.payReferer
        if (TextUtils.isEmpty(referer)) {
            // The value read here is discarded, so only the getter's side effects matter; it runs
            // only when no Referer is configured yet.
            FuncSwitchUtils.switchSet
        }

        // 设置 WebView
        findViewById<WebView>(R.id.webView).apply {
            settings.javaScriptEnabled = true
            webAppInterface = WebAppInterface(mContext)
            addJavascriptInterface(webAppInterface, "AndroidJs")
            settings.defaultTextEncodingName = "UTF-8"
            settings.javaScriptCanOpenWindowsAutomatically = true
        }

        findViewById<WebView>(R.id.webView).webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                // Clears the tip from showDefaultTip once the page reports full progress.
                if (newProgress == 100) {
                        dismissTip()
                }
            }
        }

        // WebView 客户端处理
        findViewById<WebView>(R.id.webView).webViewClient = object : WebViewClient() {
            override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
                // Any certificate error cancels the load instead of proceeding.
                handler?.cancel()
            }

            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest): Boolean {
                val url = request.url.toString()
                // PayType is compared exactly, so any value other than "wxpay" falls into the
                // Alipay branch.
                if (payType == "wxpay") {
                    if (url.startsWith("weixin://")) {
                        openWeChatScheme(url)
                    } else {
                        // Re-read on every navigation so a config change takes effect, with a
                        // fixed fallback when it is empty.
                        referer = FuncSwitchUtils.payReferer
                        if (referer.isEmpty()) referer = "https://www.referer.example/"
                        
                        val extraHeaders = mutableMapOf<String, String>()
                        extraHeaders["Referer"] = referer
                        // The WeChat web pages are loaded manually so the Referer header can be
                        // attached; a plain WebView load would not send it.
                        findViewById<WebView>(R.id.webView).loadUrl(url, extraHeaders)
                    }
                } else {
                    if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                        openAlipayUrl(url)
                    } else if (url.startsWith("http") || url.startsWith("https")) {
                        findViewById<WebView>(R.id.webView).loadUrl(url)
                    }
                }
                // Always true, so the WebView never follows a link itself; each URL goes through
                // one of the branches above.
                return true
            }
        }
        showDefaultTip()
        println("orderUrl=$orderUrl")
        findViewById<WebView>(R.id.webView).loadUrl(orderUrl)
    }

    override fun onDestroy() {
        // 支付页退出时，再拉取一遍配置
        FuncSwitchUtils.switchSet
        // Guarded because init may finish before the interface is created.
        if (::webAppInterface.isInitialized) webAppInterface.hideLoadingDialog()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        println("onPause")
        // 隐藏 loadingDialog
        pausedAt = System.currentTimeMillis()
        webAppInterface.hideLoadingDialog()
    }
    
    override fun onResume() {
        super.onResume()
        println("onResume")
        // Example: pause at 10000 ms, resume at 10400 ms gives 400 < 600, so this returns and
        // waitingForPayReturn stays set for a later resume.
        if (System.currentTimeMillis() - pausedAt < 600L) {
            return
        }
        if (waitingForPayReturn) {
            waitingForPayReturn = false
            showPayConfirmDialog()
        }
    }

    private fun openAlipayUrl(url: String) {
        try {
            val intent = Intent(Intent.ACTION_VIEW).apply {
                data = Uri.parse(url)
            }
            mContext.startActivity(intent)
            waitingForPayReturn = true
            // The result is set as soon as Alipay launches, so even a finish that skips the dialog
            // reports RESULT_OK.
            setResult(Activity.RESULT_OK)
        } catch (e: Exception) {
            e.printStackTrace()
            showInfoTip(findViewById(R.id.topBar), "请先安装支付宝，再发起支付")
        }
    }

}
