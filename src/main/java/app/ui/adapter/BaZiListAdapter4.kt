/*
 * Binds each four-pillar row into item_ba_zi4: it sets the title, tianGan and diZhi texts and
 * colours the last two with the colour resource WuXingUtils returns for each. It then picks the
 * row background from the row's position measured against count.
 */
package app.ui.adapter

import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.entity.BaZiListOnSiZhuModel
import app.bazi.core.helper.WuXingUtils

/**
 * count is the row total used only to choose backgrounds, so it must match the bound list size or
 * the end styling lands on the wrong rows.
 */
class BaZiListAdapter4(@JvmField var count: Int) :
    CheckableAdapter<BaZiListOnSiZhuModel, BaseViewHolder>(R.layout.item_ba_zi4) {

    override fun convert(holder: BaseViewHolder, item: BaZiListOnSiZhuModel) {
        val rlBackground = holder.getView<ConstraintLayout>(R.id.rl_background)
        val tvTitle = holder.getView<TextView>(R.id.tv_title_one)
        val tvTianGan = holder.getView<TextView>(R.id.tv_tian_gan)
        val tvDiZhi = holder.getView<TextView>(R.id.tv_di_zhi)
        tvTitle.text = item.title
        tvTianGan.text = item.tianGan
        tvDiZhi.text = item.diZhi
        tvTianGan.setTextColor(ContextCompat.getColor(context, WuXingUtils.getWuXingColorRes(item.tianGan)))
        tvDiZhi.setTextColor(ContextCompat.getColor(context, WuXingUtils.getWuXingColorRes(item.diZhi)))
        // Position 0 is tested first, so with count 1 the single row gets bg_item_ba_zi_last.
        // Example with count 8: row 0 gets bg_item_ba_zi_last, row 7 gets bg_item_ba_zi_one, rows
        // 4 to 6 get main_bg_default and rows 1 to 3 get bg_item_ba_zi.
        if (holder.bindingAdapterPosition == 0) {
            rlBackground.setBackgroundResource(R.drawable.bg_item_ba_zi_last)
        } else if (holder.bindingAdapterPosition == count - 1) {
            rlBackground.setBackgroundResource(R.drawable.bg_item_ba_zi_one)
        } else if (holder.bindingAdapterPosition >= count - 4) {
            rlBackground.setBackgroundColor(ContextCompat.getColor(context, R.color.main_bg_default))
        } else {
            rlBackground.setBackgroundColor(ContextCompat.getColor(context, R.color.bg_item_ba_zi))
        }
    }
}
