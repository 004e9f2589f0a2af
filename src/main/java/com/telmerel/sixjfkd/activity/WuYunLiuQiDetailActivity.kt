/*
 * Displays a title and a block of text that the caller passes in. `start` packs `desc` under
 * "key_content" and `title` under "title" as intent extras. `init` reads them back into the top
 * bar and the `tvContent` view. A missing title falls back to a default label, and missing or
 * empty content falls back to placeholder text.
 */
package com.telmerel.sixjfkd.activity

import android.content.Context
import android.widget.Checkable
import android.widget.TextView
import app.net.oss.upload.util.ClickUtils
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.ad.AdActivity
import org.jetbrains.anko.internals.AnkoInternals

class WuYunLiuQiDetailActivity : AdActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_five_six_details
    }

    companion object {
        fun start(context: Context?, title: String, desc: String) {
            // A null context launches nothing.
            context?.apply {
                AnkoInternals.internalStartActivity(
                    this, WuYunLiuQiDetailActivity::class.java, arrayOf("key_content" to desc,
                    "title" to title)
                )
            }
        }
    }

    override fun init() {
        // The default label is used only when the "title" extra is absent, not when it is empty.
        findViewById<QMUITopBarLayout>(R.id.topBar).setTitle(intent.getStringExtra("title") ?: "解析")
        val backButton = findViewById<QMUITopBarLayout>(R.id.topBar).addLeftBackImageButton()
        backButton.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            // ignore repeated taps within 400 ms
            if (currentTimeMillis - ClickUtils.getLastClickTime(backButton) > 400L || backButton is Checkable) {
                // The tap time is recorded first, so a second tap within 400 ms is ignored.
                ClickUtils.setLastClickTime(backButton, currentTimeMillis)
                finish()
            }
        }
        findViewById<TextView>(R.id.tvContent).text =
            intent.getStringExtra("key_content").run {
                // Both null and "" give the placeholder; any other string is shown as is.
                if (isNullOrEmpty()) {
                    "暂无解析"
                } else {
                    this
                }
            }
    }


}
