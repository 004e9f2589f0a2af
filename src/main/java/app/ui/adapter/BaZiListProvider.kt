/*
 * Binds one row of a BaZi list, showing its title, tiangan and dizhi texts, and shows extra marker
 * views on the selected row. Caption rows get one shared small-text style. Other rows color their
 * tiangan and dizhi by the resource WuXingUtils returns for each value.
 */
package app.ui.adapter

import android.widget.TextView

import androidx.core.content.ContextCompat

import app.bazi.core.helper.WuXingUtils

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.entity.BaZiListOnSiZhuModel

class BaZiListProvider :
    CheckableAdapter<BaZiListOnSiZhuModel, BaseViewHolder>(R.layout.item_bazi_list) {

    /**
     * Adapter position of the highlighted row; starting at -1 keeps every row unselected until a
     * position is set.
     */
    private var selectedPosition = -1

    /**
     * Only stores the value; rows show the change the next time they are bound.
     */
    fun setSelectedPosition(position: Int) {
        selectedPosition = position
    }

    fun applyCaptionStyle(text: TextView) {
        text.setTextColor(ContextCompat.getColor(text.context, R.color.color_144))
        text.textSize = 12f
    }

    override fun convert(holder: BaseViewHolder, item: BaZiListOnSiZhuModel) {
        val isSelected = selectedPosition == holder.bindingAdapterPosition
        holder.setVisible(R.id.cl_ss, isSelected)
        holder.setVisible(R.id.v_line, isSelected)
        holder.setVisible(R.id.cl_select, isSelected)

        val tvTitle = holder.getView<TextView>(R.id.tv_title)
        val tvTianGan = holder.getView<TextView>(R.id.tv_tiangan)
        val tvDiZhi = holder.getView<TextView>(R.id.tv_dizhi)

        tvTitle.text = item.title
        tvTianGan.text = item.tianGan
        tvDiZhi.text = item.diZhi

        // Caption rows get a single shared style, while data rows color each text by its own
        // value.
        if (item.isTitleValue) {
            listOf(tvTitle, tvTianGan, tvDiZhi).forEach(::applyCaptionStyle)
        } else {
            tvTianGan.setTextColor(ContextCompat.getColor(context, WuXingUtils.getWuXingColorRes(item.tianGan)))
            tvDiZhi.setTextColor(ContextCompat.getColor(context, WuXingUtils.getWuXingColorRes(item.diZhi)))
        }
    }
}
