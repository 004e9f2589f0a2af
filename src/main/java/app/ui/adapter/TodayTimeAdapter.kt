/*
 * Lists time periods with their ganZhi label and hour range. The row whose position equals
 * baseCheckPosition is highlighted.
 */
package app.ui.adapter

import android.annotation.SuppressLint
import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.entity.TodayTimeModel

class TodayTimeAdapter : CheckableAdapter<TodayTimeModel, BaseViewHolder>(R.layout.item_today_time) {

    @SuppressLint("SetTextI18n")
    override fun convert(holder: BaseViewHolder, item: TodayTimeModel) {
        val tvTzName = holder.getView<TextView>(R.id.tv_time_tz_name)
        val tvTime = holder.getView<TextView>(R.id.tv_time)

        // One comparison drives both views, so the name and the time never disagree about
        // selection.
        val isSelect = holder.bindingAdapterPosition == baseCheckPosition
        tvTzName.isSelected = isSelect
        tvTzName.text = item.ganZhi

        tvTime.isSelected = isSelect
        // With startTime 1 and endTime 3, this reads "1-3时".
        tvTime.text = "${item.startTime}-${item.endTime}时"

    }



}
