/*
 * A bottom sheet where the user picks a report type and a year, then hands both to an
 * OnFuncListener. initView fills the year list, shows the preselected year and wires the clicks.
 * Each picker opens a CSReportSelListPopupWindow seeded with the current position, and item clicks
 * write the new position and label back into the dialog. The generate button reads the year from
 * the label text rather than the list, so the label and mSelReportYearPosition must stay in step.
 */
package com.telmerel.sixjfkd.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.chad.library.adapter.base.BaseQuickAdapter
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.entity.CommonModel
import app.bazi.core.helper.WuXingUtils
import app.bazi.helper.DateUtils2
import app.net.oss.upload.util.singleClick
import app.ui.popup.BaseBottomSheetDialog

/**
 * Any mSelReportYearPosition passed in is overwritten whenever loadReportYearData runs.
 */
@SuppressLint("SetTextI18n")
class CSReportSelectionDialog (context: Context,
                               var mSelReportTypePosition: Int = 0,
                               private var mSelReportYearPosition: Int = 0,
                               private var mStartYear: Int = 1924,
                               var mListener: CSReportSelectionDialog.OnFuncListener? = null) : BaseBottomSheetDialog(context) {



    /**
     * Each entry's id equals its index, which is the year minus mStartYear.
     */
    private var listReportYear: ArrayList<CommonModel> = arrayListOf()


    private fun initListener(){
        findViewById<ImageView>(R.id.ivClose).singleClick {
            dismiss()
        }

        findViewById<TextView>(R.id.tvReportType).singleClick{
            showReportTypePop()
        }

        findViewById<TextView>(R.id.tvReportYear).singleClick{
            showReportYearPop()
        }

        findViewById<TextView>(R.id.tvGenerateReport).singleClick{
            // Strips the "年" suffix that loadReportYearData and the year picker append, leaving
            // only the digits, such as "1930".
            val reportYear = findViewById<TextView>(R.id.tvReportYear).text.toString().replace("年","")
            // A negative type position means no type is chosen, and the default of 0 passes this
            // check.
            if (mSelReportTypePosition < 0) {
                Toast.makeText(context,
                    "请先选择案例解析类型",
                    Toast.LENGTH_SHORT).show()
                return@singleClick
            }

            if (TextUtils.isEmpty(reportYear)) {
                Toast.makeText(context,
                    "请先选择案例解析日期",
                    Toast.LENGTH_SHORT).show()
                return@singleClick
            }
            // The dialog is dismissed only after the listener is called. When a check fails it
            // stays open so the user can correct the choice.
            mListener?.onGenerateReportClick(mSelReportTypePosition, reportYear)
            dismiss()
        }
    }


    private fun loadReportYearData() {
        // Resetting to 0 means that if the current year is outside the list, the first year,
        // mStartYear, stays selected.
        mSelReportYearPosition = 0
        listReportYear = arrayListOf()
        val startYear: Int = mStartYear
        val currentYear = DateUtils2.currentYear()
        val currentYearInt = currentYear.toInt()
        // With the default start of 1924, the list holds 1924 through 2099, and 1930 lands at
        // position 6.
        for (i in startYear until  2100) {
            val defModel = CommonModel(i-startYear, i.toString())
            listReportYear.add(defModel)
            if (currentYearInt == i) {
                mSelReportYearPosition = i - startYear
            }
        }
        // Shows the preselected year so the generate button has a value even if the picker is
        // never opened.
        findViewById<TextView>(R.id.tvReportYear).text =  listReportYear[mSelReportYearPosition].title + "年"
    }
    fun showReportTypePop() {
        // 报告类型 0..6（总盘、财运、爱情、亲情、父母、事业、婚姻），id 即类型
        val list = (0..6).map { CommonModel(it, WuXingUtils.getFortuneTabName(it)) }.toMutableList()
        // Passing the current position lets the popup mark the existing choice.
        val windowType = CSReportSelListPopupWindow(context, mSelReportTypePosition, list)
        windowType.showAsUpRight(findViewById<TextView>(R.id.tvReportType))
        // The selected state marks the field as active while its popup is open, and both onDismiss
        // and onItemClick clear it.
        findViewById<TextView>(R.id.tvReportType).isSelected = true
        windowType.setItemClickListener(object: CSReportSelListPopupWindow.ItemClickListener {
                    override fun onDismiss() {
                        super.onDismiss()
                        findViewById<TextView>(R.id.tvReportType).isSelected = false
                    }

                    override fun onItemClick(
                        popupWindow: CSReportSelListPopupWindow,
                        adapter: BaseQuickAdapter<*, *>,
                        view: View,
                        selModel: CommonModel, position: Int
                    ) {
                        // The popup position equals the type id because the list is built in order
                        // from 0.
                        mSelReportTypePosition = position
                        findViewById<TextView>(R.id.tvReportType).text =
                        selModel.title
                        findViewById<TextView>(R.id.tvReportType).isSelected = false
                    }
                }
            )
    }

    fun showReportYearPop() {
        // The list is normally already filled by initView. Reloading it would reset the selection
        // to the current year.
        if (listReportYear.isEmpty()) {
            loadReportYearData()
        }
        val windowYear = CSReportSelListPopupWindow(context, mSelReportYearPosition, listReportYear)
        windowYear.showAsDropDownAlignRight(findViewById<TextView>(R.id.tvReportYear))
        findViewById<TextView>(R.id.tvReportYear).isSelected = true
        windowYear.setItemClickListener(object: CSReportSelListPopupWindow.ItemClickListener {
                override fun onDismiss() {
                    super.onDismiss()
                    findViewById<TextView>(R.id.tvReportYear).isSelected = false
                }

                override fun onItemClick(
                    popupWindow: CSReportSelListPopupWindow,
                    adapter: BaseQuickAdapter<*, *>,
                    view: View,
                    selModel: CommonModel, position: Int
                ) {
                    // Position and label are updated together so that the generate button, which
                    // reads the label, matches the stored position.
                    mSelReportYearPosition = position
                    findViewById<TextView>(R.id.tvReportYear).text =
                        selModel.title + "年"
                    findViewById<TextView>(R.id.tvReportYear).isSelected = false
                }
            }
        )
    }

    override fun initView() {
        loadReportYearData()
        initListener()
    }

    override fun getContentViewId(): Int =
        R.layout.dialog_cs_report_selection

    /**
     * Receives the chosen type index and the year as digits, without the "年" suffix.
     */
    interface OnFuncListener {
        fun onGenerateReportClick(reprtTypePos: Int, reportYear: String)
    }
}
