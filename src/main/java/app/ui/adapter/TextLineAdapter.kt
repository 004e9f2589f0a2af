/*
 * Shows each string as its title.
 */
package app.ui.adapter

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telmerel.sixjfkd.R

class TextLineAdapter : CheckableAdapter<String, BaseViewHolder>(R.layout.item_text_line) {

    override fun convert(holder: BaseViewHolder, item: String) {
        holder.setText(R.id.tvTitle, item)
        // Clears tvDesc on each bind, so recycled rows show no leftover description.
        holder.setText(R.id.tvDesc, "")
    }
}
