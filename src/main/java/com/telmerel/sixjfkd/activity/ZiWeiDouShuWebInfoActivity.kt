/*
 * Prepares HTML for a WebView: images are stretched to full width and links lose their targets
 * before the page is loaded on the main thread. On start, a position is read from the intent, and
 * the screen closes with a toast when it is negative.
 */
package com.telmerel.sixjfkd.activity

import android.annotation.SuppressLint
import android.util.Base64
import android.webkit.WebView
import android.widget.Toast
import org.jsoup.Jsoup
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.ad.AdActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@SuppressLint("SetTextI18n")
class ZiWeiDouShuWebInfoActivity : AdActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_ziwei_dou_shu_web_info_layout
    }

    /**
     * Read in init from "key_position"; a missing extra yields 0.
     */
    private var position = 0L

    override fun init() {
        position = intent.getLongExtra("key_position", 0)
        // Zero passes this check, so only negative values close the screen.
        if (position < 0) {
            Toast.makeText(
                this,
                "未获取到命局解析",
                Toast.LENGTH_SHORT
            ).show()
            finish()
            return
        }
    }

    /**
     * Jsoup parsing runs on the caller's dispatcher; only the view access below is moved to Main.
     */
    private suspend fun setWebViewContent(content: String) {
        val doc = Jsoup.parse(content)
        // Make images fit the screen width
        doc.getElementsByTag("img")?.forEach {
            if (it.hasAttr("style"))
                it.removeAttr("style")
            it.attr("width", "100%").attr("height", "auto")
        }
        // Disable links
        doc.getElementsByTag("a")?.forEach {
            if (it.hasAttr("href"))
                it.removeAttr("href")
        }
        val inputContent = doc.html()

        withContext(Dispatchers.Main) {
            findViewById<WebView>(R.id.wvInformation)?.apply {
                loadData(
                    Base64.encodeToString(inputContent.toByteArray(), Base64.DEFAULT),
                    "text/html; charset=utf-8",
                    "base64"
                )
            }
        }
    }
}
