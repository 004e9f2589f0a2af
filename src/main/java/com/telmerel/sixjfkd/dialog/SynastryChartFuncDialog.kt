/*
 * Holds one chart id from construction. The delete row opens a CommonTipsDialog confirmation, and
 * only that dialog's right button passes the id to the registered listener and then calls
 * dismiss(). The close icon only dismisses.
 */
package com.telmerel.sixjfkd.dialog

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import app.net.oss.upload.util.singleClick
import app.ui.popup.BaseBottomSheetDialog
import com.telmerel.sixjfkd.R

/**
 * 合盘记录操作：删除（需确认）后把合盘 id 交给 OnFuncListener
 */
class SynastryChartFuncDialog(val mContext: Context, private val hePanId: Long) : BaseBottomSheetDialog(mContext) {

    interface OnFuncListener {
        fun onDelete(hePanId: Long)
    }

    private var mListener: OnFuncListener? = null

    /**
     * Only one listener is kept, so setting another replaces it. With none set, a confirmed delete
     * just closes.
     */
    fun setOnFuncListener(listener: OnFuncListener) {
        mListener = listener
    }

    override fun getContentViewId(): Int = R.layout.dialog_synastry_chart_func

    override fun initView() {
        findViewById<TextView>(R.id.tvDelete).singleClick {
            CommonTipsDialog.showDialog(context, content = "删除后不可恢复，是否确认删除?", rightText = "确认删除",
                rightTextColor = R.color.color_FF5165, listener = object : CommonTipsDialog.TipListener {
                    override fun doRightEvent(dialog: CommonTipsDialog) {
                        mListener?.onDelete(hePanId)
                        dismiss()
                    }
                })
        }
        findViewById<ImageView>(R.id.ivClose).singleClick {
            dismiss()
        }
    }
}
