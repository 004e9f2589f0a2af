/*
 * Shows a bottom sheet with a title and an HTML-formatted explanation, plus a debounced close
 * icon. When the content is empty it shows a fixed placeholder instead.
 */
package com.telmerel.sixjfkd.dialog

import android.content.Context
import android.os.Build
import android.text.Html
import android.text.Spanned
import android.widget.Checkable
import android.widget.ImageView
import android.widget.TextView
import app.net.oss.upload.util.ClickUtils
import app.ui.popup.BaseBottomSheetDialog
import com.telmerel.sixjfkd.R

class HtmlParaphraseDialog(
    private val mContext: Context, private var mTitle: String, private var mContent: String
) :
    BaseBottomSheetDialog(mContext) {
    override fun getContentViewId(): Int = R.layout.popup_html_paraphrase


    override fun initView() {
        // The !! makes a missing view fail at once with a NullPointerException.
        findViewById<TextView>(R.id.tvShenShaTitle)!!.text = mTitle
        // An empty string skips HTML parsing and shows the placeholder instead.
        if (mContent.isEmpty()) {
            findViewById<TextView>(R.id.tvShenShaContent)!!.text = "暂无更多解释"

        } else {
            var spanned: Spanned
            // API 24 and above take an explicit mode flag, while older versions only have the
            // one-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                spanned = Html.fromHtml(mContent, Html.FROM_HTML_MODE_LEGACY)
            } else {
                spanned = Html.fromHtml(mContent)

            }
            findViewById<TextView>(R.id.tvShenShaContent)!!.text = spanned

        }

        // Clicks repeated within 400 ms are ignored
        val ivShenShaClose = findViewById<ImageView>(R.id.ivShenShaClose)!!
        ivShenShaClose.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            // The stored time is updated only on accepted taps, so ignored taps do not push the
            // 400 ms window forward.
            if (currentTimeMillis - ClickUtils.getLastClickTime(ivShenShaClose) > 400L || ivShenShaClose is Checkable) {
                ClickUtils.setLastClickTime(ivShenShaClose, currentTimeMillis)
                dismiss()
            }
        }


    }
}
