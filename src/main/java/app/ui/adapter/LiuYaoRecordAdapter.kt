/*
 * Shows each record's case name and creation time text in a row, and LoadMoreModule lets the list
 * load further pages.
 */
package app.ui.adapter

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.entity.LiuYaoRecordModel
import com.chad.library.adapter.base.module.LoadMoreModule

//继承实现布局的基类
class LiuYaoRecordAdapter: CheckableAdapter<LiuYaoRecordModel, BaseViewHolder>(R.layout.item_ly_record),
    LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: LiuYaoRecordModel) {
        //文本框设置
        holder.setText(R.id.tvCaseName,if(item.caseName.isNullOrEmpty()) "未填写事项内容" else item.caseName)
        holder.setText(R.id.tvTime, item.getCreateTimeText())
    }
}
