/*
 * Renders a list of titles in which only the row whose position equals baseCheckPosition is
 * highlighted, by marking its text selected and showing its vLine underline.
 */
package app.ui.adapter

import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telmerel.sixjfkd.entity.CommonModel
import com.telmerel.sixjfkd.R

/**
 * 可选中的标题列表
 */
class CommonTitleAdapter: CheckableAdapter<CommonModel, BaseViewHolder>(R.layout.recycle_item_common_title) {

    init {
        // Starting at -1 leaves every row unhighlighted, since bound rows have positions from 0
        // up.
        baseCheckPosition = -1
    }

    override fun convert(holder: BaseViewHolder, item: CommonModel) {
        val tvContent = holder.getView<TextView>(R.id.tvContent)
        tvContent.text = item.title
        val isSelect = holder.bindingAdapterPosition == baseCheckPosition
        tvContent.isSelected = isSelect
        holder.setVisible(R.id.vLine, isSelect)
    }

}
