/*
 * Shows one five-element icon per string row, taking the element from the text after the first
 * character.
 */
package app.ui.adapter

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telmerel.sixjfkd.R

class WuXingAdapter : CheckableAdapter<String, BaseViewHolder>(R.layout.item_list_wuxing) {
    override fun convert(holder: BaseViewHolder, item: String) {
        // drop the leading character, the element name follows it
        val tvWuXingName=if (item.length>=2)item.substring(1,item.length) else item
        var iconRes=getElementIconRes(tvWuXingName)
        // With -1 the image view is cleared.
        if (iconRes != -1) {
            holder.setImageResource(R.id.ivElementIcon,iconRes)
        } else {
            holder.setImageDrawable(R.id.ivElementIcon, null)
        }
    }

    /**
     * Only the five listed characters map to drawables, and any other string gives -1.
     */
    fun getElementIconRes(element: String): Int {
        return when (element) {
            "木" -> R.drawable.mu
            "金" -> R.drawable.jin
            "水" -> R.drawable.shui
            "火" -> R.drawable.huo
            "土" -> R.drawable.tu
            else -> -1 // 返回一个默认值，比如 -1，表示无效的元素
        }
    }
}
