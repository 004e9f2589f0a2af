/*
 * Each row holds a nested list. convert builds a new child adapter and LinearLayoutManager on
 * every bind and fills it with item.list, so a recycled row never shows the previous item's
 * children.
 */
package app.ui.adapter

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.entity.SeniorShenShaModel

class SeniorShenShaAdapter :
    CheckableAdapter<SeniorShenShaModel, BaseViewHolder>(R.layout.item_senior_shensha) {
    override fun convert(holder: BaseViewHolder, item: SeniorShenShaModel) {
       val rvChildList=holder.getView<RecyclerView>(R.id.rvChildList)
        val childAdapter= SeniorShenShaChildAdapter()
        rvChildList.layoutManager= LinearLayoutManager(context)
        rvChildList.adapter=childAdapter
        childAdapter.setList(item.list)
    }
}
