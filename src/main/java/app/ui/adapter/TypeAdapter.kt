/*
 * Lists types by group name with a select label. The row at baseCheckPosition is marked as chosen
 * in blue, and the drag handle is hidden for the item whose id is 0.
 */
package app.ui.adapter

import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telmerel.sixjfkd.entity.TypeModel
import com.chad.library.adapter.base.module.LoadMoreModule
import com.telmerel.sixjfkd.R

/**
 * 类型选择适配器
 */
class TypeAdapter : CheckableAdapter<TypeModel, BaseViewHolder>(R.layout.adapter_type_item), LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: TypeModel) {
        // The id-0 item's handle is gone rather than invisible, and every other row shows the
        // handle again after reuse.
        if (item.id == 0L) {
            holder.setGone(R.id.menu_drag_button, true)
        } else {
            holder.setVisible(R.id.menu_drag_button, true)
        }

        holder.setText(R.id.tv_group_name, item.groupName)
        val switchView = holder.getView<TextView>(R.id.tv_switch)

        if (holder.bindingAdapterPosition == baseCheckPosition) {
            switchView.setTextColor(ContextCompat.getColor(context, R.color.qmui_config_color_blue))
            switchView.text = "已选择"
        } else {
            switchView.setTextColor(ContextCompat.getColor(context, R.color.text_secend))
            switchView.text = "选择"
        }
    }

    init {
        // -1 matches no position, so no row starts as chosen.
        baseCheckPosition = -1
    }
}
