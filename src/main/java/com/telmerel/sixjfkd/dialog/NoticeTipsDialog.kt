/*
 * Shows a modal notice with a title, body text and one confirm button, all taken from constructor
 * arguments. onCreate inflates the layout, sizes the window, turns off back-press and
 * outside-touch dismissal, and only then fills the views. The button is therefore the only way to
 * close the dialog. It calls the optional listener and then dismisses.
 */
package com.telmerel.sixjfkd.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Point
import android.os.Bundle
import androidx.core.content.ContextCompat
import com.telmerel.sixjfkd.R
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.textColor
import kotlinx.android.synthetic.main.dialog_notice.*

/**
 * 公告提示弹框
 *
 */
class NoticeTipsDialog constructor( context: Context,
                                   private var title:String="提醒",
                                    private var content:String,
                                   private var rightText:String="确认",
                                   private var rightTextColor:Int=R.color.theme_color,
                                   private var rightBtnBgRes: Int = R.drawable.theme_btn_style,
                                   private var mListener: TipListener?=null)
    : Dialog(context,R.style.dialog) {


    // doResult has an empty default body, so an implementer may leave it out; it receives the
    // dialog while it is still showing.
    interface TipListener{
         fun doResult(dialog:NoticeTipsDialog) {}
    }

    // Must run after setContentView, because the synthetic view properties look up views in the
    // inflated layout. rightTextColor is a color resource id resolved through ContextCompat, while
    // rightBtnBgRes is a drawable id applied as is.
    private fun initViewAndData(){
        tvTitle.text = title
        tvContent.text = content
        tvOK.text = rightText
        tvOK.textColor = ContextCompat.getColor(context,rightTextColor)
        tvOK.backgroundResource = rightBtnBgRes
        tvOK.setOnClickListener{
            // With no listener, the tap only dismisses.
            mListener?.doResult(this)
            dismiss()
        }
    }

    private fun setWidth() {
        val dialog = this
        val windowManager =dialog.getWindow()?.getWindowManager()
        val defaultDisplay =windowManager?.getDefaultDisplay()
        val layoutParams = dialog.getWindow()?.getAttributes()
        val point = Point()
        defaultDisplay?.getSize(point)
        // Width is 75% of the default display width, truncated by toInt; a 1080 px wide display
        // gives 810.
        layoutParams?.width = (point.x * 0.75).toInt()
        dialog.getWindow()?.setAttributes(layoutParams)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_notice)
        setWidth()
        // Both cancel paths are turned off, so back-press and taps outside do nothing.
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        initViewAndData()
    }

}
