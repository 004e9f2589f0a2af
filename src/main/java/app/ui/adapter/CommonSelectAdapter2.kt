/*
 * Binds each CommonModel row to a title and content pair, and marks the one row whose binding
 * position equals baseCheckPosition by showing its icon and selecting both texts.
 */
package app.ui.adapter

import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.entity.CommonModel

class CommonSelectAdapter2 : CheckableAdapter<CommonModel, BaseViewHolder>(R.layout.item_common_select2) {
    init {
        // Starting at -1 matches no row's position, so no row shows as checked until
        // baseCheckPosition is set.
        baseCheckPosition = -1
    }
    override fun convert(holder: BaseViewHolder, item: CommonModel) {
        val tvTitle = holder.getView<TextView>(R.id.tvSelectTitle)
        val tvContent = holder.getView<TextView>(R.id.tvContent)
        // Both branches set icon and selection so a recycled holder loses a checked row's state.
        if (holder.bindingAdapterPosition == baseCheckPosition) {
            holder.setVisible(R.id.icon, true)
            tvTitle.setSelected(true)
            tvContent.setSelected(true)
        } else {
            holder.setVisible(R.id.icon, false)
            tvTitle.setSelected(false)
            tvContent.setSelected(false)
        }
        holder.setText(R.id.tvSelectTitle, item.title)
        holder.setText(R.id.tvContent, item.content)
    }
}
