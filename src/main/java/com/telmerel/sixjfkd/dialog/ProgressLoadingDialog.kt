/*
 * Loading dialog that fills the screen width and shows a tip message. It can be cancelled only
 * when the caller passes true.
 */
package com.telmerel.sixjfkd.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.TextView
import app.core.ui.nav.DimenUtils
import com.telmerel.sixjfkd.R

/**
 * 加载进度条
 */
class ProgressLoadingDialog(var mContext: Context,
                            private var tipsContent:String="请稍后...",private var isCancelable:Boolean?=false)
                        : Dialog(mContext, R.style.Theme_Light_Dialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        this.setContentView(R.layout.dialog_progress_loading)
        this.window?.attributes?.width = (DimenUtils.getScreenWidth(mContext))
        // isCancelable is nullable; comparing it with true makes both null and false
        // non-cancelable.
        setCanceledOnTouchOutside(isCancelable==true)
        setCancelable(isCancelable==true)
        // The !! throws if the layout has no tvTipsContent view.
        findViewById<TextView>(R.id.tvTipsContent)!!.text = tipsContent
    }
}
