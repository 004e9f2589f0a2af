/*
 * Shows a bottom sheet of actions for a single ZiWeiDouShuListModel record: rename, delete or
 * close. Rename opens EditNameBottomDialog with the current name and closes this sheet at once.
 * The chosen name reaches the optional OnFuncListener later, through the edit dialog's callback.
 * Delete first asks for confirmation, and onDelete fires only when the right-hand button is
 * pressed. With no listener, both actions finish without reporting anything.
 */
package com.telmerel.sixjfkd.dialog

import android.app.Activity
import android.widget.Checkable
import android.widget.ImageView
import android.widget.TextView
import app.net.oss.upload.util.lastClickTime
import app.ui.popup.BaseBottomSheetDialog
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.entity.ZiWeiDouShuListModel

class ZiWeiFuncDialog(
    val mContext: Activity,
    private val bean: ZiWeiDouShuListModel,
    private var mListener: OnFuncListener? = null
) : BaseBottomSheetDialog(mContext) {

    override fun getContentViewId(): Int = R.layout.layout_dialog_ziwei_record

    override fun initView() {

        // Each button ignores repeated clicks within 400 ms
        val tvEditName = findViewById<TextView>(R.id.tvEditName)!!
        tvEditName.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            // A click passes when more than 400 ms have gone by since the last accepted click on
            // this view, or whenever the view is Checkable. lastClickTime is an extension property
            // read from the view itself.
            if (currentTimeMillis - tvEditName.lastClickTime > 400L || tvEditName is Checkable) {
                tvEditName.lastClickTime = currentTimeMillis
                EditNameBottomDialog(mContext, name = bean.ziWeiName, onCallback =
                    { mListener?.onEditName(bean.id, it) }).show()
                // The callback lambda captures bean and mListener, so renaming still reports back
                // after this sheet is gone.
                dismiss()
            }
        }

        val tvDelete = findViewById<TextView>(R.id.tvDelete)!!
        tvDelete.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - tvDelete.lastClickTime > 400L || tvDelete is Checkable) {
                tvDelete.lastClickTime = currentTimeMillis
                // This sheet stays open under the confirmation, so cancelling leaves it usable.
                CommonTipsDialog.showDialog(context, content = "删除后不可恢复，是否确认删除?",
                    rightText = "确认删除",
                    rightTextColor = R.color.color_009B75,
                    listener = object : CommonTipsDialog.TipListener {
                        override fun doRightEvent(dialog: CommonTipsDialog) {
                            mListener?.onDelete(bean.id, bean.ziWeiName)
                            dismiss()
                        }

                    }, rightBtnBgColor = R.drawable.bg_btn_earth_radius_8)
            }
        }

        val ivClose = findViewById<ImageView>(R.id.ivClose)!!
        ivClose.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - ivClose.lastClickTime > 400L || ivClose is Checkable) {
                ivClose.lastClickTime = currentTimeMillis
                dismiss()
            }
        }
    }

    interface OnFuncListener{
        /**
         * The empty default lets implementers override only onDelete.
         */
        fun onEditName(id: Long, name: String) {}
        fun onDelete(id: Long, name: String)
    }
}
