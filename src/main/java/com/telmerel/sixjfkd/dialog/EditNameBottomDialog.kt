/*
 * Shows a bottom sheet for editing a name, prefilled with the current value, and passes the new
 * text to onCallback only when it is non-empty and differs from the original. The close, cancel
 * and confirm buttons each hide the keyboard first if the host activity is still alive. Confirm
 * then validates the text before it dismisses the sheet. A keyboard observer on the activity
 * clears the field's focus whenever the keyboard goes away.
 */
package com.telmerel.sixjfkd.dialog

import android.app.Activity
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import app.ui.popup.BaseBottomSheetDialog
import app.net.oss.upload.util.singleClick
import app.core.util.hideKeyboard
import app.core.util.isActivityAlive
import app.core.util.observeKeyboard
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.base.BaseActivity

class EditNameBottomDialog(
    val mContext: Activity,
    val title: String = "修改名称",
    private val name: String = "",
    val onCallback: (name: String) -> Unit
) : BaseBottomSheetDialog(mContext) {
    override fun getContentViewId() = 2131493025

    override fun initView() {
        findViewById<TextView>(R.id.tvTitle).text = title
        findViewById<EditText>(R.id.etName).setText(name)
        findViewById<ImageView>(R.id.ivClose).singleClick {
            // The keyboard is hidden only while the activity is alive, but dismiss still runs in
            // every case.
            if (mContext.isActivityAlive()) {
                findViewById<EditText>(R.id.etName).hideKeyboard()
            }
            dismiss()
        }
        findViewById<QMUIAlphaTextView>(R.id.tvCancel).singleClick {
            if (mContext.isActivityAlive()) {
                findViewById<EditText>(R.id.etName).hideKeyboard()
            }
            dismiss()
        }

        // Drop the input focus once the keyboard is hidden
        mContext.observeKeyboard { visible, _ ->
            if (!visible && findViewById<EditText>(R.id.etName).hasFocus()) {
                findViewById<EditText>(R.id.etName).clearFocus()
            }
            false
        }
        findViewById<QMUIAlphaTextView>(R.id.tvConfirm).singleClick {
            if (mContext.isActivityAlive()) {
                findViewById<EditText>(R.id.etName).hideKeyboard()
            }
            val name = findViewById<EditText>(R.id.etName).text.toString()
            // Unchanged text is checked before empty text, so with an empty starting name and an
            // empty field the tip says there is nothing to save rather than asking for input.
            if (name == this@EditNameBottomDialog.name) {
                (mContext as BaseActivity).showErrorTip(findViewById(R.id.tvConfirm), "暂无修改，无需保存")
            } else if (name.isEmpty()) {
                (mContext as BaseActivity).showErrorTip(findViewById(R.id.tvConfirm), "请输入内容")
            } else {
                // The field is read again here, so the callback gets the same text that was just
                // checked, and the sheet closes only after the callback returns.
                onCallback.invoke(findViewById<EditText>(R.id.etName).text.toString())
                dismiss()
            }


        }
    }
}
