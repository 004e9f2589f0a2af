/*
 * Binds each string directly into the tv_text view of a child_text row, with no other state.
 */
package app.ui.adapter

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telmerel.sixjfkd.R

//文字适配器
class TextAdapter: CheckableAdapter<String, BaseViewHolder>(R.layout.child_text) {
    override fun convert(holder: BaseViewHolder, item: String) {
        holder.setText(R.id.tv_text,item)
    }

}
