/*
 * Binds one detail table row with a title, two case texts and an analysis text, and shades
 * alternate rows so the table reads as stripes.
 */
package app.ui.adapter

import android.text.TextUtils
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.entity.SCDetailItemModel

class DetailItemProvider : CheckableAdapter<SCDetailItemModel, BaseViewHolder>(R.layout.adapter_sc_detail_item) {

    override fun convert(holder: BaseViewHolder, item: SCDetailItemModel) {
        val itemTitle: TextView = holder.getView(R.id.itemTitle)
        val itemSiZhu: TextView = holder.getView(R.id.itemSiZhu)
        val itemJiXiong: TextView = holder.getView(R.id.itemJiXiong)
        val itemJieXi: TextView = holder.getView(R.id.itemJieXi)

        // Even positions get the lighter color and odd positions the darker one. For example,
        // position 0 uses color_f9f9f9 and position 1 uses color_f0f0f0.
        if (holder.bindingAdapterPosition % 2 == 0) {
            holder.setBackgroundColor(R.id.rlItem, ContextCompat.getColor(context, R.color.color_f9f9f9))
        } else {
            holder.setBackgroundColor(R.id.rlItem, ContextCompat.getColor(context, R.color.color_f0f0f0))
        }

        itemTitle.text = item.title
        itemSiZhu.text = item.case1
        itemJiXiong.text = item.case2

        // A null or empty analysis shows a slash, so that column is never blank.
        itemJieXi.text = if (TextUtils.isEmpty(item.jieXi)) {
            "/"
        } else {
            item.jieXi
        }
    }

}
