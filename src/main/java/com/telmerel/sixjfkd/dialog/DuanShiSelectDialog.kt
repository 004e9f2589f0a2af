/*
 * Shows a drop-down popup of strings, highlights the entry equal to item, and on a tap may pass
 * the tapped string to callback before closing. onCreate limits the container to seven rows,
 * attaches the adapter and its click handler, then loads data and restores the highlight.
 */
package com.telmerel.sixjfkd.dialog

import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lxj.xpopup.impl.PartShadowPopupView
import com.telmerel.sixjfkd.R

import app.ui.adapter.CheckableAdapter
import app.net.oss.upload.util.ClickUtils

/**
 *  下拉选择弹窗，选中一项后通过 callback 回传
 */
class DuanShiSelectDialog(
        mContext: Context,
        val data: List<String>,
        val item: String,
        val callback: (String) -> Unit
) : PartShadowPopupView(mContext) {

    public override fun onCreate() {
        super.onCreate()
        val mAdapter = MyAdapter()
        //计算最大高度
        val size = if (data.size <= 7) data.size else 7
        // Height is the row count times one dimension plus a fixed extra; 12 entries still give 7
        // rows, so the remaining entries scroll.
        findViewById<LinearLayout>(R.id.ll).layoutParams.height = size * resources.getDimensionPixelSize(2131165643) + resources.getDimensionPixelSize(2131165464)
        findViewById<LinearLayout>(R.id.ll).invalidate()
        findViewById<RecyclerView>(R.id.rv_list).layoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.rv_list).adapter = mAdapter
        // Taps that ClickUtils treats as rapid are ignored; every other tap closes the popup, and
        // only a true result from updateCheckPosition sends the item to callback first.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            if (ClickUtils.isRapidClick()) return@setOnItemClickListener
            if (mAdapter.updateCheckPosition(position)) {
                callback.invoke(mAdapter.getItem(position))
                dismiss()
            } else {
                dismiss()
            }
        }
        // The check position is cleared before loading, so no row is highlighted unless item is
        // found in data.
        mAdapter.updateCheckPosition(-1)
        mAdapter.setList(data)
        if (data.contains(item)) {
            mAdapter.updateCheckPosition(data.indexOf(item))
            findViewById<RecyclerView>(R.id.rv_list).scrollToPosition(data.indexOf(item))
        }
    }

    public override fun getImplLayoutId(): Int {
        return 2131493022
    }


    class MyAdapter : CheckableAdapter<String, BaseViewHolder>(2131493161) {
        public override fun convert(holder: BaseViewHolder, item: String) {
            val tv = holder.getView<TextView>(R.id.tv)
            tv.text = item
            // Only the row whose position equals baseCheckPosition gets the selected state and the
            // highlight background.
            if (getItemPosition(item) == baseCheckPosition) {
                tv.isSelected = true
                tv.setBackgroundResource(2131099741)
            } else {
                tv.isSelected = false
                tv.setBackgroundResource(2131100031)
            }
        }

    }
}
