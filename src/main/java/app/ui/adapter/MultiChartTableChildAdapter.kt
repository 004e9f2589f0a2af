/*
 * Renders one cell of a combination-chart table and colors value1 by displayMode unless the cell
 * is a title. Mode 1 shows value1 followed by value2 in parentheses. Mode 2 uses one fixed color,
 * mode 3 uses WuXingUtils.getWuXingColorRes, and any other mode uses WuXingUtils.getWuXingResId
 * with the copper color shown as yellow. The constructor values cutoffPosition and hideFooter set
 * the bottom and footer lines of every cell.
 */
package app.ui.adapter

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.bazi.core.helper.WuXingUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telmerel.sixjfkd.entity.MultiChartTableChildModel1
import com.blankj.utilcode.util.SpanUtils
import com.telmerel.sixjfkd.R

/**
 * 组合盘表格子项适配器
 */
class MultiChartTableChildAdapter(
    var displayMode: Int,
    val cutoffPosition: Int,
    val hideFooter: Boolean
) :
    CheckableAdapter<MultiChartTableChildModel1, BaseViewHolder>(R.layout.recycle_item_muti_chart_table_child) {

    override fun convert(holder: BaseViewHolder, item: MultiChartTableChildModel1) {
        val contentTv = holder.getView<TextView>(R.id.contentTv)

        // Set first so that every mode except 1 keeps the plain text and only changes its color;
        // mode 1 replaces it with a span.
        contentTv.text = item.value1
        var isCellTitle = item.isCellTitle
        if (isCellTitle) {
            contentTv.setTextColor(ContextCompat.getColor(context, R.color.s_secondary_text))
        } else {
            if (displayMode == 2) {
                contentTv.setTextColor(ContextCompat.getColor(context, R.color.s_qiu_se))
            } else if (displayMode == 3) {
                contentTv.setTextColor(
                    ContextCompat.getColor(
                        context, WuXingUtils.getWuXingColorRes(item.value1),
                    )
                )
            } else if (displayMode == 1) {
                val value1 = item.value1
                val value2 = item.value2
                // wrapValue1 is true when value2 is empty, and then only value1 is shown; for
                // example, value1 A with value2 B gives A(B).
                val wrapValue1 = value2.isEmpty()
                val spanUtils = SpanUtils().append(value1)
                if (wrapValue1.not()) {
                    spanUtils.append("($value2)")
                }
                spanUtils.setForegroundColor(ContextCompat.getColor(context, R.color.s_qiu_se))

                contentTv.text = spanUtils.create()
            } else {
                // 显示干支的五行颜色
                val resId = WuXingUtils.getWuXingResId(item.value1)
                if (resId == R.color.b_tong_se) {
                    // 铜色以黄色显示
                    contentTv.setTextColor(ContextCompat.getColor(context, R.color.b_huang_se))
                } else {
                    contentTv.setTextColor(ContextCompat.getColor(context, resId))
                }
            }
        }

        val bottomRaw = holder.getView<View>(R.id.bottomRaw)
        // Cells at cutoffPosition or later hide bottomRaw, but because it is INVISIBLE and not
        // GONE, it keeps its space and the cell heights stay equal.
        bottomRaw.visibility =
            if (holder.bindingAdapterPosition >= cutoffPosition) View.INVISIBLE else View.VISIBLE

        holder.setVisible(R.id.footerRaw, hideFooter.not())
    }

}
