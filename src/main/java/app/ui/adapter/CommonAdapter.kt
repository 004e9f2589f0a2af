/*
 * Shows each CommonModel title in a centred text view, with the first row checked from the start.
 */
package app.ui.adapter

import android.widget.TextView

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.entity.CommonModel

class CommonAdapter :
    CheckableAdapter<CommonModel, BaseViewHolder>(R.layout.item_text_center) {
    init {
        // Position 0 makes the first item the initial checked choice in the checkable base.
        baseCheckPosition = 0
    }

    override fun convert(holder: BaseViewHolder, item: CommonModel) {
        val tvTitle = holder.getView<TextView>(R.id.tv_title)
        tvTitle.text = item.title
    }
}
