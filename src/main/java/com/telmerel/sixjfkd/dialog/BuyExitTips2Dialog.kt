/*
 * Shows a dialog that cannot be dismissed by the back key or an outside touch. It states how many
 * VIP features the user would give up and lists up to eight of them in a four-column grid.
 * onCreate inflates the layout first, then sets the window to 85% of the screen width, then wires
 * the views, since every findViewById depends on that layout. The buy image and the "more" text
 * both call doBuy, the close text calls doClose, and each handler then dismisses the dialog.
 */
package com.telmerel.sixjfkd.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.graphics.Point
import android.os.Bundle
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import app.ui.adapter.VipFuncAdapter
import app.net.oss.upload.util.singleClick
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.entity.GridSpaceItemDecoration
import com.telmerel.sixjfkd.loginAndVip.model.VipFuncConfigModel
import com.blankj.utilcode.util.SpanUtils
import com.telmerel.sixjfkd.view.MaxLimitRecyclerView

class BuyExitTips2Dialog(context: Context, private val listVipFuncConfig: List<VipFuncConfigModel>, var mListener: VipTipListener?) : Dialog(context, R.style.CustomDialogStyle) {
    private fun initEvent() {
        initVipContentAdapter()
        val ivBuy = findViewById<ImageView>(R.id.ivBuy)
        ivBuy.singleClick {
            mListener?.doBuy()
            dismiss()
        }
        val tvMore = findViewById<TextView>(R.id.tvMore)
        tvMore.singleClick {
            mListener?.doBuy()
            dismiss()
        }
        val tvClose = findViewById<TextView>(R.id.tvClose)
        tvClose.singleClick {
            mListener?.doClose()
            dismiss()
        }
    }

    @SuppressLint("SetTextI18n")
    private fun initVipContentAdapter() {
        val span = SpanUtils()
        span.append("放弃后将错失")
        // Counts the whole list, while the grid shows at most 8 items, so 10 features read "10"
        // above 8 tiles.
        span.append(listVipFuncConfig.size.toString())
        // SpanUtils applies these settings to the segment appended last, so only the number is
        // blue and 18dp.
        span.setForegroundColor(context.getColor(R.color.color_197BFF))
        span.setFontSize(18, true)
        span.append("项权益！")
        findViewById<TextView>(R.id.tvDesc).text = span.create()
        val adapter = VipFuncAdapter()
        val layoutManager = GridLayoutManager(context, 4)
        val rvVipContent = findViewById<MaxLimitRecyclerView>(R.id.rvVipContent)
        rvVipContent.addItemDecoration(GridSpaceItemDecoration(4, 12, 5))
        rvVipContent.layoutManager = layoutManager
        rvVipContent.adapter = adapter
        // Eight items fill at most two rows of four.
        adapter.setList(if (listVipFuncConfig.size > 8) listVipFuncConfig.take(8) else listVipFuncConfig)
    }

    private fun setWidth() {
        val windowManager = window?.windowManager
        val defaultDisplay = windowManager?.defaultDisplay
        val attributes: WindowManager.LayoutParams? = window?.attributes
        val point = Point()
        defaultDisplay?.getSize(point)
        // The width comes from the display width, so a 1080 px display gives a 918 px dialog.
        attributes?.width = (point.x * 0.85).toInt()
        window?.attributes = attributes
    }

    companion object {
        fun showVipDialog(context: Context, listVipFuncConfig: List<VipFuncConfigModel>, listener: VipTipListener?) {
            BuyExitTips2Dialog(context, listVipFuncConfig, listener).show()
        }
    }

    interface VipTipListener {
        fun doClose()
        /**
         * The empty default body means a listener only has to implement doClose.
         */
        fun doBuy() {

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.buy_exit_tips2)
        setWidth()
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        initEvent()
    }
}
