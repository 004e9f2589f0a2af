package app.ui.adapter

import app.bazi.helper.BaziUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.entity.LunCaiRecordListModel
import i6cajCu10ai6cajCu665u10a.h9pBVu103h9pBVu82du103.RuLJQWu100RuLJQWu169u100.RuLJQWu100RuLJQWu169u100.RuLJQWu100RuLJQWu169u100.e3Bj4u116e3Bj4udf2u116.iOtwZu10diOtwZu424u10d_2

class LunCaiRecordListAdapter : CheckableAdapter<LunCaiRecordListModel, BaseViewHolder>(R.layout.item_luncai_record_list), iOtwZu10diOtwZu424u10d_2 {

    /**
     * All three fields are overwritten on every bind, so recycled rows never keep old text.
     */
    override fun convert(holder: BaseViewHolder, item: LunCaiRecordListModel) {
        holder.setText(R.id.tv_f_name, item.wealthName)
        // The stored sex value is converted to a display name.
        holder.setText(R.id.tv_f_sex, BaziUtils.GenderFormatter.getGenderName(item.sex))
        holder.setText(R.id.tv_f_time, item.createTimeFormat)
    }

}
