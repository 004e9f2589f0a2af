/*
 * A bottom sheet that lets the user edit a case's remark and save it to the server. initView fills
 * the text field with the current remark and wires the buttons. Close and cancel hide the soft
 * keyboard and dismiss the sheet. Confirm compares the edited text with the original and sends
 * nothing when they match; otherwise it posts a form and reports the result through the host
 * activity's tips. After a 200 response, the new text goes to onCallback before the sheet closes.
 */
package com.telmerel.sixjfkd.dialog

import android.app.Activity
import android.widget.EditText
import android.widget.ImageView
import android.widget.Toast
import app.core.util.KeyboardUtil
import app.core.util.UserManager
import rxhttp.wrapper.param.RxHttp
import com.rxjava.rxlife.RxLife
import app.net.oss.upload.util.singleClick
import app.ui.popup.BaseBottomSheetDialog
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.base.BaseActivity
import com.telmerel.sixjfkd.entity.CSBasicResp
import io.reactivex.rxjava3.functions.Consumer

/**
 * The host must be a BaseActivity, because the confirm flow casts mContext to it for its tips;
 * caseRemark is the baseline for the unchanged check.
 */
class EditComposingRemarkDialog(val mContext: Activity,val id: Long,val caseName: String,private val caseRemark: String,val onCallback: (String) -> Unit) : BaseBottomSheetDialog(mContext){
    override fun getContentViewId(): Int{
        return R.layout.dialog_edit_composing_remark
    }

    override fun initView() {
        findViewById<EditText>(R.id.etRemark).setText(caseRemark)
        findViewById<ImageView>(R.id.ivClose).singleClick {
            // The keyboard is hidden before dismissing, so it is not left open over the activity
            // after the sheet is gone.
            if (KeyboardUtil.isKeyboardShowing(mContext)){
                KeyboardUtil.hideKeyboard(findViewById<EditText>(R.id.etRemark))
            }
            dismiss()
        }
        findViewById<QMUIAlphaTextView>(R.id.tvCancel).singleClick {
            if (KeyboardUtil.isKeyboardShowing(mContext)){
                KeyboardUtil.hideKeyboard(findViewById<EditText>(R.id.etRemark))
            }
            dismiss()
        }
        KeyboardUtil.addKeyboardListener(mContext) { isOpen, _ ->
            if (!isOpen) {
                // 键盘收起时清除焦点
                if (findViewById<EditText>(R.id.etRemark).hasFocus()) {
                    findViewById<EditText>(R.id.etRemark).clearFocus()
                }
            }
            false
        }

        findViewById<QMUIAlphaTextView>(R.id.tvConfirm).singleClick {
            if (KeyboardUtil.isKeyboardShowing(mContext)){
                KeyboardUtil.hideKeyboard(findViewById<EditText>(R.id.etRemark))
            }
            // This is an exact string comparison, so whitespace counts: "abc" against "abc " is
            // treated as a change and sends a request.
            if (findViewById<EditText>(R.id.etRemark).text.toString() == caseRemark){
                (mContext as BaseActivity).showErrorTip(findViewById<QMUIAlphaTextView>(R.id.tvConfirm),"暂无修改，无需保存")
            }else{
                (mContext as BaseActivity).showDefaultTip()
                // Binding to tvConfirm through RxLife.toMain delivers the result on the main
                // thread and disposes the request when that view detaches.
                RxHttp.postForm("api/baZi/saveCaseRemark")
                    .add("appid","YOUR_APP_ID")
                    .add("userId",UserManager.getInstance().userId)
                    .add("caseId",id)
                    .add("caseRemark",findViewById<EditText>(R.id.etRemark).text.toString())
                    .asClass(CSBasicResp::class.java)
                    .to(RxLife.toMain(findViewById<QMUIAlphaTextView>(R.id.tvConfirm)))
                    .subscribe(
                        Consumer { resp: CSBasicResp ->
                            (mContext as BaseActivity).dismissTip()
                            // Any code other than 200 is a failure. A message is appended after a
                            // colon, so msg "timeout" shows "保存失败：timeout"; a null or empty msg
                            // gives "保存失败！".
                            if (resp.code == 200) {
                                Toast.makeText(mContext,"保存成功",Toast.LENGTH_SHORT).show()
                                // The field is read again when the response arrives, and that
                                // current text is what the caller receives.
                                onCallback.invoke(findViewById<EditText>(R.id.etRemark).text.toString())
                                dismiss()
                            } else {
                                (mContext as BaseActivity).showInfoTip(
                                    findViewById<QMUIAlphaTextView>(R.id.tvConfirm),
                                    "保存失败" + if (resp.msg.isNullOrEmpty()) "！" else "：" + resp.msg
                                )
                            }
                        },
                        Consumer { e: Throwable? ->
                            (mContext as BaseActivity).dismissTip()
                            (mContext as BaseActivity).showInfoTip(
                                findViewById<QMUIAlphaTextView>(R.id.tvConfirm),
                                "保存失败！！！"
                            )
                        }
                    )
            }
        }
    }
}
