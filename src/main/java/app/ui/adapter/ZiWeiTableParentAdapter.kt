/*
 * Each parent row shows a title and a nested grid RecyclerView filled with a new
 * ZiWeiTableChildAdapter built from the row's type and children. expandedPosition, set through
 * updateExpandedPosition, decides which rows show line_one; the setter does not refresh bound
 * rows.
 */
package app.ui.adapter

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.entity.ZiWeiTableParentModel

class ZiWeiTableParentAdapter :
    CheckableAdapter<ZiWeiTableParentModel, BaseViewHolder>(
        R.layout.item_zi_wei_table_parent
    ) {
    @JvmField
    var expandedPosition = 0

    fun updateExpandedPosition(position: Int) {
        expandedPosition = position
    }

    override fun convert(holder: BaseViewHolder, item: ZiWeiTableParentModel) {
        holder.setText(R.id.tv_title, item.title)
        val rv = holder.getView<RecyclerView>(R.id.rv_one)
        // lastIndex is size minus 1, so an empty child list gives -1 and no cell shows tv_line.
        val adapter = ZiWeiTableChildAdapter(item.type, item.listChild.size - 1)

        if (item.type == 4) {
            // Type 4 uses four columns. Other types put every child in one row, so an empty list
            // gives a span count of 0, which GridLayoutManager rejects.
            rv.layoutManager = (GridLayoutManager(context, 4))
        } else {
            rv.layoutManager = (GridLayoutManager(context, item.listChild.size))
        }
        rv.adapter = adapter
        adapter.setList(item.listChild)
        // line_one shows only on rows above expandedPosition. With expandedPosition 2, rows 0 and
        // 1 show it, and the default of 0 hides it everywhere.
        holder.setVisible(
            R.id.line_one, !(holder.bindingAdapterPosition >= expandedPosition)
        )
    }
}
