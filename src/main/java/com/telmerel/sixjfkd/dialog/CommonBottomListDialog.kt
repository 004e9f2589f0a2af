/*
 * Shows a cancelable bottom sheet with a title, a close button and a single-choice list of
 * CommonModel rows. initView fills the title, builds the list and wires the close button. Tapping
 * a row reports this dialog's mType and the row's position to mOnItemClickListener, then dismisses
 * the sheet.
 */
package com.telmerel.sixjfkd.dialog

import android.content.Context
import android.widget.Checkable
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.adapter.CommonTitleAdapter
import app.net.oss.upload.util.lastClickTime
import app.ui.popup.BaseBottomSheetDialog
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.entity.CommonModel
import com.telmerel.sixjfkd.entity.ListItemDecoration
import kotlinx.android.synthetic.main.dialog_common_bottom_list_layout.*

class CommonBottomListDialog(
    private val mContext: Context,
    private val mType: Int,
    private val mTitle: String,
    private val listData: MutableList<CommonModel>,
    private val mDefaultPosition: Int = 0,
    private val mOnItemClickListener: (type: Int, id: Int) -> Unit
) : BaseBottomSheetDialog(mContext) {


    override fun getContentViewId(): Int {
        return R.layout.dialog_common_bottom_list_layout
    }

    override fun isCancelable(): Boolean {
        return true
    }

    private fun setAdapter() {
        val adapter = CommonTitleAdapter()
        rvList.adapter = adapter
        rvList.layoutManager = LinearLayoutManager(mContext)
        rvList.addItemDecoration(ListItemDecoration(mContext))
        // The second callback argument is the tapped row's position, not any field of CommonModel,
        // so callers must map it back to listData themselves.
        adapter.setOnItemClickListener { _, _, position ->
            mOnItemClickListener.invoke(mType, position)
            dismiss()
        }
        adapter.setList(listData)
        // Marks the row at mDefaultPosition as checked after the rows are set; with the default of
        // 0 the first row starts checked.
        adapter.updateCheckPosition(mDefaultPosition)
    }

    override fun getPeekHeight(): Int {
        return super.getPeekHeight()
    }

    override fun initView() {
        tvTitle.text = mTitle
        setAdapter()
        val closeView = ivClose
        // Ignore repeated taps within 400 ms
        closeView.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            // lastClickTime keeps the last accepted tap time on the view itself; any Checkable
            // close view skips the 400 ms check entirely.
            if (currentTimeMillis - closeView.lastClickTime > 400L || closeView is Checkable) {
                closeView.lastClickTime = currentTimeMillis
                dismiss()
            }
        }
    }
}
