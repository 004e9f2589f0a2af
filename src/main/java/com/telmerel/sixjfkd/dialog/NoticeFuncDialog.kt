/*
 * Bottom sheet offering three actions on one notice entry: rename, delete and edit detail. Each
 * action either opens a follow-up dialog or reports the entry's id, and its name where needed, to
 * the optional OnFuncListener. With no listener, the actions only close the sheet.
 */
package com.telmerel.sixjfkd.dialog

import android.app.Activity
import app.net.oss.upload.util.singleClick
import app.ui.popup.BaseBottomSheetDialog
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.entity.NoticeListModel
import kotlinx.android.synthetic.main.layout_dialog_notice_func.*

class NoticeFuncDialog(val mContext: Activity, private val bean: NoticeListModel, private var mListener: OnFuncListener? = null) : BaseBottomSheetDialog(mContext) {

    override fun getContentViewId(): Int {
        return R.layout.layout_dialog_notice_func
    }

    override fun initView() {
        tvEditName.singleClick {
            // The rename dialog opens prefilled with the current name, and this sheet closes at
            // once. onEditName is called later, from the dialog's callback, with the new name.
            EditNameBottomDialog(mContext, name = bean.reminderName) {
                mListener?.onEditName(bean.id, it)
            }.show()
            dismiss();
        }

        tvDelete.singleClick {
            // onDelete and the dismissal run only when the confirm button is tapped, so cancelling
            // leaves this sheet open.
            CommonTipsDialog.showDialog(context, content = "删除后不可恢复，是否确认删除?", rightText = "确认删除",
                    rightTextColor = R.color.color_FF5165, listener = object : CommonTipsDialog.TipListener {
                override fun doRightEvent(dialog: CommonTipsDialog) {
                    mListener?.onDelete(bean.id, bean.reminderName)
                    dismiss();
                }
            }, rightBtnBgColor = R.mipmap.wxts3x)
        }

        tvEditDetail.singleClick {
            mListener?.onEditDetail(bean.id)
            dismiss();
        }

        ivClose.singleClick {
            dismiss()
        }
    }

    interface OnFuncListener {
        fun onEditName(id: Long, name: String)
        fun onDelete(id: Long, name: String)
        /**
         * The empty default body lets implementers skip this callback.
         */
        fun onEditDetail(id: Long) {}
    }

}
