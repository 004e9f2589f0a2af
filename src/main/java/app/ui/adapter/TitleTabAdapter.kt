/*
 * Renders tab titles, and the item at baseCheckPosition, which starts as the first, is marked
 * selected with the primary colour background while the others get white.
 */
package app.ui.adapter

import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telmerel.sixjfkd.entity.CommonModel
import com.telmerel.sixjfkd.R

//标题tab适配器
class TitleTabAdapter: CheckableAdapter<CommonModel,BaseViewHolder>(R.layout.child_tab) {
    init {
        baseCheckPosition = 0
    }

    override fun convert(holder: BaseViewHolder, item: CommonModel) {
        val tv = holder.getView<TextView>(R.id.tv_title)
        tv.text = item.title
        // Both branches reset selection and background, since a recycled holder would otherwise
        // keep a previous tab's highlight.
        if (baseCheckPosition == holder.bindingAdapterPosition) {//选中
            tv.isSelected = true
            tv.setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimary))
        }else{
            tv.isSelected = false
            tv.setBackgroundColor(ContextCompat.getColor(context, R.color.white))
        }
    }
}
