/*
 * Shows a bottom sheet holding a WebView and passes the JSON list string given to the constructor
 * into the page by calling the page's setCaseListJsonStr function from the hook registered through
 * setOnPageFinishedListener. The two overrides supply the layout and the initial peek height, and
 * initView sets up the WebView, the hook and the close button.
 */
package com.telmerel.sixjfkd.dialog

import android.content.Context
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import app.net.oss.upload.util.singleClick
import app.core.ui.nav.DimenUtils
import app.ui.popup.BaseBottomSheetDialog
import com.telmerel.sixjfkd.R
import kotlinx.android.synthetic.main.layout_dialog_multi_chart_table_h5.*
import org.json.JSONObject

class MultiChartTableH5BottomDialog(private val mContext: Context, val listJsonStr: String) : BaseBottomSheetDialog(mContext) {

    override fun getContentViewId(): Int {
        return R.layout.layout_dialog_multi_chart_table_h5
    }

    override fun getPeekHeight(): Int {
        // 500 dp is converted to pixels for the screen density, for example 1500 px at density 3.
        return DimenUtils.dp2px(getContext(), 500f)
    }

    override fun initView() {
        webView.settings.javaScriptEnabled = true
        webView.settings.useWideViewPort = true
        webView.settings.loadWithOverviewMode = true//h5自适应全屏
        webView.settings.loadsImagesAutomatically = true
        webView.settings.defaultTextEncodingName = "utf-8"
        // Pages are always fetched from the network instead of the cache.
        webView.settings.cacheMode = WebSettings.LOAD_NO_CACHE
        webView.setOnPageFinishedListener {
            webView.evaluateJavascript("setCaseListJsonStr(\'哈哈哈\')") { }
            // JSONObject.quote wraps the text in double quotes and escapes quotes, backslashes and
            // control characters, so {"a":1} arrives as the single JS string literal "{\"a\":1}".
            webView.evaluateJavascript("setCaseListJsonStr(${JSONObject.quote(listJsonStr)})") { }
        }
        webView.setWebViewClient(object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                // Links open in this same WebView, and returning true marks the navigation as
                // handled.
                view.loadUrl(url)
                return true
            }

            override fun onPageFinished(view: WebView, url: String) {

            }
        })
        ivClose.singleClick {
            dismiss()
        }
    }

}
