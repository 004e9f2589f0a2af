/*
 * Binds a pairing record into one row with two mirrored halves, one for the left person and one
 * for the right. Each half shows a name, the gender in parentheses, the solar time and the lunar
 * date.
 */
package app.ui.adapter

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.entity.SynastryChartListModel
import com.chad.library.adapter.base.module.LoadMoreModule
import app.bazi.core.helper.WuXingUtils

class SynastryChartAdapter(
) : CheckableAdapter<SynastryChartListModel,BaseViewHolder>(2131493239),LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: SynastryChartListModel) {
        holder.setText(R.id.tv_nickname, item.userCaseNameLeft)
        holder.setText(R.id.tv_gender, "(${WuXingUtils.getGenderName(item.sexLeft)})")
        // The solar time is shown as stored, while the lunar date goes through the model's
        // formatter for that side.
        holder.setText(R.id.tv_solar_time, "公历:${item.solarTimeLeft}")
        holder.setText(R.id.tv_lunar_date, "农历:${item.getLunarDateLeftFormat()}")

        // The right half uses only the _right view ids and the Right fields of the model.
        holder.setText(R.id.tv_nickname_right, item.userCaseNameRight)
        holder.setText(R.id.tv_gender_right, "(${WuXingUtils.getGenderName(item.sexRight)})")
        holder.setText(R.id.tv_solar_time_right, "公历:${item.solarTimeRight}")
        holder.setText(R.id.tv_lunar_date_right, "农历:${item.getLunarDateRightFormat()}")
    }
}
