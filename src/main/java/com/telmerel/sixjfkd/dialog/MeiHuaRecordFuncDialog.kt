/*
 * Bottom sheet with move-group, rename, delete and close actions for one MeiHua record. Taps on
 * each view are debounced with timestamps stored through ClickUtils. Move-group reports the record
 * id and its current groupId to the listener at once and closes the sheet. Rename goes through
 * EditNameBottomDialog, prefilled with caseName. Delete waits for confirmation in CommonTipsDialog
 * and then reports only the id. When mListener is null, every action just closes dialogs.
 */
package com.telmerel.sixjfkd.dialog

import android.app.Activity
import android.widget.Checkable
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.LayoutRes
import app.ui.popup.BaseBottomSheetDialog
import app.net.oss.upload.util.ClickUtils
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.entity.MeiHuaRecordModel

/**
 * 梅花记录-操作弹窗
 */
class MeiHuaRecordFuncDialog(private val mContext: Activity, private val bean: MeiHuaRecordModel, private var mListener: OnFuncListener? = null) : BaseBottomSheetDialog(mContext){

    /**
     * 设置Dialog ContentView 布局ID
     */
    @LayoutRes
    override fun getContentViewId(): Int = 2131493041

    override fun initView() {
        // 400ms内的重复点击不响应，Checkable控件除外
        val tvRemoveGroup = findViewById<TextView>(R.id.tvRemoveGroup)
        tvRemoveGroup.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            // The comparison is strict, so a tap exactly 400 ms after the last accepted one is
            // still ignored. For example, 1400 minus 1000 gives 400, which is not greater than
            // 400. Only accepted taps refresh the stored time.
            if (currentTimeMillis - ClickUtils.getLastClickTime(tvRemoveGroup) > 400L || tvRemoveGroup is Checkable) {
                ClickUtils.setLastClickTime(tvRemoveGroup, currentTimeMillis)
                // No picker or confirmation comes first. The current groupId is passed unchanged,
                // and the sheet closes right after the callback returns.
                mListener?.onMoveGroup(bean.id,bean.groupId)
                dismiss()
            }
        }

        val tvEditName = findViewById<TextView>(R.id.tvEditName)
        tvEditName.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - ClickUtils.getLastClickTime(tvEditName) > 400L || tvEditName is Checkable) {
                ClickUtils.setLastClickTime(tvEditName, currentTimeMillis)
                // The rename dialog outlives this sheet, which is dismissed just below. The
                // callback still delivers the new name with the original bean.id.
                EditNameBottomDialog(mContext,name = bean.caseName){
                    mListener?.onEditName(bean.id,it)
                }.show()
                dismiss()
            }
        }

        val tvDelete = findViewById<TextView>(R.id.tvDelete)
        tvDelete.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - ClickUtils.getLastClickTime(tvDelete) > 400L || tvDelete is Checkable) {
                ClickUtils.setLastClickTime(tvDelete, currentTimeMillis)
                // The sheet is not dismissed when the tap is accepted. It closes only after the
                // right button confirms, and onDelete then receives just bean.id rather than the
                // whole model.
                CommonTipsDialog.showDialog(context,content = "删除后不可恢复，是否确认删除？",rightText="确认删除",rightTextColor = 2131100031,listener = object : CommonTipsDialog.TipListener {
                    override fun doRightEvent(dialog: CommonTipsDialog) {
                        mListener?.onDelete(bean.id)
                        dismiss()
                    }
                },rightBtnBgColor = 2131231162)
            }
        }

        val ivClose = findViewById<ImageView>(R.id.ivClose)
        ivClose.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - ClickUtils.getLastClickTime(ivClose) > 400L || ivClose is Checkable) {
                ClickUtils.setLastClickTime(ivClose, currentTimeMillis)
                dismiss()
            }
        }
    }
    /**
     * Each method is called at most once per accepted tap. onEditName and onDelete come only after
     * the user finishes the follow-up dialog.
     */
    interface OnFuncListener{

        /**
         * 移动分组
         */
        fun onMoveGroup(id:Long,groupId:Long)
        /**
         * 修改卦名
         */
        fun onEditName(id:Long,name: String)

        /**
         * 删除记录
         */
        fun onDelete(id:Long)

    }
}
