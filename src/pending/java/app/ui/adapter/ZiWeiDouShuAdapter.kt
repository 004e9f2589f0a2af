package app.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telmerel.sixjfkd.entity.ZiWeiDouShuListModel
import i6cajCu10ai6cajCu665u10a.h9pBVu103h9pBVu82du103.RuLJQWu100RuLJQWu169u100.RuLJQWu100RuLJQWu169u100.RuLJQWu100RuLJQWu169u100.e3Bj4u116e3Bj4udf2u116.iOtwZu10diOtwZu424u10d_2

//紫微斗数适配器
class ZiWeiDouShuAdapter:BaseQuickAdapter<ZiWeiDouShuListModel,BaseViewHolder>(R.layout.child_purple_list),
    iOtwZu10diOtwZu424u10d_2 {
    /**
     * Extends BaseQuickAdapter directly, so there is no checked position. createTime is shown
     * as-is, without formatting.
     */
    override fun convert(holder: BaseViewHolder, item: ZiWeiDouShuListModel) {
        holder.setText(R.id.tv_name,item.ziWeiName)
        holder.setText(R.id.tv_time,item.createTime)
    }
}
