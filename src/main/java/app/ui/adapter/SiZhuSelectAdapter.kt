/*
 * Lists pillars, each with a stem cell and a branch cell, and marks one cell as active. The active
 * cell is in the row at baseCheckPosition, and tianGanSelected picks stem or branch. Other cells
 * use an accented outline with white text when the model flags them selected, or a gray outline
 * with black text otherwise. Toggling tianGanSelected rebinds only the checked row.
 */
package app.ui.adapter

import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.entity.SiZhuSelectModel

/**
 * 四柱选择
 */
class SiZhuSelectAdapter : CheckableAdapter<SiZhuSelectModel, BaseViewHolder>(
    R.layout.item_si_zhu_select) {

    init {
        // Row 0 starts checked, so its stem is active on the first bind.
        baseCheckPosition = 0
    }

    var tianGanSelected = true
        set(value) {
            field = value

            // Only the checked row depends on this flag, so refreshing that single position is
            // enough.
            notifyItemChanged(baseCheckPosition)
        }

    override fun convert(holder: BaseViewHolder, item: SiZhuSelectModel) {
        holder.setText(R.id.tvTitle, item.title)

        val tvTianGan = holder.getView<TextView>(R.id.tvTianGan)
        val tvDiZhi = holder.getView<TextView>(R.id.tvDiZhi)

        tvTianGan.text = item.tianGanValue
        tvDiZhi.text = item.diZhinValue

        // Both conditions require the checked row, and the flag picks the side, so at most one
        // cell in the list is active.
        tvTianGan.isSelected = baseCheckPosition == holder.bindingAdapterPosition && tianGanSelected
        tvDiZhi.isSelected = baseCheckPosition == holder.bindingAdapterPosition && !tianGanSelected
        // The active cell gets a filled d537c7 background with red text, overriding the model
        // flags. For example, with row 2 checked and tianGanSelected false, only row 2's branch is
        // filled.
        if (baseCheckPosition == holder.bindingAdapterPosition && tianGanSelected) {
            tvTianGan.setBackgroundResource(R.drawable.shape_round_d537c7_0dp)
            tvTianGan.setTextColor(ContextCompat.getColor(context, R.color.telmerel_font_red))
        } else {
            // Every path sets both background and text color, so a recycled holder keeps no style
            // from an earlier row.
            if (item.isTianGanSelect) {
                tvTianGan.setBackgroundResource(R.drawable.shape_round_stroke_d537c7_0dp)
                tvTianGan.setTextColor(ContextCompat.getColor(context, R.color.telmerel_font_white))
            } else {
                tvTianGan.setBackgroundResource(R.drawable.shape_round_stroke_888888_0dp)
                tvTianGan.setTextColor(ContextCompat.getColor(context, R.color.telmerel_font_black))
            }
        }

        if (baseCheckPosition == holder.bindingAdapterPosition && !tianGanSelected) {
            tvDiZhi.setBackgroundResource(R.drawable.shape_round_d537c7_0dp)
            tvDiZhi.setTextColor(ContextCompat.getColor(context, R.color.telmerel_font_red))
        } else {
            if(item.isDiZhiSelect) {
                tvDiZhi.setBackgroundResource(R.drawable.shape_round_stroke_d537c7_0dp)
                tvDiZhi.setTextColor(ContextCompat.getColor(context, R.color.telmerel_font_white))
            } else {
                tvDiZhi.setBackgroundResource(R.drawable.shape_round_stroke_888888_0dp)
                tvDiZhi.setTextColor(ContextCompat.getColor(context, R.color.telmerel_font_black))
            }
        }
    }

}
