/*
 * Shows each ':'-separated string as a key, with a full-width colon added, and a value.
 */
package app.ui.adapter

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telmerel.sixjfkd.R

class KeyValueAdapter :
    CheckableAdapter<String, BaseViewHolder>(R.layout.item_key_value) {
    override fun convert(holder: BaseViewHolder, item: String) {
        val data = item.split(":")
        // A string without a colon sets nothing; for "a:b:c" only "a" and "b" are shown.
        if (data.isNotEmpty() && data.size >= 2) {
            holder.setText(R.id.item_key_value_key, data[0] + "：")
            holder.setText(R.id.item_key_value_value, data[1])
        }
    }
}
