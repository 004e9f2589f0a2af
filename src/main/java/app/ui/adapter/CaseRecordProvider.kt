/*
 * Binds each case record row in a list that also supports load-more paging, showing the record's
 * case name and its creation time text.
 */
package app.ui.adapter

import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.entity.MeiHuaRecordModel

class CaseRecordProvider : CheckableAdapter<MeiHuaRecordModel, BaseViewHolder>(R.layout.adapter_case_record), LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: MeiHuaRecordModel) {
        val caseName = item.caseName
        // A name that is empty or only whitespace shows the fixed placeholder text instead.
        holder.setText(R.id.tvCaseName, if (caseName.isBlank()) "未填写事项内容" else caseName)
        holder.setText(R.id.tvCreateTime, item.getCreateTimeText())
    }
}
