/*
 * Bottom sheet with rename, delete and close actions for one LunCai record. Each button ignores
 * repeat taps using a per-view timestamp kept in ClickUtils. Rename opens EditNameBottomDialog
 * with the current wealthName and reports the result through onEditName with the record id. Delete
 * asks for confirmation in CommonTipsDialog first, then passes the whole record to onDelete. With
 * a null listener, the actions only close dialogs.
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
import com.telmerel.sixjfkd.entity.LunCaiRecordListModel

/**
 * 记录操作弹窗（修改名称、删除）
 */
class LunCaiFuncDialog(private val mContext: Activity,private val bean: LunCaiRecordListModel,var mListener: OnFuncListener? = null) : BaseBottomSheetDialog(mContext){

    /**
     * 设置Dialog ContentView 布局ID
     */
    @LayoutRes
    override fun getContentViewId(): Int = 2131493040

    override fun initView() {
        // 400ms内的重复点击不响应，Checkable控件除外
        val tvEditName = findViewById<TextView>(R.id.tvEditName)
        tvEditName.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            // A tap counts only if more than 400 ms have passed since the last accepted tap on
            // this view. For example, a last tap at 1000 and a new one at 1300 gives 300, so the
            // tap is ignored. An ignored tap does not update the stored time.
            if (currentTimeMillis - ClickUtils.getLastClickTime(tvEditName) > 400L || tvEditName is Checkable) {
                ClickUtils.setLastClickTime(tvEditName, currentTimeMillis)
                EditNameBottomDialog(mContext,name = bean.wealthName){
                    mListener?.onEditName(bean.id,it)
                }.show()
                // The sheet closes as soon as the rename dialog is shown, but the lambda keeps
                // bean and mListener, so onEditName still fires later with this record's id.
                dismiss()
            }
        }

        val tvDelete = findViewById<TextView>(R.id.tvDelete)
        tvDelete.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - ClickUtils.getLastClickTime(tvDelete) > 400L || tvDelete is Checkable) {
                ClickUtils.setLastClickTime(tvDelete, currentTimeMillis)
                // This branch has no dismiss, so the sheet stays open behind the confirmation, and
                // onDelete runs only when the right button is pressed.
                CommonTipsDialog.showDialog(mContext,content = "删除后不可恢复，是否确认删除?",rightText="确认删除",rightTextColor = 2131100031,listener = object : CommonTipsDialog.TipListener {
                    override fun doRightEvent(dialog: CommonTipsDialog) {
                        mListener?.onDelete(bean)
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
    interface OnFuncListener{
        fun onEditName(id:Long,name: String)
        fun onDelete(record:LunCaiRecordListModel)
    }
}
