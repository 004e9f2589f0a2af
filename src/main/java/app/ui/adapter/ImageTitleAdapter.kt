/*
 * Fills each child_icon_title row from a CommonModel, setting the icon from its imgRes resource id
 * and the text from its title.
 */
package app.ui.adapter

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telmerel.sixjfkd.entity.CommonModel
import com.telmerel.sixjfkd.R

//图标和标题适配器
class ImageTitleAdapter : CheckableAdapter<CommonModel,BaseViewHolder>(R.layout.child_icon_title){
    override fun convert(holder: BaseViewHolder, item: CommonModel) {
        holder.setImageResource(R.id.iv,item.imgRes)
        holder.setText(R.id.tv_title,item.title)
    }


}
