package app.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.entity.PerpetualCalendarHourModel

class PerpetualCalendarHourAdapter :
    BaseQuickAdapter<PerpetualCalendarHourModel, BaseViewHolder>(R.layout.item_perpetual_calendar_hour) {

    override fun convert(holder: BaseViewHolder, item: PerpetualCalendarHourModel) {
        holder.setText(R.id.tvTitle, item.hourTitle)
        // This text comes from getDesc using the adapter's context, unlike the plain string
        // fields.
        holder.setText(R.id.tvWuXing, item.getDesc(context))
        holder.setText(R.id.tvSuitable, item.hourSuitable)
        holder.setText(R.id.tvAvoid, item.hourAvoid)
        // Every field is set on each bind, so recycled rows show nothing from earlier items.
        holder.setImageResource(R.id.ivStatus, item.jiStatusImageRes)
    }
}
