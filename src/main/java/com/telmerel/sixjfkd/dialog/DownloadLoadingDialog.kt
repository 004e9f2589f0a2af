/*
 * Non-cancellable modal dialog that shows an animated loading image and a download-progress text.
 * Each show() reloads the asset GIF through Glide and resets the text. refreshProgress updates the
 * percentage only while the dialog is visible.
 */
package com.telmerel.sixjfkd.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.telmerel.sixjfkd.R

class DownloadLoadingDialog(mContext: Context) : Dialog(mContext, 2131886326) {
    override fun onCreate(savedInstanceState: Bundle?) {
        setContentView(2131493021)
        setCanceledOnTouchOutside(false)
        setCancelable(false)
    }

    fun refreshProgress(progressPercent: Int) {
        // Calls made before show() or after dismissal are ignored; for example,
        // refreshProgress(40) on a hidden dialog changes nothing.
        if (!isShowing) return
        findViewById<TextView>(R.id.tvLoadingTips).text = "正在下载中……(${progressPercent})%"
    }

    override fun show() {
        super.show()
        findViewById<ImageView>(R.id.iv_loading).run {
            Glide.with(this@DownloadLoadingDialog.context).load("file:///android_asset/gif_loaging_report.gif").into(this)
        }
        findViewById<TextView>(R.id.tvLoadingTips).text = "正在下载中……"
    }
}
