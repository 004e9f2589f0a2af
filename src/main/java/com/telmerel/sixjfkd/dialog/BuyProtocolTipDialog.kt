/*
 * Shows a confirmation dialog whose text ends in a tappable agreement link that opens
 * PrivacyActivity. onCreate inflates the layout, sizes the window to 75% of the display width,
 * blocks back and outside-touch dismissal, and then styles the text and wires the buttons. Cancel
 * only dismisses. The open button calls the listener's doBuy, if there is a listener, before
 * dismissing.
 */
package com.telmerel.sixjfkd.dialog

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
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.activity.PrivacyActivity
import com.blankj.utilcode.util.SpanUtils

class BuyProtocolTipDialog(context: Context, private var mListener: TipListener?) :
    Dialog(context, 2131886326) {
    companion object {
        fun showDialog(context: Context, listener: TipListener?) {
            BuyProtocolTipDialog(context, listener).show()
        }
    }

    private fun initEvent() {
        setProtocolStyle()
        findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            dismiss()
        }
        findViewById<TextView>(R.id.tvOpenVip).setOnClickListener {
            mListener?.doBuy()
            dismiss()
        }
    }

    private fun setProtocolStyle() {
        val style = SpanUtils()
        style.append("我已阅读并同意")
        style.append("《购买协议》")
        // SpanUtils applies this color and the click span below to the most recently appended
        // segment, so only the bracketed agreement title is colored and clickable.
        style.setForegroundColor(ContextCompat.getColor(context, 2131099930))
        style.setClickSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                PrivacyActivity.start(context, 2)
            }

            // Overrides the default link paint so the link keeps this same color and is
            // underlined.
            override fun updateDrawState(ds: TextPaint) {
                ds.color = ContextCompat.getColor(context, 2131099930)
                ds.isUnderlineText = true
            }
        })
        findViewById<TextView>(R.id.tvContent).text = style.create()
        // Without LinkMovementMethod the TextView would not route taps to the ClickableSpan. The
        // transparent highlight hides the tap background.
        findViewById<TextView>(R.id.tvContent).movementMethod = LinkMovementMethod.getInstance()
        findViewById<TextView>(R.id.tvContent).highlightColor = Color.TRANSPARENT
    }

    private fun setWidth() {
        val d = window?.windowManager?.defaultDisplay
        val params = window?.attributes
        val point = Point()
        d?.getSize(point)
        // For a 1080-pixel-wide display this yields 810 pixels.
        params?.width = (point.x * 0.75).toInt()
        window?.attributes = params
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(2131493008)

        setWidth()
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        initEvent()
    }

    interface TipListener {
        fun doBuy()
    }

}
