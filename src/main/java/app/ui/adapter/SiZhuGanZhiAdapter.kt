/*
 * Binds one row of the four-pillar table, putting the year, month, day and hour values into four
 * text views. The row at adapter position 0 is treated as the header, with all four cells in one
 * highlight colour at 14sp. Every other row colours each cell by its own value through WuXingUtils
 * and uses 28sp, so cells in the same row can differ in colour.
 */
package app.ui.adapter

import android.widget.TextView
import androidx.core.content.ContextCompat
import app.bazi.core.helper.WuXingUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.entity.SiZhuGanZhiBasicInfoModel

class SiZhuGanZhiAdapter :
    CheckableAdapter<SiZhuGanZhiBasicInfoModel, BaseViewHolder>(R.layout.senior_item_sizhu_ganzhi) {
    override fun convert(helper: BaseViewHolder, item: SiZhuGanZhiBasicInfoModel) {
        val txtYear = helper.getView<TextView>(R.id.txt_year)
        val txtMonth = helper.getView<TextView>(R.id.txt_month)
        val txtDay = helper.getView<TextView>(R.id.txt_day)
        val txtHour = helper.getView<TextView>(R.id.txt_hour)
        txtYear.text = item.yearValue
        txtMonth.text = item.monthValue
        txtDay.text = item.dayValue
        txtHour.text = item.hourValue
        // Position 0 is this adapter's own first row, because bindingAdapterPosition counts within
        // the adapter that bound the holder. Both branches set colour and size on all four cells,
        // so a reused view never keeps the header styling or a previous data row's colours.
        if (helper.bindingAdapterPosition == 0) {
            // title
            txtYear.setTextColor(ContextCompat.getColor(context, R.color.result_number_color))
            txtMonth.setTextColor(ContextCompat.getColor(context, R.color.result_number_color))
            txtDay.setTextColor(ContextCompat.getColor(context, R.color.result_number_color))
            txtHour.setTextColor(ContextCompat.getColor(context, R.color.result_number_color))
            txtYear.setTextSize(14f);
            txtMonth.setTextSize(14f);
            txtDay.setTextSize(14f);
            txtHour.setTextSize(14f);
        } else {
            // setTxtColor
            txtYear.setTextColor(
                ContextCompat.getColor(context, WuXingUtils.getWuXingColorRes(item.yearValue))
            )
            txtMonth.setTextColor(
                ContextCompat.getColor(
                    context,
                    WuXingUtils.getWuXingColorRes(item.monthValue)
                )
            )
            txtDay.setTextColor(ContextCompat.getColor(context, WuXingUtils.getWuXingColorRes(item.dayValue)))
            txtHour.setTextColor(
                ContextCompat.getColor(
                    context,
                    WuXingUtils.getWuXingColorRes(item.hourValue)
                )
            )
            // setTxtSize
            txtYear.setTextSize(28f);
            txtMonth.setTextSize(28f);
            txtDay.setTextSize(28f);
            txtHour.setTextSize(28f);
        }
    }
}
