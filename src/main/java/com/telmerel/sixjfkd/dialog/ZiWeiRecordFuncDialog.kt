/*
 * Shows a bottom sheet of actions on one record (id, groupId, name): rename, remove from group,
 * delete and close. initView wires each control with the same 400 ms click throttle and reports
 * chosen actions to the OnFuncListener given to setOnFuncListener, which must be set before a
 * click for that click to be reported. Rename and delete pass through a second dialog first.
 */
package com.telmerel.sixjfkd.dialog

import android.app.Activity
import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import android.widget.TextView
import app.net.oss.upload.util.lastClickTime
import app.ui.popup.BaseBottomSheetDialog
import com.telmerel.sixjfkd.R

/**
 * @Desc: 紫微斗数记录操作弹窗
 */
class ZiWeiRecordFuncDialog constructor(val mContext: Activity, val id: Long, val groupId: Long, val name: String) : BaseBottomSheetDialog(mContext) {

    /**
     * Null until setOnFuncListener is called; every callback goes through ?. so a click with no
     * listener only opens or closes dialogs.
     */
    private var mListener: OnFuncListener? = null

    override fun getContentViewId(): Int {
        return 2131493074
    }

    override fun initView() {
        // A groupId of -1 hides the remove-from-group row and its divider, so that action cannot
        // fire for such a record.
        if (groupId == -1L) {
            findViewById<TextView>(R.id.tvRemoveGroup).visibility = View.GONE
            findViewById<View>(R.id.viewRemoveGroupLine).visibility = View.GONE
        }
        // Each click is ignored if it comes within 400 ms of the previous one, unless the view is checkable
        val tvEditName = findViewById<TextView>(R.id.tvEditName)
        tvEditName.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - tvEditName.lastClickTime > 400L || tvEditName is Checkable) {
                tvEditName.lastClickTime = currentTimeMillis
                // This sheet is dismissed at once while the rename dialog stays up; its callback
                // later passes the new name with this record's id.
                EditNameBottomDialog(mContext, name = name, onCallback = { mListener?.onEditName(id, it) }).show()
                dismiss()
            }
        }
        val tvRemoveGroup = findViewById<TextView>(R.id.tvRemoveGroup)
        tvRemoveGroup.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - tvRemoveGroup.lastClickTime > 400L || tvRemoveGroup is Checkable) {
                tvRemoveGroup.lastClickTime = currentTimeMillis
                mListener?.onRemoveGroup(id, name, groupId)
            }
        }
        val tvDelete = findViewById<TextView>(R.id.tvDelete)
        tvDelete.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - tvDelete.lastClickTime > 400L || tvDelete is Checkable) {
                tvDelete.lastClickTime = currentTimeMillis
                // The delete is reported and the sheet closed only from the confirm button;
                // leaving the tips dialog another way keeps this sheet open.
                CommonTipsDialog.showDialog(context, content = "删除后不可恢复，是否确认删除?", rightBtnBgColor = 2131231162, rightText = "确认删除", rightTextColor = 2131100031, listener = object : CommonTipsDialog.TipListener {
                    override fun doRightEvent(dialog: CommonTipsDialog) {
                        mListener?.onDelete(id, name)
                        dismiss()
                    }
                })
            }
        }
        val ivClose = findViewById<ImageView>(R.id.ivClose)
        ivClose.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - ivClose.lastClickTime > 400L || ivClose is Checkable) {
                ivClose.lastClickTime = currentTimeMillis
                dismiss()
            }
        }
    }

    fun setOnFuncListener(listener: OnFuncListener) {
        mListener = listener
    }

    interface OnFuncListener {
        fun onEditName(id: Long, name: String)
        /**
         * Has an empty default body, so implementers need only override onEditName and onDelete.
         */
        fun onRemoveGroup(id: Long, name: String, groupId: Long) {}
        fun onDelete(id: Long, name: String)
    }
}
