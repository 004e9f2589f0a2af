/*
 * Shows a dialog listing the given config items in a four-column grid, with a line stating how
 * many items there are, plus buy and close buttons. Callers use showVipDialog, which builds and
 * shows the dialog. onCreate then inflates the layout, sizes the window and wires the views, in
 * that order, because the view lookups need the inflated layout. Each button first notifies the
 * optional listener and then dismisses.
 */
package com.telmerel.sixjfkd.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.graphics.Point
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.entity.GridSpaceItemDecoration
import com.telmerel.sixjfkd.loginAndVip.model.VipFuncConfigModel
import com.telmerel.sixjfkd.view.MaxLimitRecyclerView
import app.ui.adapter.VipFuncAdapter

class BuyExitTipsDialog(
    context: Context, private val listVipFuncConfig: List<VipFuncConfigModel>,
    private var mListener: VipTipListener?
) : Dialog(context, 2131886326) {
    companion object {
        fun showVipDialog(
            context: Context,
            listVipFuncConfig: List<VipFuncConfigModel>,
            listener: VipTipListener?
        ) {
            BuyExitTipsDialog(context, listVipFuncConfig, listener).show()
        }
    }

    private fun initEvent() {
        initVipContentAdapter()
        findViewById<ImageView>(R.id.ivBuy).setOnClickListener {
            // With a null listener the tap only dismisses. doBuy has an empty default, so
            // listeners need only implement doClose.
            mListener?.doBuy()
            dismiss()
        }
        findViewById<TextView>(R.id.tvClose).setOnClickListener {
            mListener?.doClose()
            dismiss()
        }
    }

    @SuppressLint("SetTextI18n")
    private fun initVipContentAdapter() {
        val mVipContentAdapter = VipFuncAdapter()
        // Four columns per row, the same count passed first to the spacing decoration below.
        val manager = GridLayoutManager(context, 4)

        findViewById<MaxLimitRecyclerView>(R.id.rvVipContent).addItemDecoration(
            GridSpaceItemDecoration(
                4, 12,
                5
            )
        )
        findViewById<MaxLimitRecyclerView>(R.id.rvVipContent).layoutManager = manager
        findViewById<MaxLimitRecyclerView>(R.id.rvVipContent).adapter = mVipContentAdapter
        mVipContentAdapter.setList(listVipFuncConfig)
        // The text embeds the list size, so an empty list shows a count of zero.
        findViewById<TextView>(R.id.tvDesc).text = "您将错过${listVipFuncConfig.size}项权益"
    }


    private fun setWidth() {
        val d = window?.windowManager?.defaultDisplay
        val params = window?.attributes
        val point = Point()
        d?.getSize(point)
        // Width is 85% of the display width, truncated: a 1080-pixel display gives 918 pixels.
        params?.width = (point.x * 0.85).toInt()
        window?.attributes = params
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(2131493006)

        setWidth()
        // With both calls, the two buttons are the only way to close the dialog.
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        initEvent()
    }

    interface VipTipListener {
        fun doBuy() {}
        fun doClose()
    }

}
