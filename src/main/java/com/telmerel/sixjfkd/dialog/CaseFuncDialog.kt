/*
 * Shows a bottom-sheet menu of actions for one case model: text rows for rename, delete and
 * remove-from-group, plus a grid of icon buttons. Each grid item is a drawable resource id, and
 * the click handler switches on that id, so the icon also serves as the action key. Every result
 * leaves through one OnFuncListener, called with ?., so it must be set before the user taps or the
 * callbacks are skipped.
 */
package com.telmerel.sixjfkd.dialog

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import app.ui.adapter.CheckableAdapter
import app.net.oss.upload.util.ClickUtils
import app.net.oss.upload.util.singleClick
import app.ui.popup.BaseBottomSheetDialog
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.entity.ComposingStickCaseModel
import com.telmerel.sixjfkd.entity.GridSpaceItemDecoration
import com.telmerel.sixjfkd.util.FuncSwitchUtils

class CaseFuncDialog(val mContext: Activity, val bean: ComposingStickCaseModel) :
    BaseBottomSheetDialog(mContext) {
    /**
     * Null until setOnFuncListener is called.
     */
    private var mListener: OnFuncListener? = null

    override fun getContentViewId(): Int = R.layout.fjcm_dialog_case_func

    override fun initView() {

        findViewById<TextView>(R.id.tvEditName).singleClick {
            EditNameBottomDialog(
                mContext,
                "修改案例名称",
                bean.caseName
            ) {
                mListener?.onEditName(bean.id, it)
            }.show()
            // The rename dialog is shown before this sheet is dismissed, and its callback still
            // reaches this instance's mListener after the sheet closes.
            dismiss()

        }

        findViewById<TextView>(R.id.tvDelete).singleClick {
            CommonTipsDialog.showDialog(mContext,
                content = "删除后不可恢复，是否确认删除?",
                rightText = "确认删除",
                rightTextColor = R.color.jfd_ff4542,
                listener = object : CommonTipsDialog.TipListener {
                    // The delete is reported, and this sheet closed, only from the right-button
                    // callback of the tip dialog.
                    override fun doRightEvent(dialog: CommonTipsDialog) {
                        mListener?.onDelete(bean.id,bean.caseName)
                        dismiss()
                    }
            }, rightBtnBgColor = R.drawable.shape_ff4542_r4
            )
        }

        findViewById<TextView>(R.id.tvRemoveGroup).singleClick {
            // Unlike the other rows, this does not dismiss the sheet, and onRemoveGroup has an
            // empty default body, so a listener that does not override it sees no effect.
            mListener?.onRemoveGroup(bean.id,bean.caseName,bean.groupId)
        }

        findViewById<ImageView>(R.id.ivClose).singleClick{
            dismiss()
        }

        // The report icon is added only when FuncSwitchUtils.isShowFunc is true, so the
        // grid holds two or three icons.
        val funcList = mutableListOf<Int>().apply {
            add(R.mipmap.jfd_icon_func_desc)
            add(R.mipmap.jfd_icon_func_duanshi)
            add(R.mipmap.jfd_icon_func_download)
            if (FuncSwitchUtils.isShowFunc) {
                add(         R.mipmap.jfd_icon_func_report)
            }
        }

        val mAdapter= MyAdapter()
        findViewById<RecyclerView>(R.id.rv_list).apply {
            // Four columns, so up to four icons fit on one row.
            layoutManager = GridLayoutManager(this@CaseFuncDialog.context, 4, GridLayoutManager.VERTICAL, false)
            addItemDecoration(GridSpaceItemDecoration(4,0,50))
            this.adapter = mAdapter
        }
        mAdapter.addChildClickViewIds(R.id.icon)
        mAdapter.setOnItemChildClickListener(object : OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Taps that ClickUtils.isRapidClick flags are dropped before any dialog opens or
                // callback runs.
                if(ClickUtils.isRapidClick()){
                    return
                }
                if (view.id==R.id.icon) {
                    val icon = mAdapter.getItem(position)
                    // Dispatch uses the drawable id stored at the tapped position, not the
                    // position itself, so the order of funcList does not change which action runs.
                    when (icon) {
                        R.mipmap.jfd_icon_func_desc -> {
                            // A null remark is passed as an empty string, and the sheet stays open
                            // beneath the remark dialog.
                            EditComposingRemarkDialog(mContext,
                                bean.id,bean.caseName,if (bean.caseRemark.isNullOrEmpty()){
                                    ""
                                }else{
                                    bean.caseRemark ?: ""
                                }){
                                // The model is changed in place before onDesc, so the listener
                                // receives the bean already holding the new remark.
                                bean.caseRemark=it
                                mListener?.onDesc(bean)
                            }.show()
                        }
                        R.mipmap.jfd_icon_func_duanshi -> {
                            dismiss()
                            mListener?.onDuanShi(bean)
                        }

                        R.mipmap.jfd_icon_func_report -> {
                            dismiss()
                            mListener?.onReport(bean)
                        }

                        R.mipmap.jfd_icon_func_download -> {
                            dismiss()
                            mListener?.onDownload(bean)
                        }
                    }
                }
            }
        })
        // The list is set after the click listener is registered, so every rendered icon is
        // clickable.
        mAdapter.setList(funcList)
    }
    /**
     * Items are drawable resource ids, drawn into R.id.icon, the same view registered for child
     * clicks.
     */
    class MyAdapter : CheckableAdapter<Int, BaseViewHolder>(R.layout.jfd_item_case_func) {
        override fun convert(holder: BaseViewHolder, item: Int) {
            holder.getView<ImageView>(R.id.icon).setImageResource(item)
        }
    }


    interface OnFuncListener {
        fun onEditName(id: Long,caseName: String)
        fun onDelete(id:Long,caseName: String)
        fun onDesc(bean : ComposingStickCaseModel)
        fun onDuanShi(bean : ComposingStickCaseModel)
        fun onReport(bean : ComposingStickCaseModel)
        fun onDownload(bean : ComposingStickCaseModel)
        fun onRemoveGroup(id:Long,name: String,groupId:Long) {

        }
    }


    /**
     * Replaces any earlier listener; only the latest one receives callbacks.
     */
    fun setOnFuncListener(listener: OnFuncListener) {
        mListener = listener
    }

}
