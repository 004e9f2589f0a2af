/*
 * Shows a popup list of more functions, attached to an anchor view, with eight fixed entries. When
 * the popup is created, onCreate builds the adapter and fills the list. A tap hands the popup,
 * adapter, view, entry and position to the optional listener, then closes the popup.
 */
package com.telmerel.sixjfkd.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.lxj.xpopup.core.AttachPopupView
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.entity.CommonModel

import app.ui.adapter.ImageTitleAdapter

/**
 * 更多功能列表弹出框
 *
 **/
@SuppressLint("ViewConstructor")
class CSMoreFuncListXPopWindow(context: Context, private val mListener: ItemClickListener? = null) : AttachPopupView(context) {

    /**
     * Assigned only in initData, which onCreate calls, so any read before onCreate throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mAdapter: ImageTitleAdapter

    interface ItemClickListener {
        fun onItemClick(popup: CSMoreFuncListXPopWindow, adapter: BaseQuickAdapter<CommonModel, *>, view: View, model: CommonModel, position: Int)
    }

    public override fun getImplLayoutId() = R.layout.cs_more_func_list_x

    /**
     * 初始化视图及数据
     **/
    private fun initData() {

        mAdapter = ImageTitleAdapter()
        findViewById<RecyclerView>(R.id.rvMoreFunc).layoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.rvMoreFunc).adapter = mAdapter

        // The listener reads the entry at the tapped position; the popup is dismissed after every
        // tap, even when no listener was passed.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            mListener?.onItemClick(this, mAdapter, view, mAdapter.getItem(position), position)
            dismiss()
        }

        // Ids start at 2, not 0, so position 0 carries id 2 and position 7 carries id 9; handlers
        // should branch on model.id rather than position.
        val list = mutableListOf(
            CommonModel(2, "换太极点", "", false, R.drawable.cs_more_func_change_ji),
            CommonModel(3, "修改内容", "", false, R.drawable.cs_more_func_edit),
            CommonModel(4, "加减日时", "", false, R.drawable.cs_more_func_time),
            CommonModel(5, "八字合盘", "", false, R.drawable.cs_more_func_combination),
            CommonModel(6, "显示设置", "", false, R.drawable.cs_more_func_display),

            CommonModel(7, "自定义设置", "", false, R.drawable.cs_more_func_set),
            CommonModel(8, "财富分析", "", false, R.drawable.cs_more_func_analy),
            CommonModel(9, "保存图片", "", false, R.drawable.cs_more_func_save_png),
        )
        mAdapter.setList(list)
    }


    public override fun onCreate() {
        super.onCreate()
        // Views are looked up only here, after super.onCreate has run, and this runs once per
        // creation.
        initData()
    }

}
