/*
 * Lists saved records as rows that show a name and a creation time. Unlike the other adapters
 * here, it extends BaseQuickAdapter directly, and it implements LoadMoreModule so the list can use
 * the library's load-more paging.
 */
package app.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telmerel.sixjfkd.entity.ZiWeiDouShuListModel
import com.chad.library.adapter.base.module.LoadMoreModule
import com.telmerel.sixjfkd.R

//紫微斗数适配器
class ZiWeiDouShuAdapter:BaseQuickAdapter<ZiWeiDouShuListModel,BaseViewHolder>(R.layout.child_purple_list),
    LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: ZiWeiDouShuListModel) {
        holder.setText(R.id.tv_name,item.ziWeiName)
        holder.setText(R.id.tv_time,item.createTime)
    }
}
