/*
 * Fills each child_birthplace row from a BirthplaceModel by writing its title and value into two
 * text views, and adds no selection handling of its own.
 */
package app.ui.adapter

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telmerel.sixjfkd.entity.BirthplaceModel
import com.telmerel.sixjfkd.R

//出生地适配器
class BirthplaceAdapter:CheckableAdapter<BirthplaceModel,BaseViewHolder>(R.layout.child_birthplace){
    override fun convert(holder: BaseViewHolder, item: BirthplaceModel) {
        holder.setText(R.id.tv_title,item.title)
        holder.setText(R.id.tv_value,item.value)
    }


}
