/*
 * Shows an HTML example page from the app's assets in a WebView and lets the user export it as a
 * PDF or image file through a JavaScript bridge. init sets up the top bar, configures the WebView,
 * registers JsInteration under the name "funClick" and loads the page, whose call to initSuccess
 * sets the initialized flag that gates the export button. Once storage permission is granted,
 * export shows loadingDialog and calls the page's generatePDFNew2 function. The page then reports
 * through getProgressMsg, saveImage, saveImageBase64 or downError, and each of these moves its UI
 * work back to the main thread, because bridge methods run on a WebView background thread.
 */
package com.telmerel.sixjfkd.activity

import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Environment
import android.util.Log
import android.view.Gravity
import android.webkit.JavascriptInterface
import android.webkit.WebSettings
import android.widget.Checkable
import android.widget.Toast
import androidx.core.content.ContextCompat
import app.bazi.helper.BitmapUtils
import app.bazi.core.helper.WuXingUtils
import app.net.oss.upload.util.ClickUtils
import app.ui.permission.request.dialog.popup.PermissionPopup
import com.google.gson.reflect.TypeToken
import com.m7.imkfsdk.utils.FileUtils
import com.telmerel.sixjfkd.App
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.ad.AdActivity
import com.telmerel.sixjfkd.dialog.DownloadLoadingDialog
import org.jetbrains.anko.internals.AnkoInternals
import kotlin.concurrent.thread
import kotlinx.android.synthetic.main.activity_composing_download_example_ga6.*
import rxhttp.wrapper.utils.GsonUtil

class ComposingDownloadExampleActivity : AdActivity() {

    /**
     * Created on the first export and reused for later ones; until then it is null, so the bridge
     * callbacks use ?. and skip the dialog.
     */
    private var loadingDialog: DownloadLoadingDialog ?=null
    /**
     * Written only by initSuccess on the UI thread; export is refused with a tip until the page
     * has reported that its template is ready.
     */
    private var initialized = false

    override fun getLayoutId(): Int {

        return R.layout.activity_composing_download_example_ga6

    }

    override fun init() {

        val backBtn = topBar.addLeftImageButton(
            R.mipmap.icon_back_original_ltw,
            R.id.top_bar_left_img_id
        )
        backBtn.setOnClickListener {
            // 400ms 内的重复点击忽略
            val currentTimeMillis = System.currentTimeMillis()
            // With a stored time of 1000 and a tap at 1300, the gap of 300 is not above 400, so
            // the tap is dropped unless the view is Checkable, which always passes.
            if (currentTimeMillis - ClickUtils.getLastClickTime(backBtn) > 400L || backBtn is Checkable) {
                // The time is recorded before finish so that a second quick tap lands inside the
                // 400 ms window.
                ClickUtils.setLastClickTime(backBtn, currentTimeMillis)
                finish()
            }
        }

        val title = topBar.setTitle("示例预览")
        title.setTextColor(Color.BLACK)

        val exportBtn =
            topBar.addRightTextButton("下载排盘示例", R.id.top_bar_right_text_id)
        exportBtn.setTextSize(14f)
        exportBtn.gravity = Gravity.CENTER_VERTICAL
        exportBtn.compoundDrawablePadding = 4
        // The download icon goes in the left slot of the four compound drawables, with 4 px of
        // padding before the text.
        exportBtn.setCompoundDrawablesWithIntrinsicBounds(
            ContextCompat.getDrawable(
                mContext,
                R.mipmap.icon_csticon_download3xxx
            ), null, null, null
        )

        exportBtn.setOnClickListener {
            // 400ms 内的重复点击忽略
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - ClickUtils.getLastClickTime(exportBtn) > 400L || exportBtn is Checkable) {
                ClickUtils.setLastClickTime(exportBtn, currentTimeMillis)
                // Stops generatePDFNew2 from being called before the page's template has finished
                // setting up.
                if (!initialized) {
                    showInfoTip(topBar, "正在初始化，请稍后再试")
                    return@setOnClickListener
                }
                PermissionPopup.request(
                    mActivity,
                    "需要存储权限，用于保存下载排盘pdf文件",
                    object : PermissionPopup.Callback {
                        override fun havePermission() {
                            if (loadingDialog == null) {
                                loadingDialog = DownloadLoadingDialog(mContext);
                            }
                            loadingDialog?.show()
                            // The javascript: URL runs the page's function inside the WebView;
                            // results come back later through JsInteration, whose methods dismiss
                            // the dialog.
                            webView.loadUrl("javascript:generatePDFNew2()")
                        }

                        override fun noPermission() {
                        }

                    },
                    WRITE_EXTERNAL_STORAGE,
                    READ_EXTERNAL_STORAGE
                )
            }
        }

        // The cache is cleared and caching is turned off so the asset page and its scripts load
        // fresh on each visit.
        webView.clearCache(true)
        webView.settings.cacheMode = WebSettings.LOAD_NO_CACHE
        webView.settings.useWideViewPort = true     // 网页自适应
        webView.settings.allowFileAccess = true // 启用文件访问权限
        webView.settings.allowContentAccess = true // 启用内容访问权限
        webView.settings.allowFileAccessFromFileURLs = true
        webView.settings.allowUniversalAccessFromFileURLs = true
        webView.settings.javaScriptCanOpenWindowsAutomatically = true
        // The page reaches these methods as window.funClick; only methods marked
        // @JavascriptInterface are exposed to it.
        webView.addJavascriptInterface(JsInteration(), "funClick")

        webView.loadUrl("file:///android_asset/createPDF/paiPanDataExample.html")

    }


    /**
     * 这个对象主要与js 交互
     */
    inner class JsInteration {

        // 建议js 命名方法 也要使用@JavaScriptInterface 修饰

        /**
         * 模板初始化成功
         */
        @JavascriptInterface
        fun initSuccess() {
            // Posting to the UI thread means the flag is written on the same thread where the
            // export click listener reads it.
            topBar.post {
                initialized = true
            }
        }

        /**
         * 下载失败 提示信息
         */
        @JavascriptInterface
        fun downError(msg: String) {
            // The page's message is shown as it is, after the dialog is closed.
            topBar.post {
                loadingDialog?.dismiss()
                val toast = Toast.makeText(this@ComposingDownloadExampleActivity, msg, Toast.LENGTH_SHORT)
                toast.show()
            }
        }

        /**
         * 获取下载进度
         */
        @JavascriptInterface
        fun getProgressMsg(value: Int, msg: String) {
            topBar.post {
                Log.d("JsInteration", "getProgressMsg: ${value}")
                // The value is passed through unchanged; its range is set by the page and the
                // dialog.
                loadingDialog?.refreshProgress(value)
            }
        }

        /**
         * 保存图片
         */
        @JavascriptInterface
        fun saveImage(imgBase64: String) {
            // Each call starts a new thread, so decoding and writing the file stay off the UI
            // thread.
            thread {
                Log.d("JsInteration", "imgBase64: ${imgBase64}")
                // Removes the data URL prefix so that only base64 is left; a string without the
                // prefix is unchanged.
                val imgBase64 = imgBase64.replace("data:image/png;base64,", "")
                Log.d("JsInteration", "imgBase64: ${imgBase64}")
                val bitmap = BitmapUtils.base64ToBitmap(imgBase64)
                Log.d("JsInteration", "imgBase64: ${bitmap}")
                val savePngTo =
                    BitmapUtils.savePngTo(mContext, bitmap, App.getInstance().getImgPath2())
                runOnUiThread {
                    loadingDialog?.dismiss()
                    // Success needs both a decoded bitmap and an existing file at the returned
                    // path; if either is missing, the failure tip is shown.
                    if (FileUtils.isExists(savePngTo) && bitmap != null) {
                        val toast =
                            Toast.makeText(this@ComposingDownloadExampleActivity, "下载成功，请前往手机相册查看", Toast.LENGTH_SHORT)
                        toast.show()
                    } else {
                        showInfoTip(topBar, "下载失败，请联系客服")
                    }

                }


            }

        }


        /**
         * 输入的参数是 一个json数组
         * "[\"data:image/png;base64,135969\",\"data:image/png;base64,135969\"]"
         * 需要将 每个字符串都去掉 "data:image/png;base64," 然后 都转化为图片
         */
        @JavascriptInterface
        fun saveImageBase64(jsonStr: String) {
            // The empty check and the dialog run on the UI thread first; the parsing and decoding
            // then move to a worker thread.
            topBar.post{
                Log.d("JsInteration", "jsonStr: ${jsonStr}")
                if (jsonStr.isEmpty()){
                    loadingDialog?.dismiss()
                    showInfoTip(topBar, "数据为空！！！")
                    return@post
                }
                thread {
                    val imgBase64s =
                        GsonUtil.fromJson<Array<String>>(
                            jsonStr,
                            object : TypeToken<Array<String>>() {}.type
                        )
                    // Covers both a null parse result and a JSON array with no elements.
                    if (imgBase64s.isNullOrEmpty()) {
                        runOnUiThread {
                            loadingDialog?.dismiss()
                            showInfoTip(topBar, "数据为空！")
                        }
                        return@thread
                    }
                    val bitmaps = ArrayList<Bitmap>()
                    // Null, empty and undecodable entries are skipped; for example, a bare
                    // "data:image/png;base64," entry becomes empty after stripping and adds no
                    // page.
                    for (base64 in imgBase64s) {
                        if (!base64.isNullOrEmpty()) {
                            val base64Data = base64.replace("data:image/png;base64,", "")
                            if (base64Data.isNotEmpty()) {
                                val bitmap = BitmapUtils.base64ToBitmap(base64Data)
                                if (bitmap != null) {
                                    bitmaps.add(bitmap)
                                }
                            }
                        }
                    }

                    // Every entry was skipped, so there is no image to place in a PDF.
                    if (bitmaps.isEmpty()) {
                        runOnUiThread {
                            loadingDialog?.dismiss()
                            showInfoTip(topBar, "数据为空！！")
                        }
                        return@thread
                    }

                    // The millisecond timestamp in the file name keeps repeated exports from
                    // overwriting each other; the first lambda gets the saved path and the second
                    // gets an error message.
                    WuXingUtils.createPdfFromImage(bitmaps,
                        App.getInstance().getDownloadPath2() + "/排盘示例_${System.currentTimeMillis()}.pdf",
                        { savePath ->
                            runOnUiThread {
                                loadingDialog?.dismiss()
                                // This is the parent of the public Downloads directory; for
                                // example, with a parent of /storage/emulated/0,
                                // /storage/emulated/0/Download/a.pdf is shown with that prefix
                                // replaced by the label.
                                val substringBefore = Environment.getExternalStoragePublicDirectory(
                                    Environment.DIRECTORY_DOWNLOADS
                                ).parent;
                                val toast = Toast.makeText(
                                    this@ComposingDownloadExampleActivity,
                                    "下载成功，保存为${savePath.replace(substringBefore, "设备文件存储")}",
                                    Toast.LENGTH_SHORT
                                )
                                toast.show()
                                // The bitmaps are recycled only after the PDF callback fires, and
                                // both callbacks do this, so the list must not be used afterwards.
                                try {
                                    bitmaps.forEach { bitmap ->
                                        bitmap.recycle()
                                    }
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                        },
                        {
                            runOnUiThread {
                                loadingDialog?.dismiss()
                                // it is the failure message from createPdfFromImage, shown as the
                                // tip text.
                                showInfoTip(topBar, it)
                                try {
                                    bitmaps.forEach { bitmap ->
                                        bitmap.recycle()
                                    }
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                        })

                }

            }
        }

    }

    companion object {

        fun start(mContext: Context) {
            // Starts this activity with no intent extras, since the pair array is empty.
            AnkoInternals.internalStartActivity(mContext, ComposingDownloadExampleActivity::class.java, arrayOf())
        }

    }
}
