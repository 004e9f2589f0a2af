/*
 * Shows a drop-down list of report choices, built on a binding-backed popup base, with one row
 * marked as selected. The constructor fills the list and marks and scrolls to mSelPosition before
 * any show call. A listener may be set later, since a tap reads it only when it happens. A tap
 * reports the row and closes the popup, and every close also calls the listener's onDismiss. Width
 * and background setters return the popup so calls can be chained.
 */
package com.telmerel.sixjfkd.dialog

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.LinearLayout

import androidx.annotation.DrawableRes
import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.entity.CommonModel

import app.ui.adapter.TitleTabAdapter
import app.ActivityLauncher.Factory.databinding.TwoListBaseBinding
import app.module.ui.popup.LifecycleHelper

/**
 * 报告选择列表弹出框
 *
 **/
class CSReportSelListPopupWindow(context: Context, private var mSelPosition: Int = 0, private val listData: MutableList<CommonModel>) :
    LifecycleHelper<TwoListBaseBinding>(context) {

    private lateinit var mAdapter: TitleTabAdapter
    /**
     * Null until setItemClickListener is called; taps and dismissals before that reach no one.
     */
    private var mListener: ItemClickListener? = null

    interface ItemClickListener {
        fun onItemClick(popup: CSReportSelListPopupWindow, adapter: BaseQuickAdapter<*, *>, view: View, model: CommonModel, position: Int)
        /**
         * Has an empty default body, so implementers may override only onItemClick.
         */
        fun onDismiss() {}
    }

    public override fun getLayoutId(): Int {
        return R.layout.layout_report_type_pop
    }

    init {
        // Runs at construction, so mBinding must already be usable when this subclass's
        // initializer runs.
        initData()
    }

    /**
     * 初始化视图及数据
     **/
    private fun initData() {

        mAdapter = TitleTabAdapter()
        mBinding.recyclerView.layoutManager = LinearLayoutManager(context)
        mBinding.recyclerView.adapter = mAdapter

        mAdapter.setOnItemClickListener { adapter, view, position ->
            mListener?.onItemClick(this, adapter, view, mAdapter.getItem(position), position)
            dismiss()
        }
        mAdapter.setList(listData)
        // The selection is marked by position here; refreshSelectedItem instead marks it by id.
        mAdapter.updateCheckPosition(mSelPosition)

        // 滚动到指定位置
        mBinding.recyclerView.scrollToPosition(mSelPosition)
    }

    public override fun getDarkViewId(): Int {
        // Reports the footer view's id to the base class as its dark view.
        return mBinding.footerLayout.id
    }

    /**
     * 初始化动画样式
     */
    public override fun initAnimStyle(context: Context) {
        super.initAnimStyle(context)
        setAnimStyleDown(context, mBinding.headerLayout)
    }

    /**
     * 初始化视图
     */
    public override fun initView() {
        super.initView()
        setNoScreen(300)
        val bgColor = context.resources.getColor(R.color.black_12)
        setBackgroundDrawable(ColorDrawable(bgColor))
    }

    /**
     * 刷新选中项
     * @param selectedId 选中项ID
     **/
    fun refreshSelectedItem(selectedId: Int) {
        if (listData.isNullOrEmpty()) return
        // Marks every row whose id matches, so duplicate ids are all selected and an unknown id
        // clears every row; with ids 1, 2, 3 and selectedId 2, only the second row is selected.
        listData.forEach { it.isSelect = it.id == selectedId }
        mAdapter.setList(listData)
    }

    /**
     * 设置点击事件监听器
     * @param listener 点击事件监听器
     **/
    fun setItemClickListener(mListener: ItemClickListener?) {
        this.mListener = mListener
    }

    /**
     * 设置弹出视图背景
     * @param res 背景资源
     **/
    fun setPopupWindowBackground(@DrawableRes res: Int): CSReportSelListPopupWindow {
        // Zero or a negative id is ignored and the current background stays.
        if (res > 0) mBinding.headerLayout.setBackgroundResource(res)
        return this
    }

    /**
     * 设置视图宽度
     * @param viewWidth 视图宽度
     **/
    fun setViewWidth(viewWidth: Int): CSReportSelListPopupWindow {
        // Replaces the header's layout params as a whole, with the given width and wrap-content
        // height.
        mBinding.headerLayout.layoutParams = LinearLayout.LayoutParams(viewWidth, LinearLayout.LayoutParams.WRAP_CONTENT)
        return this
    }

    /**
     * 显示
     **/
    override fun showAsDropDown(anchor: View) {
        // The down animation is set again before each show, in both overloads.
        setAnimStyleDown(context, mBinding.headerLayout)
        super.showAsDropDown(anchor)
    }

    /**
     * 显示
     **/
    override fun showAsDropDown(anchor: View, xoff: Int, yoff: Int) {
        setAnimStyleDown(context, mBinding.headerLayout)
        super.showAsDropDown(anchor, xoff, yoff)
    }

    /** 弹窗关闭回调 */
    override fun dismiss() {
        // Called before super.dismiss. After a tap, the listener gets onItemClick first, then
        // onDismiss.
        mListener?.onDismiss()
        super.dismiss()
    }

}
