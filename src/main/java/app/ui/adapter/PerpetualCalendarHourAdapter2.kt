/*
 * Fills a grid of hour cells. Each cell shows two characters from hourFive and a ji status icon,
 * and the checked cell gets a green background.
 */
package app.ui.adapter

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.entity.PerpetualCalendarHourModel

class PerpetualCalendarHourAdapter2 : CheckableAdapter<PerpetualCalendarHourModel, BaseViewHolder>(R.layout.item_grid_select_time) {
    init {
        // Starting at -1 leaves every cell unselected until a position is checked.
        baseCheckPosition = -1
    }

    override fun convert(holder: BaseViewHolder, item: PerpetualCalendarHourModel) {
        // hourFive must hold at least two characters: the first goes to the stem view and the
        // second to the branch view.
        val text: String = item.hourFive.substring(0, 2)
        holder.setText(R.id.tv_tianGan, text[0].toString())
        holder.setText(R.id.tv_diZhi, text[1].toString())
        holder.setImageResource(R.id.ivJi, item.getJiStatusImageRes());

        if (baseCheckPosition == getItemPosition(item)) {
            holder.setBackgroundResource(R.id.clRoot, R.drawable.bg_item_select_time_green);
        } else {
            holder.setBackgroundResource(R.id.clRoot, R.color.white);
        }
    }
}
