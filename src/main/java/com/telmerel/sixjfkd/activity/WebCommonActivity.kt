/*
 * Hosts a WebView page whose URL, title and top-bar visibility arrive as intent extras, which the
 * companion launcher writes and init reads back. init closes the screen if the URL is missing.
 * Otherwise it shows either the top bar or a spacer, enables JavaScript, registers a JavaScript
 * bridge and loads the page. EventBus events tagged for H5 image sharing are handled on the main
 * thread and passed to shareImg. shareImg asks for storage permission, then decodes and saves the
 * image on an IO thread and shares it from the main thread.
 */
package com.telmerel.sixjfkd.activity

import android.Manifest
import android.content.Context
import android.view.View
import android.widget.Checkable
import androidx.lifecycle.lifecycleScope
import app.bazi.core.helper.WuXingUtils
import app.bazi.helper.BitmapUtils
import app.common.base.util.ShareUtils
import rxhttp.wrapper.param.RxHttp
import app.net.oss.upload.util.ClickUtils
import app.core.util.ApiUrls
import app.core.util.UserManager
import app.ui.permission.request.dialog.popup.PermissionPopup
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.ad.AdActivity
import com.telmerel.sixjfkd.entity.WebAppInterface
import com.telmerel.sixjfkd.entity.event.EventBusBean
import kotlinx.android.synthetic.main.activity_web_common.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity
import com.telmerel.sixjfkd.entity.event.EventTagConfig

class WebCommonActivity : AdActivity() {

    /**
     * 接收eventbus事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doEvent(event: EventBusBean) {
        val param = event.object1
        when (event.tag) {
            EventTagConfig.TAG_SHARE_H5_IMG -> { //base64转图片分享
                // Only String payloads, meaning base64 image text, are shared; any other payload
                // type is ignored.
                if (param is String) {
                    shareImg(param)
                }
            }
        }
    }

    companion object Launcher {
        /**
         * @param isShowTopBar 是否显示顶部条，默认是显示
         */
        fun startWebActivity(
            context: Context,
            title: String,
            url: String,
            isShowTopBar: Boolean = true,
        ) {
            // These extra keys must match the ones init reads, including the spelling of
            // key_is_show_top_bae.
            context.startActivity<WebCommonActivity>(
                "title" to title, "key_url" to url,
                "key_is_show_top_bae" to isShowTopBar
            )
        }

        fun openMainPage(context: Context) {
            val json = UserManager.getInstance().toJson2()
            // The JSON is URL-encoded so characters such as & or # inside it cannot split or end
            // the query string.
            val urlEncode = WuXingUtils.urlEncode(json)
            val hexColor = WuXingUtils.getHexColor(context, R.color.colorPrimary)
            val colorUrlEncode = WuXingUtils.urlEncode(hexColor)

            // The result has the form shareUrl + "#/?userInfo=<encoded json>&PrimaryColor=<encoded
            // hex>", so both parameters sit after the # in the URL fragment.
            val finalShareUrl = ApiUrls.shareUrl + "#/?userInfo=" + urlEncode + "&PrimaryColor=" +
                    colorUrlEncode

            // Passing false hides the top bar, so init shows viewTopSpace in its place.
            startWebActivity(
                context,
                "天机六爻书库", finalShareUrl, false
            )

        }
    }

    /**
     * This is assigned only in init when a URL is present; reading it on the finish path throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mWebAppInterface: WebAppInterface

    override fun getLayoutId(): Int {
        return R.layout.activity_web_common
    }

    override fun onBackPressed() {
        // Back first steps through the page's own history and closes the activity only when no
        // earlier page remains.
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun init() {
        val key_url = intent.getStringExtra("key_url")

        // A null or empty URL closes the activity before any view or WebView setup happens.
        if (key_url.isNullOrEmpty()) {
            finish()
        } else {

            // The default true matches the launcher's default, so an intent without this extra
            // shows the bar.
            if (intent.getBooleanExtra("key_is_show_top_bae", true)) {
                topBar.visibility = View.VISIBLE
                topBar.setTitle(intent.getStringExtra("title"))

                val backButton = topBar.addLeftBackImageButton()
                backButton.setOnClickListener {
                    val currentTimeMillis = System.currentTimeMillis()
                    // ignore repeated clicks within 400 ms
                    if (currentTimeMillis - ClickUtils.getLastClickTime(backButton) > 400 || backButton is Checkable) {
                        ClickUtils.setLastClickTime(backButton, currentTimeMillis)
                        finish()
                    }
                }

                // Exactly one of topBar and viewTopSpace is visible, so the spacer fills the top
                // only when the bar is hidden.
                viewTopSpace.visibility = View.GONE
            } else {
                topBar.visibility = View.GONE
                viewTopSpace.visibility = View.VISIBLE
            }

            val webSettings = webView.settings
            webSettings.javaScriptEnabled = true
            webSettings.defaultTextEncodingName = "UTF-8"
            webSettings.javaScriptCanOpenWindowsAutomatically = true
            webSettings.useWideViewPort = true
            webSettings.setLoadWithOverviewMode(true)
            webSettings.allowFileAccess = true

            webView.isClickable = true
            webView.isFocusable = true
            webView.isFocusableInTouchMode = true
            webView.requestFocus(View.FOCUS_DOWN)
            webView.isEnabled = true

            // This stops parent views from taking touch events from the page, and returning false
            // lets the WebView still handle the touch itself.
            webView.setOnTouchListener { view, motionEvent ->
                view.parent.requestDisallowInterceptTouchEvent(true);
                false
            }

            mWebAppInterface = WebAppInterface(mContext)
            // Page scripts reach this bridge object under the global name AndroidJs.
            webView.addJavascriptInterface(mWebAppInterface, "AndroidJs")
            webView.loadUrl(key_url)
        }
    }

    fun shareImg(base64Img: String) {
        // The share work runs only in havePermission; if permission is refused, noPermission does
        // nothing.
        PermissionPopup.request(
            mActivity,
            "需要存储权限，用于保存分享图片", object : PermissionPopup.Callback {

                override fun havePermission() {
                    // Decoding and writing the file run on an IO thread, and dismissTip and the
                    // share call switch back to Main.
                    lifecycleScope.launch(Dispatchers.IO) {
                        val bitmap = BitmapUtils.base64ToBitmap(base64Img)
                        // If the base64 text cannot be decoded, the tip is dismissed and nothing
                        // is saved or shared.
                        if (null == bitmap) {
                            withContext(Dispatchers.Main) { dismissTip() }
                        } else {
                            val imagePath = BitmapUtils.saveJpegToDefaultDir(
                                mContext,
                                bitmap!!
                            )
                            withContext(Dispatchers.Main) {
                                dismissTip()
                                ShareUtils.share(mActivity, imagePath)
                            }
                        }
                    }
                }

                override fun noPermission() {

                }

            }, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
        )

    }

}
