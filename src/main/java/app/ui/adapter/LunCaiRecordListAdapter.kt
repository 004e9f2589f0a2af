/*
 * Binds each wealth-reading record with its name, a gender label from WuXingUtils and its
 * formatted creation time. LoadMoreModule supplies paging and CheckableAdapter supplies the base
 * behaviour.
 */
package app.ui.adapter

import app.bazi.core.helper.WuXingUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.entity.LunCaiRecordListModel
import com.chad.library.adapter.base.module.LoadMoreModule

class LunCaiRecordListAdapter : CheckableAdapter<LunCaiRecordListModel, BaseViewHolder>(R.layout.item_luncai_record_list), LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: LunCaiRecordListModel) {
        holder.setText(R.id.tv_f_name, item.wealthName)
        holder.setText(R.id.tv_f_sex, WuXingUtils.getGenderName(item.sex))
        holder.setText(R.id.tv_f_time, item.createTimeFormat)
    }

}
