/*
 * Shows a bottom sheet of actions for one report, identified by the id and name passed in, and
 * forwards the chosen action to a single OnFuncListener set through setOnFuncListener. The report
 * and close buttons act directly. Rename hands off to EditNameBottomDialog and reports the new
 * name, and delete asks for confirmation in a CommonTipsDialog first. Every button uses the same
 * 400 ms tap filter, which ClickUtils keeps per view.
 */
package com.telmerel.sixjfkd.dialog

import android.app.Activity
import android.widget.Checkable
import android.widget.ImageView
import android.widget.TextView
import app.net.oss.upload.util.ClickUtils
import app.ui.popup.BaseBottomSheetDialog
import com.telmerel.sixjfkd.R

/**
 * 报告的功能操作弹窗
 */
class ReportFuncDialog(
      private val mContext: Activity,
      private var id: Long,
      private var name: String
) : BaseBottomSheetDialog(mContext) {
    /**
     * Stays null until setOnFuncListener is called; with no listener the buttons still close the
     * sheet or open their dialogs, but no action is reported.
     */
    private var mListener: OnFuncListener? = null
    override fun getContentViewId(): Int =
        R.layout.dialog_report_func
    override fun initView() {
        findViewById<TextView>(R.id.tvReport).apply {
            setOnClickListener {
                // Ignore repeated clicks within 400 ms
                val currentTimeMillis = System.currentTimeMillis()
                // A tap passes only if more than 400 ms have gone by since the last accepted tap
                // on this view, so taps at 1000 and 1300 ms let only the first through; a
                // Checkable view is never filtered.
                if (currentTimeMillis - ClickUtils.getLastClickTime(this) > 400L || this is Checkable) {
                    ClickUtils.setLastClickTime(this, currentTimeMillis)
                    mListener?.onReport(this@ReportFuncDialog.id, name)
                    dismiss()
                }
            }
        }
        findViewById<TextView>(R.id.tvEditName).apply {
            setOnClickListener {
                val currentTimeMillis = System.currentTimeMillis()
                if (currentTimeMillis - ClickUtils.getLastClickTime(this) > 400L || this is Checkable) {
                    ClickUtils.setLastClickTime(this, currentTimeMillis)
                    // The new name reaches the listener only when the edit dialog invokes its
                    // callback, which can happen after this sheet is already dismissed; the id
                    // sent is the one held by this sheet.
                    val dialog = EditNameBottomDialog(mContext, name = name, onCallback = { newName ->
                        mListener?.onEditName(this@ReportFuncDialog.id, newName)
                    })
                    dialog.show()
                    dismiss()
                }
            }
        }
        findViewById<TextView>(R.id.tvDelete).apply {
            setOnClickListener {
                val currentTimeMillis = System.currentTimeMillis()
                if (currentTimeMillis - ClickUtils.getLastClickTime(this) > 400L || this is Checkable) {
                    ClickUtils.setLastClickTime(this, currentTimeMillis)
                    CommonTipsDialog.showDialog(
                          mContext,
                          content = "删除后不可恢复，是否确认删除?",
                          rightText = "确认删除",
                          rightTextColor = 2131100031,
                          listener = object : CommonTipsDialog.TipListener {
                              // onDelete fires only from the right-hand confirm button, so leaving
                              // the tips dialog any other way reports nothing.
                              override fun doRightEvent(dialog: CommonTipsDialog) {
                                  mListener?.onDelete(this@ReportFuncDialog.id, name)
                                  dismiss()
                              }
                          },
                          rightBtnBgColor = R.drawable.bt_vip_close
                    )
                }
            }
        }
        findViewById<ImageView>(R.id.ivClose).apply {
            setOnClickListener {
                val currentTimeMillis = System.currentTimeMillis()
                if (currentTimeMillis - ClickUtils.getLastClickTime(this) > 400L || this is Checkable) {
                    ClickUtils.setLastClickTime(this, currentTimeMillis)
                    dismiss()
                }
            }
        }
    }

    fun setOnFuncListener(listener: OnFuncListener) {
        mListener = listener
    }

    interface OnFuncListener {
        fun onReport(id: Long, name: String?)
        fun onEditName(id: Long, name: String?)
        fun onDelete(id: Long, name: String?)
    }
}
