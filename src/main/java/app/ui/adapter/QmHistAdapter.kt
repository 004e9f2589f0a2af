/*
 * Binds one record per row; LoadMoreModule adds the library's load-more support to this list.
 */
package app.ui.adapter

import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.entity.QmHistModelItem

/** 奇门遁甲排盘记录列表：名称、排盘时间与创建时间，右侧为更多按钮（imageMore）。 */
class QmHistAdapter : CheckableAdapter<QmHistModelItem, BaseViewHolder>(R.layout.item_qm_hist), LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: QmHistModelItem) {
        holder.setText(R.id.tvCaseName, item.caseName.ifEmpty { "未命名" })
        holder.setText(R.id.tvSolarTime, "排盘时间：${item.solarTime}")
        // A positive timestamp selects the formatted time; zero or a negative value falls back to
        // the raw createTime text.
        holder.setText(R.id.tvCreateTime, if (item.createTimestamp > 0) item.createTimeFormat else item.createTime)
    }
}
