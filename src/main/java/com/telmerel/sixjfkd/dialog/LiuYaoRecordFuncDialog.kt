/*
 * Bottom sheet of actions (move group, rename, delete) for one record, each reporting the record's
 * id to an optional OnFuncListener and then closing the sheet. Rename opens a second dialog, and
 * delete asks for confirmation first.
 */
package com.telmerel.sixjfkd.dialog

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import app.ui.popup.BaseBottomSheetDialog
import app.net.oss.upload.util.singleClick
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.entity.LiuYaoRecordModel

class LiuYaoRecordFuncDialog constructor(
    val mContext: Activity,
    val bean: LiuYaoRecordModel,
    private var mListener: OnFuncListener? = null
) :
    BaseBottomSheetDialog(mContext) {

    /**
     * With mListener null, the buttons still close the sheet but report nothing.
     */
    override fun initView() {
        findViewById<TextView>(R.id.tvRemoveGroup).singleClick {
            mListener?.onMoveGroup(bean.id, bean.groupId)
            dismiss()
        }
        findViewById<TextView>(R.id.tvEditName).singleClick {
            // The edit dialog is seeded with the current caseName, and its callback later sends
            // the new name with the record id.
            EditNameBottomDialog(mContext, name = bean.caseName, onCallback = {
                mListener?.onEditName(bean.id, it)
            }).show()
            // This sheet closes right after the edit dialog opens, without waiting for the edit
            // callback.
            dismiss()
        }
        findViewById<TextView>(R.id.tvDelete).singleClick {
            // The sheet stays open unless the confirm button is chosen; only that path calls
            // onDelete and dismisses.
            CommonTipsDialog.showDialog(context, content = "删除后不可恢复，是否确认删除?", rightText = "确认删除",
                rightTextColor = 2131100031, listener = object :
                CommonTipsDialog.TipListener {
                override fun doRightEvent(dialog: CommonTipsDialog) {
                    mListener?.onDelete(bean.id)
                    dismiss()
                }
            }, rightBtnBgColor = 2131231162)
        }
        findViewById<ImageView>(R.id.ivClose).singleClick {
            dismiss()
        }
    }

    interface OnFuncListener {
        /**
         * Has an empty default body, so implementers may skip it; the other two methods must be
         * implemented.
         */
        fun onMoveGroup(id: Long, groupId: Long) {}
        fun onEditName(id: Long, name: String)
        fun onDelete(id: Long)
    }

    override fun getContentViewId(): Int {
        return R.layout.dialog_liu_yao_record_func
    }
}
