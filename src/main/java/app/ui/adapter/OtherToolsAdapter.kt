/*
 * Shows each OtherToolsModel as a single image, loading its imageRes drawable into imgView.
 */
package app.ui.adapter

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.entity.OtherToolsModel

/**
 * 其它工具
 */
class OtherToolsAdapter : CheckableAdapter<OtherToolsModel, BaseViewHolder>(
    R.layout.item_other_tools) {

    override fun convert(holder: BaseViewHolder, item: OtherToolsModel) {
        holder.setImageResource(R.id.imgView,item.imageRes)
    }

}
