/*
 * Binds one hour row of a calendar: the time range, the branch with "时" appended, and a status
 * image from the model. The row whose position equals baseCheckPosition gets the come_on_icon
 * background; all other rows get white.
 */
package app.ui.adapter

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.entity.PerpetualCalendarHourModel

class PerpetualCalendarHourAdapter :
    CheckableAdapter<PerpetualCalendarHourModel, BaseViewHolder>(R.layout.item_perpetual_calendar_hour) {

    init {
        // No row sits at position -1, so no row is highlighted until the value is set.
        baseCheckPosition = -1
    }

    override fun convert(holder: BaseViewHolder, item: PerpetualCalendarHourModel) {

        holder.setText(R.id.item_perpetual_calendar_hour_name, item.timeRange)
        holder.setText(R.id.item_perpetual_calendar_hour_tian_gan_di_zhi, item.hourZhi + "时")
        holder.setImageResource(R.id.item_perpetual_calendar_hour_fortune_status, item.getJiStatusImageRes())

        // Compares against the item's list position, not the holder's, so the highlight only
        // changes once that row is bound again.
        if (baseCheckPosition == getItemPosition(item)) {
            holder.setBackgroundResource(R.id.item_perpetual_calendar_hour_bg_layout, R.drawable.come_on_icon)
        } else {
            holder.setBackgroundResource(R.id.item_perpetual_calendar_hour_bg_layout, R.color.whiteColor)
        }


    }

}
