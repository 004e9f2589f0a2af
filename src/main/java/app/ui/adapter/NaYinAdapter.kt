/*
 * Fills the four text cells of each row from the item and tints the row by its adapter position.
 */
package app.ui.adapter

import android.text.TextUtils
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.entity.SCDetailItemModel

/** 合盘纳音表：每行为项目、左方、右方与解析，奇偶行交替底色。 */
class NaYinAdapter : CheckableAdapter<SCDetailItemModel, BaseViewHolder>(R.layout.adapter_sc_detail_item) {
    override fun convert(holder: BaseViewHolder, item: SCDetailItemModel) {
        // Even positions get color_f9f9f9 and odd positions get color_f0f0f0, so rows 0, 1 and 2
        // go f9, f0, f9.
        holder.setBackgroundColor(
            R.id.rlItem,
            ContextCompat.getColor(context, if (holder.bindingAdapterPosition % 2 == 0) R.color.color_f9f9f9 else R.color.color_f0f0f0)
        )
        holder.setText(R.id.itemTitle, item.title)
        holder.setText(R.id.itemSiZhu, item.case1)
        holder.setText(R.id.itemJiXiong, item.case2)
        // An empty or null analysis shows "/" so the cell is not left blank.
        holder.setText(R.id.itemJieXi, if (TextUtils.isEmpty(item.jieXi)) "/" else item.jieXi)
    }
}
