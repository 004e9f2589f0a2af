/*
 * Draws table rows that each hold a title and a nested five-column grid of cells bound by
 * MultiChartTableChildAdapter. Call setPositions before binding, because convert reads
 * hideFromPosition and rowIndex for every row.
 */
package app.ui.adapter

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telmerel.sixjfkd.entity.MultiChartTableChildModel1
import com.telmerel.sixjfkd.entity.MultiChartTableParentModel1
import com.telmerel.sixjfkd.R

//多图表适配器
class MultiChartTableAdapter:CheckableAdapter<MultiChartTableParentModel1,BaseViewHolder>(R.layout.child_line_table) {
    @JvmField
    var hideFromPosition = 0//从哪一个开始边框隐藏
    @JvmField
    var rowIndex = 0
    fun setPositions(hideFromPosition: Int,rowIndex:Int) {
        this.hideFromPosition = hideFromPosition
        this.rowIndex = rowIndex
    }
    /**
     * A fresh child adapter is built on each bind. Rows below hideFromPosition keep the vertical
     * line, so with 3, rows 0 to 2 show it and later rows hide it.
     */
    override fun convert(holder: BaseViewHolder, item: MultiChartTableParentModel1) {
        holder.setText(R.id.tv_title,item.title)
        val rv = holder.getView<RecyclerView>(R.id.rv)
        val childAdapter: BaseQuickAdapter<MultiChartTableChildModel1, BaseViewHolder> = MultiChartTableChildAdapter(rowIndex,item.listChild.size-1,item.isLastRow)
        rv.layoutManager = GridLayoutManager(context,5)
        rv.adapter = childAdapter
        childAdapter.setList(item.listChild)
        //隐藏整条向右的左右相交的线
        holder.setVisible(R.id.line_vertical_1,holder.bindingAdapterPosition < hideFromPosition)
    }

}
