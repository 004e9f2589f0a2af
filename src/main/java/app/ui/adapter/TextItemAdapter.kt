/*
 * Binds each String item directly into tvText, with no selection styling.
 */
package app.ui.adapter

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telmerel.sixjfkd.R

/**
 * 文本列表项
 */
class TextItemAdapter : CheckableAdapter<String, BaseViewHolder>(
    R.layout.adapter_text_item) {

    override fun convert(holder: BaseViewHolder, item: String) {
        holder.setText(R.id.tvText, item)
    }

}
