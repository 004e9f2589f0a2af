/*
 * A bottom sheet that shows one of four comparison tables in a single list and switches between
 * them with a segmented tab. Each tab swaps the rows of the same adapter and tells it the row
 * count and the table index. The opening tab comes from index.
 */
package com.telmerel.sixjfkd.dialog

import android.content.Context
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.ui.nav.DimenUtils
import app.net.oss.upload.util.singleClick
import app.ui.adapter.MultiChartTableAdapter
import app.ui.popup.BaseBottomSheetDialog
import com.flyco.tablayout.SegmentTabLayout
import com.flyco.tablayout.listener.OnTabSelectListener
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.entity.MultiChartTableParentModel1

/** 合盘对比表格：基础合盘、五行个数、神煞、四柱四张表，打开时显示第 index 张。 */
class MultiChartTableDialog(
    mContext: Context,
    private val compareInfoList: List<MultiChartTableParentModel1>,
    private val wuXingList: List<MultiChartTableParentModel1>,
    private val shenShaList: List<MultiChartTableParentModel1>,
    private val shiZhuList: List<MultiChartTableParentModel1>,
    private val index: Int,
) : BaseBottomSheetDialog(mContext) {

    private val tableAdapter = MultiChartTableAdapter()

    override fun getContentViewId(): Int = R.layout.dialog_multi_chart_table

    /**
     * Opens partly expanded, at 500 dp.
     */
    override fun getPeekHeight(): Int = DimenUtils.dp2px(context, 500f)

    override fun isCancelable(): Boolean = true

    override fun initView() {
        val rvTable = findViewById<RecyclerView>(R.id.rvTable)
        rvTable.layoutManager = LinearLayoutManager(context)
        rvTable.adapter = tableAdapter
        val tabTable = findViewById<SegmentTabLayout>(R.id.tabTable)
        // Titles in the order of the tables, the same order as the entry list on the screen.
        tabTable.setTabData(arrayOf("基础合盘", "五行个数", "神煞", "四柱"))
        tabTable.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                showTable(position)
            }

            override fun onTabReselect(position: Int) {
            }
        })
        findViewById<ImageView>(R.id.ivTableClose).singleClick { dismiss() }
        // Out-of-range indexes are clamped, so 5 opens the 四柱 table and -1 opens the first table.
        val start = index.coerceIn(0, 3)
        tabTable.currentTab = start
        showTable(start)
    }

    /**
     * The table index is also the cell display mode of MultiChartTableChildAdapter: 1 shows the
     * element name under the energy, 2 colours shen sha, 3 colours stems and branches by element.
     */
    private fun showTable(position: Int) {
        // Any position other than 1 to 3 shows the comparison table.
        val rows = when (position) {
            1 -> wuXingList
            2 -> shenShaList
            3 -> shiZhuList
            else -> compareInfoList
        }
        // Sets the flag on the caller's model object, so it stays set across tab switches; an
        // empty list flags nothing.
        rows.lastOrNull()?.isLastRow = true
        tableAdapter.setPositions(rows.size, position)
        // setList receives a new mutable copy, so the adapter never changes the caller's list.
        tableAdapter.setList(rows.toMutableList())
    }
}
