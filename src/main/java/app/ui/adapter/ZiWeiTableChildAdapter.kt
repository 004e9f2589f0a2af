/*
 * Renders one cell in a row of the table. type picks the divider lines and the text style, and
 * lastIndex hides the trailing separator on the final cell. ZiWeiTableParentAdapter creates a
 * fresh instance for each parent row, passing that row's type and its child count minus one.
 */
package app.ui.adapter

import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.entity.ZiWeiTableChildModel
import com.blankj.utilcode.util.SpanUtils
import app.bazi.core.helper.WuXingUtils

class ZiWeiTableChildAdapter(@JvmField val type: Int, @JvmField val lastIndex: Int) :
    CheckableAdapter<ZiWeiTableChildModel, BaseViewHolder>(
        R.layout.item_zi_wei_table_child
    ) {

    override fun convert(holder: BaseViewHolder, item: ZiWeiTableChildModel) {
        val tvContent = holder.getView<TextView>(R.id.tv_content)
        // Type 1 shows only line_one, type 6 shows neither line, and every other type shows only
        // line_two.
        if (type == 1) {
            holder.setVisible(R.id.line_one, true)
            holder.setVisible(R.id.line_two, false)
        } else {
            holder.setVisible(R.id.line_one, false)
            holder.setVisible(R.id.line_two, type != 6)
        }
        // The separator shows on each cell before lastIndex. With lastIndex 3, cells 0 to 2 show
        // it and cell 3 hides it.
        holder.setVisible(R.id.tv_line, holder.bindingAdapterPosition < lastIndex)
        tvContent.text = item.value
        // Every branch resets the text size and fake bold because holders are reused across types.
        if (type == 2) {
            tvContent.setTextColor(ContextCompat.getColor(context, R.color.colorTheme))
            tvContent.text = item.value
            tvContent.textSize = 14f
            tvContent.paint.isFakeBoldText = false
        } else if (type == 4) {
            tvContent.setTextColor(ContextCompat.getColor(context, WuXingUtils.getWuXingColorRes(item.value)))
            tvContent.textSize = 18f
            tvContent.paint.isFakeBoldText = true
        } else if (type == 5) {
            val spanUtils = SpanUtils()
            // Each non-empty line is coloured by its own element and joined with a space. For
            // example, "A\nB" becomes "A B". A space follows every non-empty segment except the
            // last, so "A\n" becomes "A ".
            val split = item.value.split("\n")
            for ((index, s) in split.withIndex()) {
                if (s.isNotEmpty()) {
                    spanUtils.append(s)
                    spanUtils.setForegroundColor(
                        ContextCompat.getColor(context, WuXingUtils.getWuXingColorRes(s))
                    )
                    if (index < split.size - 1) spanUtils.append(" ")
                }
            }
            tvContent.text = spanUtils.create()
            tvContent.textSize = 14f
            tvContent.paint.isFakeBoldText = false
        } else {
            tvContent.text = item.value
            tvContent.setTextColor(ContextCompat.getColor(context, R.color.main_table_text_12))
            tvContent.textSize = 14f
            tvContent.paint.isFakeBoldText = false
        }
    }
}
