/*
 * Shows a modal confirm dialog with a title, a message and two buttons whose texts, text colors
 * and backgrounds come from the caller. showDialog builds the dialog and shows it in one call.
 * onCreate sets the layout, sizes the window to three quarters of the screen width, blocks
 * back-press and outside-touch dismissal, and then binds the views. Each button calls its
 * TipListener method when a listener is set and then dismisses, so a button is the only way to
 * close the dialog.
 */
package com.telmerel.sixjfkd.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Point
import android.os.Bundle
import android.view.Display
import android.view.WindowManager
import androidx.core.content.ContextCompat
import com.telmerel.sixjfkd.R
import kotlinx.android.synthetic.main.dialog_common_tips_layout.*
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.textColor

/**
 * The color parameters take color resource ids and the background parameters take drawable
 * resource ids, not resolved values.
 */
class CommonTipsDialog(
    context: Context,
    private var title: String = "提示",
    private var content: String,
    private var leftText: String = "取消",
    private var leftTextColor: Int = R.color.color_20242E,
    private var leftBtnBgColor: Int = R.drawable.base_corners_8_c_f5f6f9,
    private var rightText: String = "确认",
    private var rightTextColor: Int = R.color.color_20242E,
    private var rightBtnBgColor: Int = R.drawable.base_corners_8_c_5d55ff,
    private var mListener: TipListener?
) : Dialog(context, R.style.MyAlertDialog) {

    interface TipListener {

        /**
         * Has an empty default body, so a listener must implement only doRightEvent.
         */
        fun doLeftEvent(dialog: CommonTipsDialog) {}

        fun doRightEvent(dialog: CommonTipsDialog)
    }

    companion object {
        /**
         * The listener parameter comes before rightBtnBgColor here, unlike in the constructor, so
         * callers that rely on the default background must pass the later arguments by name.
         */
        fun showDialog(
            context: Context,
            title: String = "提示",
            content: String,
            leftText: String = "取消",
            leftTextColor: Int = R.color.color_20242E,
            leftBtnBgColor: Int = R.drawable.base_corners_8_c_f5f6f9,
            rightText: String = "确认",
            rightTextColor: Int = R.color.color_20242E,
            listener: TipListener?,
            rightBtnBgColor: Int = R.drawable.base_corners_8_c_5d55ff
        ) {
            CommonTipsDialog(
                context,
                title,
                content,
                leftText,
                leftTextColor,
                leftBtnBgColor,
                rightText,
                rightTextColor,
                rightBtnBgColor,
                listener
            ).show()
        }
    }

    private fun initViewAndData() {
        tvTitle.text = title
        tvContent.text = content
        tvLeftBtn.text = leftText
        // ContextCompat resolves the color resource id to a color int, so passing an already
        // resolved color value here is not valid.
        tvLeftBtn.textColor = ContextCompat.getColor(context, leftTextColor)
        tvLeftBtn.backgroundResource = leftBtnBgColor

        tvRightBtn.text = rightText
        tvRightBtn.textColor = ContextCompat.getColor(context, rightTextColor)
        tvRightBtn.backgroundResource = rightBtnBgColor

        tvLeftBtn.setOnClickListener {
            mListener?.run {
                doLeftEvent(this@CommonTipsDialog)
            }
            // dismiss runs after the callback, so the callback still receives a dialog that is
            // showing.
            dismiss()
        }

        tvRightBtn.setOnClickListener {
            mListener?.run {
                doRightEvent(this@CommonTipsDialog)
            }
            dismiss()
        }
    }

    private fun setWidth() {
        val manager: WindowManager? = window?.windowManager
        val d: Display? = manager?.defaultDisplay
        val p: WindowManager.LayoutParams? = window?.attributes
        val point = Point()
        d?.getSize(point)
        // For a display 1080px wide this sets the width to 810px.
        p?.width = (point.x * 0.75).toInt()
        window?.attributes = p
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The content view has to be set before setWidth and initViewAndData, because both work on
        // the dialog's window and its views.
        setContentView(R.layout.dialog_common_tips_layout)
       setWidth()
        //点击外部不可dismiss
        setCanceledOnTouchOutside(false)
        //false为不可取消(按返回键和按外部关闭)
        setCancelable(false)
        initViewAndData()
    }
}
