/*
 * Shows a grid dialog for picking several heavenly stems, earthly branches or sixty jiazi entries,
 * depending on valueType. A comma-separated string of starting values decides which cells are
 * already selected. Tapping a cell toggles it. OK passes the selected titles, joined with
 * splitChar, to the listener. Setup runs in onCreate in a fixed order: layout, width, cancel
 * rules, separator normalisation, adapter, then buttons.
 */
package com.telmerel.sixjfkd.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Point
import android.os.Bundle
import android.widget.Checkable
import androidx.recyclerview.widget.GridLayoutManager
import app.bazi.core.helper.WuXingUtils
import app.net.oss.upload.util.ClickUtils
import app.ui.adapter.CommonSelectAdapter
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.entity.CommonModel
import com.telmerel.sixjfkd.entity.GridSpaceItemDecoration
import kotlinx.android.synthetic.main.dialog_set_shensha_ganzhi.*

/**
 * 自定义选项卡
 */
class SetShenShaGanZhiOptionDialog(
    context: Context, private var valueType: Int = 1, private var initialValues: String = "",
    internal var listener: TipListener? = null
) : Dialog(context, R.style.PopUpDialogStyle) {

    private lateinit var mAdapter: CommonSelectAdapter
    interface TipListener {
        fun doRightEvent(dialog: SetShenShaGanZhiOptionDialog, values: String, splitStr: String) //确定按钮被点击了
    }

    // The same separator splits the starting values and joins the result, so a result string can
    // be passed back in as initialValues.
    internal val splitChar = "、"


    /**
     * 获取选择的值
     */
    internal fun getSelectedValues(): String {
        val tempList = ArrayList<CommonModel>()
        mAdapter.data.forEach {
            if (it.isSelect) tempList.add(it)
        }
        // Titles come out in grid order, not in the order they were tapped. If nothing is
        // selected, the result is an empty string.
        return tempList.map { it.title }.joinToString(splitChar)
    }


    private fun initAdapter() {
        // Type 1 lists the stems, 2 the branches and 3 the sixty jiazi, each with 1-based ids. Any
        // other value gives an empty grid.
        val dataList = when (valueType) {
            1 -> WuXingUtils.heavenlyStems.mapIndexed { index: Int, s: String -> CommonModel(index + 1, s) }
            2 -> WuXingUtils.earthlyBranches.mapIndexed { index: Int, s: String -> CommonModel(index + 1, s) }
            3 -> WuXingUtils.buildSixtyJiaZi().mapIndexed { index: Int, s: String -> CommonModel(index + 1, s) }
            else -> emptyList()
        }

        mAdapter = CommonSelectAdapter()
        // The span of 5 here must match the span given to the item decoration below.
        rvShenShaGanZhi.layoutManager = GridLayoutManager(context, 5)
        rvShenShaGanZhi.addItemDecoration(GridSpaceItemDecoration(5, 8, 8))
        rvShenShaGanZhi.adapter = mAdapter

        mAdapter.setOnItemClickListener { _, _, position ->
            val item = mAdapter.getItem(position)
            item.isSelect = !item.isSelect
            // The toggled item is written back at its position so only that cell redraws.
            mAdapter.setData(position, item)
        }

        mAdapter.setList(dataList)

        // This has to come after setList, because it marks items in the adapter's current data.
        initSelectedValues(initialValues)
    }

    private fun initSelectedValues(str: String) {
        if (str.isNotEmpty()) {
            // Matching is by exact title, so a value with extra spaces or an unknown title selects
            // nothing.
            val selectedValues = str.split(splitChar)

            mAdapter.data.forEach {
                if (selectedValues.contains(it.title)) {
                    it.isSelect = true
                }
            }

            // Setting the list again makes the grid redraw with the new selection flags.
            mAdapter.setList(mAdapter.data)
        }
    }


    private fun initViewAndData() {
        // 点击间隔需超过400毫秒，Checkable 控件不受限制
        val okView = tvOK
        okView.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - ClickUtils.getLastClickTime(okView) > 400L || okView is Checkable) {
                ClickUtils.setLastClickTime(okView, currentTimeMillis)
                val selectedData = getSelectedValues()

                // The listener gets the dialog, the joined titles and the separator. The dialog
                // dismisses even if no listener is set.
                if (listener != null) listener!!.doRightEvent(this@SetShenShaGanZhiOptionDialog, selectedData, splitChar)
                dismiss()
            }
        }

        val cancelView = tvCancel
        cancelView.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - ClickUtils.getLastClickTime(cancelView) > 400L || cancelView is Checkable) {
                ClickUtils.setLastClickTime(cancelView, currentTimeMillis)
                dismiss()
            }
        }
    }

    //根据屏幕的比例，给dialog设置宽度
    private fun setWidth() {
        val d = window?.windowManager?.defaultDisplay  // 获取屏幕宽、高用
        val p = window?.attributes  // 获取对话框当前的参数值
        val size = Point()
        d?.getSize(size)
        // Sets the dialog to 90% of the screen width, so a 1080-pixel screen gives 972.
        p?.width = (size.x * 0.9).toInt()   // 宽度设置为屏幕的0.9
        window?.attributes = p // 设置生效
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_set_shensha_ganzhi)

        setWidth()
        // With both of these calls, tapping outside and pressing back do nothing, so only OK or
        // Cancel can close the dialog.
        setCanceledOnTouchOutside(false)
        setCancelable(false)

        // Full-width commas in the starting values become splitChar, so either separator works.
        // This must run before initAdapter reads initialValues.
        initialValues = initialValues.replace("，", splitChar)
        initAdapter()
        initViewAndData()
    }
}
