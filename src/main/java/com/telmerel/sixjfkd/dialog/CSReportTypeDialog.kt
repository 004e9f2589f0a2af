package com.telmerel.sixjfkd.dialog

import android.content.Context
import android.widget.Checkable
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.adapter.TitleTabAdapter
import app.net.oss.upload.util.lastClickTime
import app.ui.popup.BaseBottomSheetDialog
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.entity.CommonModel
import kotlinx.android.synthetic.main.dialog_cs_report_type.*

class CSReportTypeDialog(private val mContext: Context) : BaseBottomSheetDialog(mContext) {
    // Assigned only in initAdapter, which initView calls, so reading it before initView runs
    // throws UninitializedPropertyAccessException.
    private lateinit var mAdapter: TitleTabAdapter
    private var mListener: OnFuncListener? = null
    // Id of the chosen report type. It starts at 0, the id of the first list entry, and changes
    // only when a tap actually moves the check.
    var mCurrentId = 0

    override fun getContentViewId(): Int {
        return R.layout.dialog_cs_report_type
    }

    private fun initAdapter() {
        // Ids run 0 to 6 in list order, so each item's id equals its position.
        val typeList = arrayListOf(
            CommonModel(0, "总盘"),
            CommonModel(1, "财运"),
            CommonModel(2, "爱情"),
            CommonModel(3, "亲情"),
            CommonModel(4, "父母"),
            CommonModel(5, "事业"),
            CommonModel(6, "婚姻"),
        )


        mAdapter = TitleTabAdapter().apply {
            rvReportType.layoutManager = LinearLayoutManager(this@CSReportTypeDialog.context)
            rvReportType.adapter = this
            setOnItemClickListener { adapter, view, position ->
                if (mAdapter.updateCheckPosition(position)) {
                    tvSelectType.text = mAdapter.getItem(position).title
                    mCurrentId = mAdapter.getItem(position).id
                }
            }
            setList(typeList)

        }
    }

    override fun initView() {
        initAdapter()
        // Clicks within 400 ms of the previous one are ignored (unless the view is Checkable)
        tvGenerateReport.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - tvGenerateReport.lastClickTime > 400L || tvGenerateReport is Checkable) {
                tvGenerateReport.lastClickTime = currentTimeMillis
                // The id goes out as a decimal string, so picking the entry with id 5 sends "5".
                // With no listener set, nothing is sent, but the dialog still closes.
                mListener?.onGenerate(mCurrentId.toString())
                dismiss()
            }
        }
        // The close icon and the cancel text both just dismiss, each debounced by its own
        // lastClickTime.
        ivClose.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - ivClose.lastClickTime > 400L || ivClose is Checkable) {
                ivClose.lastClickTime = currentTimeMillis
                dismiss()
            }
        }
        tvCancel.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - tvCancel.lastClickTime > 400L || tvCancel is Checkable) {
                tvCancel.lastClickTime = currentTimeMillis
                dismiss()
            }
        }
    }


    // Only one listener is held; a later call replaces the earlier one.
    fun setOnFuncListener(listener: OnFuncListener) {
        mListener = listener
    }

    interface OnFuncListener {
        fun onGenerate(shuduTypeId: String)
    }
}
