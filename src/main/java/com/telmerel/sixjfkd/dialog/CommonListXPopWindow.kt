/*
 * Shows a list of CommonModel rows in a popup attached to an anchor view, nearly as wide as the
 * screen. onCreate builds the adapter and scrolls to mSelPosition. A row tap goes to mListener
 * with this window, the adapter, the clicked view, the item and its position, and then the popup
 * dismisses itself. refreshSelectedItem re-marks the selection by id and reloads the rows into the
 * adapter built in onCreate.
 */
package com.telmerel.sixjfkd.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.core.ui.nav.DimenUtils
import app.ui.adapter.TitleTabAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lxj.xpopup.core.AttachPopupView
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.entity.CommonModel
import kotlinx.android.synthetic.main.popup_report_type_layout.view.*

@SuppressLint("ViewConstructor")
class CommonListXPopWindow(
    context: Context,
    private var mSelPosition: Int = 0,
    private val listData: MutableList<CommonModel>,
    private val mListener: ItemClickListener? = null
) : AttachPopupView(context) {

    // Assigned only in initData, which runs from onCreate, so refreshSelectedItem depends on
    // onCreate having run first.
    private lateinit var mAdapter: TitleTabAdapter

    interface ItemClickListener {
        fun onItemClick(
            window: CommonListXPopWindow,
            adapter: BaseQuickAdapter<*, *>,
            view: View,
            item: CommonModel,
            position: Int
        )

        fun onDismiss() {}
    }

    override fun getMaxWidth(): Int {
        return DimenUtils.getScreenWidth(context)
    }

    override fun getPopupWidth(): Int {
        // Leaves a 16dp gap on each side: on a 1080px screen at density 3, 32dp is 96px, giving a
        // width of 984px.
        return DimenUtils.getScreenWidth(context) - DimenUtils.dp2px(context, 32f)
    }

    override fun getImplLayoutId(): Int {
        return R.layout.popup_report_type_layout
    }

    private fun initData() {
        mAdapter = TitleTabAdapter()
        rvReportType.layoutManager = LinearLayoutManager(context)
        rvReportType.adapter = mAdapter
        mAdapter.setOnItemClickListener { adapter, view, position ->
            mListener?.run {
                // The item is read back from the adapter at the tapped position.
                this.onItemClick(this@CommonListXPopWindow, adapter, view, mAdapter.getItem(position), position)
            }
            dismiss()
        }
        mAdapter.setList(listData)
        mAdapter.updateCheckPosition(mSelPosition)
        // Scrolls so that the preselected row is in view when the popup opens.
        rvReportType.scrollToPosition(mSelPosition)
    }

    override fun onCreate() {
        super.onCreate()
        initData()
    }

    fun refreshSelectedItem(selectedId:Int) {
        if(listData.isEmpty()){
            return
        }
        // Every item whose id equals selectedId is marked selected and all others are cleared:
        // with ids 1, 2, 3 and selectedId 2, only the middle row ends up selected.
        listData.forEach { it.isSelect = it.id == selectedId  }
        mAdapter?.setList(listData)
    }

}
