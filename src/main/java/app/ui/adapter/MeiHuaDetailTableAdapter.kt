/*
 * Draws a table of sections, each with a title, a divider and a grid of child cells from
 * DetailTableChildProvider. The value of item.type picks the layout: type 5 hides the divider and
 * pins the grid to the top, and type 2 gets a thick dashed separator. Types 4 and 5 use one
 * column, while other types use one column per child. Rows at or after boundaryPosition hide their
 * bottom divider and line, and so do all type 5 rows.
 */
package app.ui.adapter

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telmerel.sixjfkd.entity.MeiHuaDetailTableChildModel
import com.telmerel.sixjfkd.entity.MeiHuaDetailTableParentModel
import com.telmerel.sixjfkd.R

/**
 * 梅花详情表格
 */
class MeiHuaDetailTableAdapter : CheckableAdapter<MeiHuaDetailTableParentModel, BaseViewHolder>(R.layout.recycle_item_meihua_detail_table) {

    /**
     * Rows whose position is below this value show vDivider and lineRaw, so the default of 0 hides
     * them on every row.
     */
    var boundaryPosition = 0

    var childListener: (() -> Unit)? = null

    override fun convert(holder: BaseViewHolder, item: MeiHuaDetailTableParentModel) {
        val vDivider: View = holder.getView(R.id.vDivider1)
        val tvTitle: TextView = holder.getView(R.id.tvTitle)
        val childRecyclerView: RecyclerView = holder.getView(R.id.childRecyclerView)
        val lineRaw = holder.getView<View>(R.id.lineRaw)

        val isMulti = item.type == 5
        tvTitle.text = item.title
        tvTitle.setTextColor(ContextCompat.getColor(context, R.color.s_primary_text))


        vDivider.visibility = if (isMulti) View.GONE else View.VISIBLE

        // 切换约束方向，实现跟随显隐
        val lp = childRecyclerView.layoutParams as ConstraintLayout.LayoutParams
        // Type 5 rows hide vDivider, so the grid is attached to the parent top rather than below
        // the divider.
        if (isMulti) {
            lp.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            lp.topToBottom = ConstraintLayout.LayoutParams.UNSET
        } else {
            lp.topToTop = ConstraintLayout.LayoutParams.UNSET
            lp.topToBottom = R.id.vDivider1
        }
        childRecyclerView.layoutParams = lp

        val isLineTitle = item.type == 2


        /** === 关键：按内容设置分割线高度 === */
        val lp2 = lineRaw.layoutParams
        lp2.height = context.resources.getDimensionPixelSize(if (isLineTitle) R.dimen.d_5 else R.dimen.d_1)
        lineRaw.layoutParams = lp2
        lineRaw.setBackgroundResource(if (isLineTitle) R.drawable.rec_line_dash else R.color.s_line)



        // For example, a type 3 row with 4 children gets 4 columns and shows them on one line. An
        // empty list still gets a span of 1, because GridLayoutManager needs at least one column.
        val span = if (item.type == 4 || item.type == 5) 1 else item.children.size.coerceAtLeast(1)
        childRecyclerView.layoutManager = GridLayoutManager(context, span)
        val mAdapter: BaseQuickAdapter<MeiHuaDetailTableChildModel, BaseViewHolder> =
            DetailTableChildProvider(item.type, item.children.lastIndex, { childListener?.invoke() })
        mAdapter.setList(item.children)
        childRecyclerView.adapter = mAdapter

        val visible = holder.bindingAdapterPosition < boundaryPosition
        holder.setVisible(R.id.vDivider, !isMulti && visible)
        holder.setVisible(R.id.lineRaw, !isMulti && visible)
    }

}
