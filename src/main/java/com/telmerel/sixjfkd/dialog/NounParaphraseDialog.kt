/*
 * Bottom sheet that shows a term's title and its explanation, with a close icon. It gives the base
 * class its layout id through getContentViewId and fills the views in initView.
 */
package com.telmerel.sixjfkd.dialog

import android.content.Context
import android.widget.Checkable
import app.ui.popup.BaseBottomSheetDialog
import app.net.oss.upload.util.ClickUtils
import com.telmerel.sixjfkd.R
import kotlinx.android.synthetic.main.dialog_noun_paraphrase.*

/**
 * 名解弹框
 *
 */
class NounParaphraseDialog(private val mContext: Context,
                           private var mTitle:String,
                           private var mContent:String): BaseBottomSheetDialog(mContext){

    override fun getContentViewId() = R.layout.dialog_noun_paraphrase

    override fun initView() {
        tvTitle.text = mTitle
        // Empty content falls back to a fixed placeholder, so the sheet is never blank.
        tvContent.text = if(mContent.isEmpty()) "暂无更多解释" else mContent
        val closeView = ivClose
        // ignore repeated clicks within 400 ms
        closeView.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            // ClickUtils stores the last click time for each view, and a Checkable view skips the
            // time check; with clicks at 1000 and 1300 ms the second is ignored, since 300 is not
            // over 400.
            if (currentTimeMillis - ClickUtils.getLastClickTime(closeView) > 400L || closeView is Checkable) {
                ClickUtils.setLastClickTime(closeView, currentTimeMillis)
                dismiss()
            }
        }
    }

}
