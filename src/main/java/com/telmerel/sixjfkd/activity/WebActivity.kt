/*
 * Shows a web page whose address comes from a dictionary-code API and is open only to VIP users;
 * `start` sends everyone else to the VIP center. `init` reads `type` from the intent and sets up
 * the back button, the WebView settings, the top-bar title and a WebViewClient. It then calls
 * `loadDictCode`, which posts `type` as a dictionary key and loads the returned `dictCode` as a
 * URL. The loading tip shown before the request is dismissed when the page finishes or when the
 * request fails. The back key walks the WebView history before leaving.
 */
package com.telmerel.sixjfkd.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Checkable
import android.widget.Toast
import app.net.oss.upload.util.ClickUtils
import app.core.util.UserManager
import com.rxjava.rxlife.RxLife
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.ad.AdActivity
import com.telmerel.sixjfkd.entity.DictCodeBean
import com.telmerel.sixjfkd.loginAndVip.ui.VipCenterActivity
import kotlinx.android.synthetic.main.activity_web.*
import rxhttp.wrapper.param.RxHttp

class WebActivity: AdActivity() {

    /**
     * Picks both the title and the dictionary key: 0 is `constellation_28`, 1 is `yi_jing_64`, and
     * any other value is `ba_zi_pai_pan_bao`; it is 0 when the extra is missing.
     */
    private var type = 0
    /**
     * Shown only for types other than 0 and 1, and empty when the intent has no "title" extra.
     */
    private var title = ""
    override fun getLayoutId(): Int {
        return R.layout.activity_web
    }

    companion object {
        fun start(context: Context, type: Int) {
            // Non-VIP callers never reach this activity.
            if (UserManager.getInstance().isVip()) {
                Intent(context, WebActivity::class.java).apply {
                    putExtra("type", type)
                    context.startActivity(this)
                }
            } else {
                VipCenterActivity.start(context)
            }
        }
    }

    override fun doOnBackPressed() {
        // Each back press steps one page back in the WebView; only an empty history falls through
        // to the default handling.
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            super.doOnBackPressed()
        }
    }

    private fun loadDictCode() {
        // The tip stays up until `onPageFinished` or one of the failure branches dismisses it.
        showDefaultTip()
        val httpRequest = RxHttp.postForm("api/sysDictionary/apiGetDictCode")
        when {
            // For example, type 2 falls to the else branch and sends `ba_zi_pai_pan_bao`.
            type == 1 -> httpRequest.add("type", "yi_jing_64")
            type == 0 -> httpRequest.add("type", "constellation_28")
            else -> httpRequest.add("type", "ba_zi_pai_pan_bao")
        }
        httpRequest.asClass(DictCodeBean::class.java)
                .to(RxLife.toMain(this))
                .subscribe({
                    // `dictCode` is used directly as the page URL; a non-200 code or an empty
                    // value shows the server message instead.
                    if (it.code == 200 && it.`object`.dictCode.isNotEmpty()) {
                        webView.loadUrl(it.`object`.dictCode)
                    } else {
                        dismissTip()
                        Toast.makeText(this@WebActivity, "未获取到数据，${it.msg}", Toast.LENGTH_SHORT).show()
                    }
                }, {
                    dismissTip()
                    Toast.makeText(this@WebActivity, "未获取到数据，请退出重试", Toast.LENGTH_SHORT).show()
                })
    }


    override fun init() {
        // `type` must be set before `loadDictCode` runs at the end of `init`.
        type = intent.getIntExtra("type", 0)
        title = intent.getStringExtra("title") ?: ""
        val backButton = topBar.addLeftImageButton(R.mipmap.img_back, 2131297357)
        backButton.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            // ignore repeated taps within 400 ms
            if (currentTimeMillis - ClickUtils.getLastClickTime(backButton) > 400L || backButton is Checkable) {
                ClickUtils.setLastClickTime(backButton, currentTimeMillis)
                finish()
            }
        }
        webView.settings.apply {
            javaScriptEnabled = true
            useWideViewPort = true
            loadWithOverviewMode = true
            loadsImagesAutomatically = true
            defaultTextEncodingName = "utf-8"
            // The page is fetched from the network on every load, never from the cache.
            cacheMode = WebSettings.LOAD_NO_CACHE
        }
        when (type) {
            0 -> {
                topBar.setTitle("二十八星宿").setTextColor(Color.WHITE)
            }

            1 -> {
                topBar.setTitle("易经六十四卦").setTextColor(Color.WHITE)
            }

            else -> {
                topBar.setTitle(title)
            }
        }
        // The client is installed before the request starts, so `onPageFinished` can dismiss the
        // tip.
        webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                // Keeps every followed link inside this WebView instead of handing it to another
                // app.
                view.loadUrl(url)
                return true
            }

            override fun onPageFinished(view: WebView, url: String) {
                dismissTip()
            }
        }
        loadDictCode()
    }

    override fun onPause() {
        super.onPause()
        // Keeps the WebView's pause and resume in step with the activity's.
        webView.onPause()
    }

    override fun onResume() {
        super.onResume()
        webView.onResume()
    }
}
