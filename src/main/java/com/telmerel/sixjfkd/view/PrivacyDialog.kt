package com.telmerel.sixjfkd.view

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.Point
import android.os.Bundle
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.bazi.helper.SharedPrefsHelper
import com.blankj.utilcode.util.SpanUtils
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.activity.PrivacyActivity

/**
 * 首次启动的隐私政策弹窗：同意后记住，之后不再弹出；《用户协议》《隐私政策》可点击查看。
 */
class PrivacyDialog(context: Context, private val mListener: OnClickBottomListener?) :
    Dialog(context, R.style.CommonDialogStyle) {

    companion object {
        private const val SP_NAME = "sp_privacy"
        private const val KEY_AGREED = "isAgreePrivacy"

        /**
         * 未同意过隐私政策时弹出弹窗并返回 true；已同意过则不弹出，返回 false。
         */
        fun showPrivacy(activity: Activity, listener: OnClickBottomListener?): Boolean {
            if (isAgreed(activity)) {
                return false
            }
            PrivacyDialog(activity, listener).show()
            return true
        }

        fun isAgreed(context: Context): Boolean =
            SharedPrefsHelper(context.applicationContext, SP_NAME).getBoolean(KEY_AGREED, false)
    }

    private fun setProtocolStyle() {
        val linkColor = ContextCompat.getColor(context, R.color.colorPrimary)
        val style = SpanUtils()
        style.append("欢迎使用本应用！我们非常重视您的个人信息和隐私保护。在使用前，请您仔细阅读")
        style.append("《用户协议》")
        style.setClickSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                PrivacyActivity.start(context, 1)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = linkColor
                ds.isUnderlineText = false
            }
        })
        style.append("和")
        style.append("《隐私政策》")
        style.setClickSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                PrivacyActivity.start(context, 0)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = linkColor
                ds.isUnderlineText = false
            }
        })
        style.append("，点击“同意”即表示您已阅读并同意上述条款。")
        val tvContent = findViewById<TextView>(R.id.tvPrivacyContent)
        tvContent.text = style.create()
        // 没有 LinkMovementMethod 时 ClickableSpan 收不到点击
        tvContent.movementMethod = LinkMovementMethod.getInstance()
        tvContent.highlightColor = Color.TRANSPARENT
    }

    private fun initEvent() {
        setProtocolStyle()
        findViewById<TextView>(R.id.tvPrivacyAgree).setOnClickListener {
            SharedPrefsHelper(context.applicationContext, SP_NAME).putBoolean(KEY_AGREED, true)
            // 由调用方决定何时关闭弹窗
            mListener?.onPositiveClick(this)
        }
        findViewById<TextView>(R.id.tvPrivacyDisagree).setOnClickListener {
            dismiss()
            mListener?.onNegtiveClick()
        }
    }

    private fun setWidth() {
        val d = window?.windowManager?.defaultDisplay
        val params = window?.attributes
        val point = Point()
        d?.getSize(point)
        // 宽度为屏幕宽度的 80%
        params?.width = (point.x * 0.8).toInt()
        window?.attributes = params
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_privacy)
        setWidth()
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        initEvent()
    }

    interface OnClickBottomListener {
        fun onPositiveClick(dialog: PrivacyDialog)

        fun onNegtiveClick()
    }
}
