/*
 * Shows each CommonModel's title in tvCity.
 */
package app.ui.adapter

import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.entity.CommonModel

/**
 * 选择item
 */
class CommonSelectAdapter : CheckableAdapter<CommonModel, BaseViewHolder>(
    R.layout.item_city_select_select_item) {

    override fun convert(holder: BaseViewHolder, item: CommonModel) {
        val tvCity = holder.getView<TextView>(R.id.tvCity)
        // Mirrors the model's isSelect flag onto the view's selected state, so any state-based
        // drawables or colors in the layout follow the model.
        tvCity.isSelected = item.isSelect
        tvCity.text = item.title
    }

}
