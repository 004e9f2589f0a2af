/*
 * Shows a dialog filled entirely from its constructor arguments: an image resource, body text and
 * a single button label.
 */
package com.telmerel.sixjfkd.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.telmerel.sixjfkd.R

/**
 * 会员状态提示：图片、说明和一个按钮，点击按钮回调 (position, dialog)，由调用方决定是否关闭
 */
class VipExpireDialog(
    context: Context,
    private val imageRes: Int,
    private val content: String,
    private val buttonText: String,
    private val listener: (position: Int, dialog: Dialog) -> Unit
) : Dialog(context, R.style.MyAlertDialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_vip_expire)
        findViewById<ImageView>(R.id.ivVipExpire).setImageResource(imageRes)
        findViewById<TextView>(R.id.tvVipExpireContent).text = content
        val button = findViewById<TextView>(R.id.tvVipExpireButton)
        button.text = buttonText
        // The button always reports position 0 and never closes the dialog here. The listener must
        // call dismiss() on the passed dialog to close it.
        button.setOnClickListener { listener(0, this) }
    }
}
